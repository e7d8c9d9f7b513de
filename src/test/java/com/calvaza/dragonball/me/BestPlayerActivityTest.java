/*
 * Tests the best-player vote for match log 4 as team 1. It covers the two-player list, the storing
 * of a vote for the chosen player, the refusal when no player is chosen, and a member no longer
 * online. voted scans the log's votes in server.db for a vote by the given member.
 */
package com.calvaza.dragonball.me;

import android.content.Intent;
import android.widget.ListView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.me.activity.BestPlayerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 最佳球员: the team's players, one chosen and voted for. */
public class BestPlayerActivityTest extends MatchActivityTestBase {
    /**
     * One Intent is reused for every screen opened in this class.
     */
    private static final Intent GAME = new Intent().putExtra("matchlogid", "4").putExtra("teamid", "1");

    private static ListView players(BestPlayerActivity a) throws Exception {
        final ListView list = a.findViewById(R.id.lv_check);
        // The list fills after loading, so the wait asks for exactly two rows before laying it out
        // and reading its children.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return laidOut(list);
    }

    private static boolean voted(String mid) {
        JsonObject l = server.db.find("matchlogs", "matchlogid", "4");
        // A log without a votes array counts as having no vote.
        for (JsonElement v : l.has("votes") ? l.getAsJsonArray("votes") : new JsonArray()) {
            if (v.getAsJsonObject().get("mid").getAsString().equals(mid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void votesForTheChosenPlayer() throws Exception {
        signIn(1);
        BestPlayerActivity a = open(BestPlayerActivity.class, GAME);
        ListView list = players(a);
        assertEquals("李强", text(list.getChildAt(1).findViewById(R.id.itemReportCheckName)));
        // Row 1 is the second player, and the stored vote names bestmid 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(a.findViewById(R.id.activityReportBtn));
        waitFor(() -> voted("1"));
        assertEquals(2, server.db.find("matchlogs", "matchlogid", "4").getAsJsonArray("votes").get(0)
                .getAsJsonObject().get("bestmid").getAsInt());
    }

    @Test
    public void noChoiceIsRefusedAndASignedOutMemberIsSentToSignIn() throws Exception {
        signIn(2);
        BestPlayerActivity a = open(BestPlayerActivity.class, GAME);
        players(a);
        click(a.findViewById(R.id.activityReportBtn));
        assertEquals("请选择最佳球员", toast());
        assertFalse(voted("2"));

        // With member 2 dropped from online, the screen writes "未登录" into LZSNMID and starts
        // LoginActivity2. The button still asks for a choice first.
        server.db.online.remove("2");
        BestPlayerActivity b = open(BestPlayerActivity.class, GAME);
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")));
        next(b, LoginActivity2.class);
        click(b.findViewById(R.id.activityReportBtn));
        assertEquals("请选择最佳球员", toast());
    }
}
