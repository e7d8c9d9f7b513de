/*
 * Tests the all-teams list and a team's member screen. Teams 6 to 20 are added beside the five
 * already stored, so the first page holds 15 rows and a drag past the end loads the last 5.
 * Holding the lock on the server's state keeps the first load in flight, which checks that a
 * second drag starts no second load. The member screen marks the leader, opens a member's message
 * screen, and shows a change of leader after a pause and resume.
 */
package com.calvaza.dragonball.firstpage;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.firstpage.activity.AllTeamActivity;
import com.calvaza.dragonball.main.firstpage.activity.AllTeamDetailActivity;
import com.calvaza.dragonball.main.message.activity.MessageFromFragActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** All teams page by page, and a team's members. */
public class TeamsTest extends FirstPageFragmentTestBase {

    @Test
    public void listsAllTeamsPageByPageAndOpensATeam() throws Exception {
        // Fifteen extra teams with empty member lists bring the total to 20, one full page of 15
        // plus a short page of 5.
        for (int id = 6; id <= 20; id++) {
            JsonObject t = new JsonObject();
            t.addProperty("teamid", id);
            t.addProperty("name", "球队" + id);
            t.addProperty("gamename", "城市杯五人制联赛");
            t.add("members", new JsonArray());
            server.db.all("gteams").add(t);
        }
        AllTeamActivity a = open(AllTeamActivity.class, new Intent().putExtra("Number", "20"));
        assertEquals("球队列表(20支)", text(a.toolBarLabel));
        RecyclerView list = rows(a.getWindow().getDecorView(), R.id.id_recyclerview, 15);
        assertEquals("猛虎队", text(row(list, 0), R.id.name));
        assertEquals("城市杯五人制联赛", text(row(list, 0), R.id.status));
        assertEquals("成员：2人", text(row(list, 0), R.id.phone));

        // dragging to the end of the list loads the next page, once while it is on its way (the
        // server answers when the lock on its state is let go)
        synchronized (server.db) {
            drag(list);
            drag(list);
        }
        rows(a.getWindow().getDecorView(), R.id.id_recyclerview, 20);
        // Waiting until no call is running lets any request from the second drag finish before the
        // adapter's count is checked.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Exactly 20 rows shows the page was added once; a second load of the same page would have
        // raised the count.
        assertEquals(20, laidOut(list).getAdapter().getItemCount());
        assertEquals("球队20", text(row(list, 19), R.id.name));
        // after the last (short) page nothing more is asked for
        synchronized (server.db) {
            // The last page returned 5 rows, fewer than a full 15, so this drag must start no
            // request. The held lock means any request would still count as running at the check.
            drag(list);
            assertEquals(0, OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount());
        }

        click(row(list, 0));
        Intent team = next(a, AllTeamDetailActivity.class);
        assertEquals("1", team.getStringExtra("Teamid"));
        assertEquals("猛虎队", team.getStringExtra("name"));
    }

    /**
     * Presses at y=1500, moves to 1000 and then to -9000 within 20 ms, and lifts at 900 ms, a long
     * fast drag toward the list's end. It then runs the main looper for 100 ms so the scroll and
     * any load-more callback take place.
     */
    private static void drag(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, -9000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 10, -9000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void showsATeamsMembersWithItsCaptain() throws Exception {
        // Built through a controller rather than open, so the same screen can later be paused and
        // resumed.
        ActivityController<AllTeamDetailActivity> c = Robolectric.buildActivity(AllTeamDetailActivity.class,
                new Intent().putExtra("Teamid", "1").putExtra("name", "猛虎队")).setup();
        AllTeamDetailActivity a = c.get();
        RecyclerView list = rows(a.getWindow().getDecorView(), R.id.id_recyclerview, 2);
        assertEquals("猛虎队(2人)", text(a.toolBarLabel));
        assertEquals("张伟", text(row(list, 0), R.id.name));
        assertEquals("队长", text(row(list, 0), R.id.status));
        assertEquals("李强", text(row(list, 1), R.id.name));
        assertEquals("", text(row(list, 1), R.id.status));

        click(row(list, 1));
        assertEquals("m2", next(a, MessageFromFragActivity.class).getStringExtra("selectconstant_viewid"));
        // Tapping the captain's icon rather than the row opens the same message screen, with id
        // "m1".
        click(row(list, 0).findViewById(R.id.icon));
        assertEquals("m1", next(a, MessageFromFragActivity.class).getStringExtra("selectconstant_viewid"));

        // the captaincy passes to 李强: back on the screen, only his row says so
        server.db.find("gteams", "teamid", "1").addProperty("leader", 2);
        c.pause().resume();
        waitFor(() -> "队长".equals(text(row(list, 1), R.id.status)));
        assertEquals("", text(row(list, 0), R.id.status));
    }

    @Test
    public void anUnknownTeamShowsTheServersMessage() throws Exception {
        open(AllTeamDetailActivity.class, new Intent().putExtra("Teamid", "99").putExtra("name", "无"));
        waitFor(() -> "球队不存在".equals(toast()));
    }
}
