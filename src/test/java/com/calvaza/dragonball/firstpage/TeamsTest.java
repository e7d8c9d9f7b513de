package com.calvaza.dragonball.firstpage;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.firstpage.activity.AllTeamActivity;
import com.calvaza.dragonball.main.firstpage.activity.AllTeamDetailActivity;
import com.calvaza.dragonball.main.message.activity.MessageFromFragActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** All teams page by page, and a team's members. */
public class TeamsTest extends FirstPageFragmentTestBase {

    @Test
    public void listsAllTeamsPageByPageAndOpensATeam() throws Exception {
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

        // dragging to the end of the list loads the next page
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, -9000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 10, -9000, 0));
        rows(a.getWindow().getDecorView(), R.id.id_recyclerview, 20);
        assertEquals("球队20", text(row(list, 19), R.id.name));

        click(row(list, 0));
        Intent team = next(a, AllTeamDetailActivity.class);
        assertEquals("1", team.getStringExtra("Teamid"));
        assertEquals("猛虎队", team.getStringExtra("name"));
    }

    @Test
    public void showsATeamsMembersWithItsCaptain() throws Exception {
        AllTeamDetailActivity a = open(AllTeamDetailActivity.class,
                new Intent().putExtra("Teamid", "1").putExtra("name", "猛虎队"));
        RecyclerView list = rows(a.getWindow().getDecorView(), R.id.id_recyclerview, 2);
        assertEquals("猛虎队(2人)", text(a.toolBarLabel));
        assertEquals("张伟", text(row(list, 0), R.id.name));
        assertEquals("队长", text(row(list, 0), R.id.status));
        assertEquals("李强", text(row(list, 1), R.id.name));
        assertEquals("", text(row(list, 1), R.id.status));

        click(row(list, 1));
        assertEquals("m2", next(a, MessageFromFragActivity.class).getStringExtra("selectconstant_viewid"));
        click(row(list, 0).findViewById(R.id.icon));
        assertEquals("m1", next(a, MessageFromFragActivity.class).getStringExtra("selectconstant_viewid"));
    }

    @Test
    public void anUnknownTeamShowsTheServersMessage() throws Exception {
        open(AllTeamDetailActivity.class, new Intent().putExtra("Teamid", "99").putExtra("name", "无"));
        waitFor(() -> "球队不存在".equals(toast()));
    }
}
