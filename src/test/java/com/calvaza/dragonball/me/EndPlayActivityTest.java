/*
 * Tests EndPlayActivity in the two modes chosen by the "index" extra. One ends match log 1 as team
 * 1, with four reasons; the other forfeits match log 5 as team 2, with three. A chosen reason is
 * sent and stored in the log's results. With no choice, the screen shows a toast and stays open.
 */
package com.calvaza.dragonball.me;

import android.content.Intent;
import android.widget.ListView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.me.activity.EndPlayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 结束比赛 / 主动弃权: one reason chosen and sent for the game; none chosen is refused. */
public class EndPlayActivityTest extends MatchActivityTestBase {

    private static Intent game(String index, String matchlogid, String teamid) {
        return new Intent().putExtra("index", index).putExtra("matchlogid", matchlogid).putExtra("teamid", teamid);
    }

    @Test
    public void endsTheGameWithTheChosenReason() throws Exception {
        signIn(1);
        EndPlayActivity a = open(EndPlayActivity.class, game("结束比赛", "1", "1"));
        ListView reasons = laidOut((ListView) a.findViewById(R.id.lv_check));
        assertEquals(4, reasons.getAdapter().getCount());
        // Row 1 is the reason that must come back as the stored val of the first result.
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        click(a.findViewById(R.id.activityReportBtn));
        final JsonObject l = server.db.find("matchlogs", "matchlogid", "1");
        // The results appear after the request completes, so the wait comes before the statuses
        // are read; both sides end up "end" with type "d".
        waitFor(() -> l.has("results"));
        assertEquals("end", l.get("astatus").getAsString());
        assertEquals("end", l.get("bstatus").getAsString());
        JsonArray results = l.getAsJsonArray("results");
        assertEquals("d", results.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("对方在参赛时间未到齐", results.get(0).getAsJsonObject().get("val").getAsString());
    }

    @Test
    public void forfeitsWithAReasonOnly() throws Exception {
        signIn(3);
        EndPlayActivity a = open(EndPlayActivity.class, game("主动弃权", "5", "2"));
        // Submitting before any reason is chosen raises the toast and does not finish the screen.
        click(a.findViewById(R.id.activityReportBtn));
        assertEquals("请选择举报选项", toast());
        assertFalse(a.isFinishing());
        ListView reasons = laidOut((ListView) a.findViewById(R.id.lv_check));
        assertEquals(3, reasons.getAdapter().getCount());
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        click(a.findViewById(R.id.activityReportBtn));
        final JsonObject l = server.db.find("matchlogs", "matchlogid", "5");
        // A forfeit stores a winner, here 4, and a first result of type "e".
        waitFor(() -> l.has("winner"));
        assertEquals(4, l.get("winner").getAsInt());
        assertEquals("e", l.getAsJsonArray("results").get(0).getAsJsonObject().get("type").getAsString());
    }
}
