/*
 * Tests for the post-match report screen. The report helper opens the screen for a match log and
 * team 1, types a reason, then sends it from the toolbar. For match log 4, which has ended, the
 * test waits for the backend to store the report in the log's results. For match log 1 it waits
 * for the server's "not ended" toast.
 */
package com.calvaza.dragonball.me;

import android.content.Intent;
import android.widget.EditText;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.me.activity.PostMatchReportActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 赛后举报: a report sent for an ended game; a game not yet ended is refused by the server. */
public class PostMatchReportActivityTest extends MatchActivityTestBase {

    /**
     * Sends the report and returns at once; each caller waits on the backend or on the toast
     * itself.
     */
    private static void report(String matchlogid) {
        PostMatchReportActivity a = open(PostMatchReportActivity.class,
                new Intent().putExtra("matchlogid", matchlogid).putExtra("teamid", "1"));
        ((EditText) a.findViewById(R.id.et)).setText("对方多次恶意犯规");
        click(a.findViewById(R.id.widgetToolBarRightLabel));
    }

    @Test
    public void reportsAnEndedGameOnly() throws Exception {
        signIn(1);
        report("4");
        final JsonObject ended = server.db.find("matchlogs", "matchlogid", "4");
        // The backend creates the results array only when it stores the first report, so its
        // presence marks arrival.
        waitFor(() -> ended.has("results"));
        JsonObject r = ended.getAsJsonArray("results").get(0).getAsJsonObject();
        // A report is stored as a result entry of type "c", with the typed text as its val.
        assertEquals("c", r.get("type").getAsString());
        assertEquals("对方多次恶意犯规", r.get("val").getAsString());

        // Match log 1 has not ended, so the server refuses the report and no result is stored.
        report("1");
        waitFor(() -> "比赛还未结束".equals(toast()));
    }
}
