/*
 * Tests the schedule screen for one match level, where groups nest their own lists of games. A
 * region picker and a date picker narrow the groups, and a game's row and icons open the game or
 * either team, with the toolbar icon opening the match. Two tests reload a loaded screen by pause
 * and resume after changing what the server will answer. Both check that an error empties the
 * list: the server's message appears as a toast, and error -1 shows no toast.
 */
package com.calvaza.dragonball.firstpage;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.firstpage.activity.GameDetailsActivity;
import com.calvaza.dragonball.main.firstpage.activity.PlayDetailActivity;
import com.calvaza.dragonball.main.firstpage.activity.TeamDetailFirstActivity;
import com.calvaza.dragonball.main.firstpage.activity.TournamentArrangementActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A level's schedule and results, filtered by province and date, and what its rows open. */
public class TournamentArrangementActivityTest extends FirstPageFragmentTestBase {
    /**
     * Shared intent for match 1. The tests that reuse it only read it, and the test that rewrites
     * its extra builds an intent of its own.
     */
    private static final Intent LEVEL_1 = new Intent().putExtra("FirstPageToPlayDetailActivity", "1");

    @Test
    public void filtersByProvinceAndDateAndOpensMatchAndTeams() throws Exception {
        TournamentArrangementActivity a = open(TournamentArrangementActivity.class, LEVEL_1);
        RecyclerView groups = rows(a, R.id.id_recyclerview, 2);
        assertEquals(3, ((RecyclerView) row(groups, 0).findViewById(R.id.id_recyclerview)).getAdapter().getItemCount());
        // The first group's third game has a score, shown as "2 : 1".
        assertEquals("2 : 1", text(row(row(groups, 0).<RecyclerView>findViewById(R.id.id_recyclerview), 2), R.id.itemTodayRaseNum));

        // The TournamentArrangementActivityTime view opens the region picker. Its list is filled
        // from the server, so the test waits until entry 2 is "上海市" before picking it.
        click(a.findViewById(R.id.TournamentArrangementActivityTime));
        DialogFragment regions = (DialogFragment) a.getFragmentManager().findFragmentByTag("DialogFragment");
        ListView places = regions.getView().findViewById(R.id.timeDialogList);
        waitFor(() -> places.getAdapter().getCount() > 2 && "上海市".equals(places.getAdapter().getItem(2)));
        places.performItemClick(null, 2, 2);
        // The picked name replaces the label at once while the groups reload. They then show one
        // group, B, with two games.
        assertEquals("上海市", text(a, R.id.TournamentArrangementActivityTime));
        waitFor(() -> rows(a, R.id.id_recyclerview, 1) != null && "B组".equals(text(row(groups, 0), R.id.itemTodayRaseLabel)));
        assertEquals(2, ((RecyclerView) row(groups, 0).findViewById(R.id.id_recyclerview)).getAdapter().getItemCount());

        click(a.findViewById(R.id.TournamentArrangementActivityLabel));
        // The TournamentArrangementActivityLabel view opens the date picker, found by its "gdmap"
        // tag. Setting it to the device's current date and confirming leaves one game in the
        // group.
        DialogFragment calendar = (DialogFragment) a.getFragmentManager().findFragmentByTag("gdmap");
        Calendar today = Calendar.getInstance();
        ((DatePicker) calendar.getView().findViewById(R.id.calendarDatePicker))
                .updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        click(calendar.getView().findViewById(R.id.calendarOk));
        waitFor(() -> ((RecyclerView) row(groups, 0).findViewById(R.id.id_recyclerview)).getAdapter().getItemCount() == 1);
        RecyclerView matches = row(groups, 0).findViewById(R.id.id_recyclerview);
        assertEquals("红星队", text(row(matches, 0), R.id.itemTodayRaseTeamLeftLabel));

        click(row(matches, 0));
        assertEquals("3", next(a, GameDetailsActivity.class).getStringExtra("Matchlogid"));
        // In that game the right icon opens team 3 and the left icon opens team 5, each with match
        // "1", while the row itself opens game 3.
        click(row(matches, 0).findViewById(R.id.itemTodayRaseTeamRightIcon));
        Intent team = next(a, TeamDetailFirstActivity.class);
        assertEquals("3", team.getStringExtra("teamid"));
        assertEquals("1", team.getStringExtra("matchid"));
        click(row(matches, 0).findViewById(R.id.itemTodayRaseTeamLeftIcon));
        assertEquals("5", next(a, TeamDetailFirstActivity.class).getStringExtra("teamid"));
        click(a.findViewById(R.id.widgetToolBarIcon));
        // The toolbar icon opens the match detail with the same level id in
        // "FirstPageToPlayDetailActivity".
        assertEquals("1", next(a, PlayDetailActivity.class).getStringExtra("FirstPageToPlayDetailActivity"));
    }

    @Test
    public void anErrorAfterAListEmptiesIt() throws Exception {
        ActivityController<TournamentArrangementActivity> c = Robolectric.buildActivity(
                TournamentArrangementActivity.class, new Intent().putExtra("FirstPageToPlayDetailActivity", "1")).setup();
        RecyclerView groups = rows(c.get(), R.id.id_recyclerview, 2);
        // The extra is rewritten on the running screen's own intent, so the reload on resume asks
        // for match 99.
        c.get().getIntent().putExtra("FirstPageToPlayDetailActivity", "99"); // the next load gets the server's error
        c.pause().resume();
        waitFor(() -> "赛事不存在".equals(toast()));
        // No children after layout shows the earlier groups were removed, not just covered by the
        // toast.
        assertEquals(0, laidOut(groups).getChildCount());
    }

    @Test
    public void aNegativeErrorAfterAListEmptiesItQuietly() throws Exception {
        ActivityController<TournamentArrangementActivity> c = Robolectric.buildActivity(TournamentArrangementActivity.class, LEVEL_1).setup();
        RecyclerView groups = rows(c.get(), R.id.id_recyclerview, 2);
        // From here on, every response body is replaced with {"error":-1}, so the reload on resume
        // receives that code.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain ->
                chain.proceed(chain.request()).newBuilder().body(ResponseBody.create(null, "{\"error\":-1}")).build()).build());
        c.pause().resume();
        // With no toast to wait for, the test settles and then checks that the list emptied and
        // that no toast appeared.
        settle();
        assertEquals(0, laidOut(groups).getChildCount());
        assertNull(toast());
    }

    @Test
    public void anUnknownMatchShowsTheServersMessage() throws Exception {
        open(TournamentArrangementActivity.class, new Intent().putExtra("FirstPageToPlayDetailActivity", "99"));
        // An unknown match id brings back the server's message as a toast.
        waitFor(() -> "赛事不存在".equals(toast()));
    }
}
