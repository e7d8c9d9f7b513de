/*
 * Tests today's match screen: three level tabs, a list of groups that each nest their own list of
 * matches, and a match detail screen that pairs both teams' players side by side. Switching tabs
 * reloads the groups, and a level with no matches shows an empty view. A level the server does not
 * return leaves its tab blank, and tapping that tab changes nothing.
 */
package com.calvaza.dragonball.firstpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.firstpage.activity.GameDetailsActivity;
import com.calvaza.dragonball.main.firstpage.activity.TodayRaceActivity;
import com.google.gson.JsonElement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Today's matches by level, each group with its own matches, and one match's detail. */
public class TodayRaceActivityTest extends FirstPageFragmentTestBase {

    @Test
    public void showsTodaysMatchesByLevelAndOpensOne() throws Exception {
        TodayRaceActivity a = open(TodayRaceActivity.class, new Intent());
        // The first level has two groups: A with two matches and B with one.
        RecyclerView groups = rows(a, R.id.id_recyclerview, 2);
        assertEquals("初中组", text(a, R.id.CompetitionSituationJuniorHighSchoolLabel));
        assertEquals("高中组", text(a, R.id.CompetitionSituationHighSchoolLabel));
        assertEquals("公开组", text(a, R.id.CompetitionSituationJinLabel));
        assertEquals("A组", text(row(groups, 0), R.id.itemTodayRaseLabel));
        RecyclerView groupA = row(groups, 0).findViewById(R.id.id_recyclerview);
        RecyclerView groupB = row(groups, 1).findViewById(R.id.id_recyclerview);
        assertEquals(2, groupA.getAdapter().getItemCount());
        assertEquals(1, groupB.getAdapter().getItemCount());
        assertEquals("蓝鲸队", text(row(groupA, 1), R.id.itemTodayRaseTeamLeftLabel));
        assertEquals("红星队", text(row(groupB, 0), R.id.itemTodayRaseTeamLeftLabel));

        // A match row opens its detail with the id in the "Matchlogid" extra; group B's only match
        // is game 3.
        click(row(groupB, 0));
        Intent detail = next(a, GameDetailsActivity.class);
        assertEquals("3", detail.getStringExtra("Matchlogid"));

        // The second tab reloads the list. The wait reads through the new first group's nested
        // list until its first match shows 雄鹰队 on the left.
        click(a.findViewById(R.id.CompetitionSituationHighSchool));
        waitFor(() -> "雄鹰队".equals(text(row(row(rows(a, R.id.id_recyclerview, 1), 0)
                .findViewById(R.id.id_recyclerview), 0), R.id.itemTodayRaseTeamLeftLabel)));
        click(a.findViewById(R.id.CompetitionSituationJin));
        // The third level has no matches today, so the list gives way to the empty view.
        waitFor(() -> a.findViewById(R.id.matchEmpty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTabWithoutItsLevelDoesNothing() throws Exception {
        click(open(TodayRaceActivity.class, new Intent()).findViewById(R.id.CompetitionSituationJin));
        // Removes the third level, so only two tabs get labels. The finally block adds it back at
        // the end of the list.
        JsonElement third = server.db.all("matchlevels").remove(2);
        try {
            TodayRaceActivity a = open(TodayRaceActivity.class, new Intent());
            waitFor(() -> "高中组".equals(text(a, R.id.CompetitionSituationHighSchoolLabel)));
            assertEquals("", text(a, R.id.CompetitionSituationJinLabel));
            // Tapping the blank tab leaves the first level's two groups in place.
            click(a.findViewById(R.id.CompetitionSituationJin));
            rows(a, R.id.id_recyclerview, 2);
        } finally {
            server.db.all("matchlevels").add(third);
        }
    }

    @Test
    public void showsOneMatchWithBothTeamsPlayers() throws Exception {
        GameDetailsActivity a = open(GameDetailsActivity.class, new Intent().putExtra("Matchlogid", "1"));
        // Players are paired row by row, the A team's on the left and the B team's on the right.
        RecyclerView players = rows(a, R.id.id_recyclerview, 2);
        assertEquals("猛虎队", text(a, R.id.ActivityGameDetailATeamLabel));
        assertEquals("雄鹰队", text(a, R.id.ActivityGameDetailBTeamLabel));
        assertEquals("09:00 开赛", text(a, R.id.ActivityGameDetailNum));
        assertEquals("李强", text(row(players, 1), R.id.itemTodayRaseTeamLeftLabel));
        assertEquals("赵明", text(row(players, 1), R.id.itemTodayRaseTeamRightLabel));
    }

    @Test
    public void aShorterBTeamLeavesItsSideBlank() throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("name", "周杰");
        JsonArray one = new JsonArray();
        one.add(p);
        // Game 2 gets a one-player A list, which gives a single row whose right side, the B
        // team's, is an empty string.
        server.db.find("matchlogs", "matchlogid", "2").add("aplayers", one);
        GameDetailsActivity a = open(GameDetailsActivity.class, new Intent().putExtra("Matchlogid", "2"));
        RecyclerView players = rows(a, R.id.id_recyclerview, 1);
        assertEquals("周杰", text(row(players, 0), R.id.itemTodayRaseTeamLeftLabel));
        assertEquals("", text(row(players, 0), R.id.itemTodayRaseTeamRightLabel));
    }

    @Test
    public void anUnknownMatchShowsTheServersMessage() throws Exception {
        open(GameDetailsActivity.class, new Intent().putExtra("Matchlogid", "99"));
        waitFor(() -> "比赛不存在".equals(toast()));
    }
}
