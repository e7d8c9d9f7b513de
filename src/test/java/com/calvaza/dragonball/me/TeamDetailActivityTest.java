/*
 * Tests the team members screen, which is opened directly with a teamid and a matchid and needs no
 * sign-in. It checks that the captain is marked in the first row. It also checks that deleting a
 * row shrinks only the list, while the backend's team keeps both members.
 */
package com.calvaza.dragonball.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.me.activity.TeamDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 群成员 of a team in a match level (opened with its extras; nothing in the app starts it). */
public class TeamDetailActivityTest extends MatchActivityTestBase {

    @Test
    public void listsTheTeamAndDeletesARowOnTheScreenOnly() throws Exception {
        TeamDetailActivity a = open(TeamDetailActivity.class, new Intent().putExtra("teamid", "1").putExtra("matchid", "1"));
        final RecyclerView list = a.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        laidOut(list);
        // Here the captain mark uses half-width brackets.
        assertEquals("张伟(队长)", text(list.getChildAt(0).findViewById(R.id.name)));
        assertEquals("李强", text(list.getChildAt(1).findViewById(R.id.name)));
        // Deleting row 1 removes it from the adapter at once, with no request. The backend's
        // gteams record still holds two members.
        click(list.getChildAt(1).findViewById(R.id.delete));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(2, server.db.find("gteams", "teamid", "1").getAsJsonArray("members").size());
    }
}
