/*
 * Builds two home-tab adapters directly, without an activity, and inspects the views they return.
 * One is the month grid of signed-in days; the other is the strip of match cards parsed from a
 * JSON reply.
 */
package com.calvaza.dragonball.firstpage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.firstpage.adatper.DateSignInAdapter;
import com.calvaza.dragonball.main.firstpage.adatper.HorizontalScrollViewAdapter;
import com.calvaza.dragonball.model.firstpage.DayProcessData;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The month grid of signed-in days, and the day strip's match cards. */
public class AdaptersTest extends FirstPageFragmentTestBase {

    private static int background(View cell) {
        // Cell colours are compared as the ColorDrawable colour of the inner R.id.ll view; any
        // other drawable type would throw ClassCastException.
        return ((ColorDrawable) cell.findViewById(R.id.ll).getBackground()).getColor();
    }

    @Test
    public void theMonthGridMarksSignedInDaysAndToday() {
        Context c = RuntimeEnvironment.getApplication();
        List<Boolean> days = new ArrayList<>();
        for (int d = 1; d <= 31; d++) {
            // 31 days, with only the first one signed in.
            days.add(d == 1);
        }
        DateSignInAdapter grid = new DateSignInAdapter(c, days, 2);
        // The third constructor argument moves day 1 to position 2, so 31 days need 33 cells.
        assertEquals(33, grid.getCount());
        // Position 1 lies before the first day, so its date view is hidden.
        assertEquals(View.INVISIBLE, grid.getView(1, null, null).findViewById(R.id.btn_date).getVisibility());
        View first = grid.getView(2, null, null);
        assertEquals("1", text(first, R.id.btn_date));
        assertEquals(View.VISIBLE, first.findViewById(R.id.dot).getVisibility());
        assertEquals(View.INVISIBLE, grid.getView(3, null, null).findViewById(R.id.dot).getVisibility());

        // Day d sits at position d + 1, so on the 10th, today is position 11.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1;
        assertEquals(c.getResources().getColor(R.color.loginLin), background(grid.getView(today, null, null)));
        // Skipped when today is the last cell: on the 31st, position 32 has no successor within 33
        // cells.
        if (today + 1 < grid.getCount()) {
            assertEquals(c.getResources().getColor(R.color.umeng_white), background(grid.getView(today + 1, null, null)));
        }
        // Skipped on the 1st, where position 1 is the blank leading cell rather than a past day.
        if (today > 2) {
            assertEquals(c.getResources().getColor(R.color.bga_adapter_divider),
                    background(grid.getView(today - 1, null, null)));
        }
    }

    @Test
    public void aMatchCardShowsItsRegionBothTeamsAndLevel() {
        Context c = RuntimeEnvironment.getApplication();
        DayProcessData day = new Gson().fromJson("{\"error\":0,\"data\":{\"number\":1,\"info\":[{\"gameid\":1,"
                + "\"region\":\"北京市\",\"aname\":\"猛虎队\",\"bname\":\"雄鹰队\",\"gameval\":\"初中组\"}]}}",
                DayProcessData.class);
        HorizontalScrollViewAdapter strip = new HorizontalScrollViewAdapter(c, day.getData().getInfo());
        assertEquals(1, strip.getCount());
        // Unlike the grid calls, a real parent is passed to getView for the card layout.
        View card = strip.getView(0, null, new FrameLayout(c));
        assertEquals("北京市", text(card, R.id.fragFirstPageGalleryItemRegion));
        assertEquals("猛虎队", text(card, R.id.fragFirstPageGalleryItemHomeName));
        assertEquals("雄鹰队", text(card, R.id.fragFirstPageGalleryItemAwayName));
        assertEquals("初中组", text(card, R.id.fragFirstPageGalleryItemMatchLevel));
    }
}
