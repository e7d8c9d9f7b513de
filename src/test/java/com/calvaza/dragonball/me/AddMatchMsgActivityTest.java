/*
 * Tests the match-details flow. AddMatchMsgActivity shows this month as a grid of days, and each
 * day can be marked for morning and afternoon. The picks go as "time" strings to
 * RecommendVenueActivity, which shows a venue proposal for match log 1 and sends it back. The
 * @Before adds an earlier proposal by team 1 to that log in server.db, so the venue screen opens
 * filled in. The tests can then check both what the screen shows and what it writes back.
 */
package com.calvaza.dragonball.me;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.me.activity.AddMatchMsgActivity;
import com.calvaza.dragonball.main.me.activity.RecommendVenueActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;

/** 完善比赛信息: suitable days (AddMatchMsgActivity), then the venue (RecommendVenueActivity). */
public class AddMatchMsgActivityTest extends MatchActivityTestBase {
    /**
     * The matchlogs row for match log 1; the tests read the server's later changes from this same
     * object.
     */
    private JsonObject log;

    /** The team has proposed a venue before: the venue screen shows it to change. */
    @Before
    public void proposedBefore() {
        signIn(1);
        log = server.db.find("matchlogs", "matchlogid", "1");
        // The proposal's teamid is 1, the team every test passes in its Intent, so the venue
        // screen finds it.
        log.add("proposals", new JsonParser().parse(
                "[{\"teamid\": 1, \"rname\": \"赵经理\", \"phone\": \"13900000000\", \"address\": \"城东体育场\", \"mtime\": []}]"));
    }

    private static RecommendVenueActivity venue(Intent intent) throws Exception {
        final RecommendVenueActivity v = open(RecommendVenueActivity.class, intent);
        // The screen counts as loaded once the earlier address shows; reading other fields before
        // that would race the load.
        waitFor(() -> "城东体育场".equals(text(v.findViewById(R.id.recommendAddress))));
        return v;
    }

    @Test
    public void proposesDaysAndAVenue() throws Exception {
        AddMatchMsgActivity a = open(AddMatchMsgActivity.class,
                new Intent().putExtra("matchlogid", "1").putExtra("teamid", "1"));
        final GridView days = a.findViewById(R.id.grid_date);
        waitFor(() -> days.getAdapter() != null);
        // Leading cells come before day 1: grid count minus days in the month. For example, 35
        // cells in a 30-day month give start 5, so day 1 sits at 5 and day 10 at 14.
        int start = days.getAdapter().getCount() - Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < start; i++) {
            assertEquals(View.INVISIBLE, days.getAdapter().getView(i, null, days).findViewById(R.id.dot).getVisibility());
        }
        // Position start + 9 is day 10 of the month.
        days.performItemClick(null, start + 9, 0);
        click(a.findViewById(R.id.am));
        assertEquals(View.VISIBLE, a.findViewById(R.id.amiv).getVisibility());
        click(a.findViewById(R.id.next));
        Intent next = next(a, RecommendVenueActivity.class);
        Calendar now = Calendar.getInstance();
        // A pick reads year-month-day|half, with the month counted from 1 and not zero-padded, so
        // day 10 morning ends in "-10|am".
        String day = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-10|am";
        assertEquals(day, next.getStringArrayListExtra("time").get(0));

        RecommendVenueActivity v = venue(next);
        assertEquals("赵经理", text(v.findViewById(R.id.recommendUser)));
        ((EditText) v.findViewById(R.id.recommendAddress)).setText("城西足球公园");
        click(v.findViewById(R.id.next));
        waitFor(v::isFinishing);
        // Sending the venue sets astatus to "mwate", and the first proposal carries the new
        // address and the chosen day.
        assertEquals("mwate", str(log, "astatus"));
        JsonObject p = log.getAsJsonArray("proposals").get(0).getAsJsonObject();
        assertEquals("城西足球公园", p.get("address").getAsString());
        assertEquals(day, p.getAsJsonArray("mtime").get(0).getAsString());
    }

    /** Morning and afternoon are marked for each day on its own. */
    @Test
    public void marksEachDayOnItsOwn() throws Exception {
        AddMatchMsgActivity a = open(AddMatchMsgActivity.class,
                new Intent().putExtra("matchlogid", "1").putExtra("teamid", "1"));
        final GridView days = a.findViewById(R.id.grid_date);
        waitFor(() -> days.getAdapter() != null);
        int start = days.getAdapter().getCount() - Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 10; day <= 11; day++) {
            // Each newly chosen day starts with its morning unmarked, which shows that marks do
            // not carry over from the day before.
            days.performItemClick(null, start + day - 1, 0);
            assertEquals(View.INVISIBLE, a.findViewById(R.id.amiv).getVisibility());
            click(a.findViewById(R.id.am));
            click(a.findViewById(R.id.pm));
        }
        // Going back to day 10 still shows its afternoon mark.
        days.performItemClick(null, start + 9, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pmiv).getVisibility());
        click(a.findViewById(R.id.next));
        Calendar now = Calendar.getInstance();
        String month = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-";
        // Compared as sets, because the order of the list is not part of the check.
        assertEquals(new HashSet<>(Arrays.asList(month + "10|am", month + "10|pm", month + "11|am", month + "11|pm")),
                new HashSet<>(next(a, RecommendVenueActivity.class).getStringArrayListExtra("time")));
    }

    @Test
    public void venueWantsAnAddressAndTheServerSomeDays() throws Exception {
        // An empty time list lets the address check run first; once an address is given, the
        // refusal for having no days follows.
        Intent intent = new Intent().putExtra("matchlogid", "1").putExtra("teamid", "1")
                .putStringArrayListExtra("time", new ArrayList<String>());
        RecommendVenueActivity v = venue(intent);
        ((EditText) v.findViewById(R.id.recommendAddress)).setText("");
        click(v.findViewById(R.id.next));
        // The empty address is refused at once without a wait, while the missing-days toast is
        // polled.
        assertEquals("地址不能为空", toast());
        ((EditText) v.findViewById(R.id.recommendAddress)).setText("城西足球公园");
        click(v.findViewById(R.id.next));
        waitFor(() -> "请选择适合的时间".equals(toast()));
    }

    @Test
    public void venueKeepsWhatWasTypedWhenTheUserComesBack() throws Exception {
        ActivityController<RecommendVenueActivity> c = Robolectric.buildActivity(RecommendVenueActivity.class,
                new Intent().putExtra("matchlogid", "1").putExtra("teamid", "1")).setup();
        final RecommendVenueActivity v = c.get();
        waitFor(() -> "城东体育场".equals(text(v.findViewById(R.id.recommendAddress))));
        ((EditText) v.findViewById(R.id.recommendAddress)).setText("城南公园");
        // The screen goes through pause to resume without being recreated; the typed address must
        // survive rather than be replaced by the loaded one.
        c.pause().stop().restart().start().resume();
        settle();
        assertEquals("城南公园", text(v.findViewById(R.id.recommendAddress)));
    }
}
