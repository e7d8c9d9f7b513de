/*
 * Opens the bonus pool screen against the shared server and checks the total, each prize bar and
 * the rules link. It then repeats the load with the server stopped to test the failure path. The
 * failure test restarts the server on its old port in a finally block, because the class's other
 * tests and the shutdown after the class need it running there.
 */
package com.calvaza.dragonball.firstpage;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.firstpage.activity.BonusPoolActivity;
import com.calvaza.dragonball.main.firstpage.activity.BonusPoolUrlActivity;

import org.junit.Test;

import okhttp3.HttpUrl;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bonus pool: its total, one bar per prize, and its rules page. */
public class BonusPoolTest extends FirstPageFragmentTestBase {

    @Test
    public void showsTheTotalAndABarPerPrizeAndOpensTheRules() throws Exception {
        BonusPoolActivity a = open(BonusPoolActivity.class, new Intent());
        RecyclerView list = rows(a.getWindow().getDecorView(), R.id.id_recyclerview, 3);
        // Advances the main looper clock by five seconds, so delayed work posted by the screen has
        // run before progress is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("10000", text(a.findViewById(R.id.text)));
        assertEquals("冠军:5000元", text(row(list, 0), R.id.name));
        // Bar progress is the prize's share of the total: 5000 of 10000 gives 50, and 2000 gives
        // 20.
        assertEquals(50, ((ProgressBar) row(list, 0).findViewById(R.id.id_progressbar01)).getProgress());
        assertEquals("季军:2000元", text(row(list, 2), R.id.name));
        assertEquals(20, ((ProgressBar) row(list, 2).findViewById(R.id.id_progressbar01)).getProgress());

        click(a.toolBarRightLabel);
        Intent rules = next(a, BonusPoolUrlActivity.class);
        // The screen links to this fixed address, not to the server's. The server's own
        // /txt/cashrule is fetched below to check the rules text.
        String url = "http://api.sportsclub.example/txt/cashrule";
        assertEquals(url, rules.getStringExtra("url"));
        BonusPoolUrlActivity page = open(BonusPoolUrlActivity.class, rules);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        try (InputStream in = new URL(server.base() + "/txt/cashrule").openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("亚军：3000元"));
        }
    }

    @Test
    public void aFailedLoadFoldsTheRefreshHeader() throws Exception {
        int port = HttpUrl.get(server.base()).port();
        server.stop();
        BonusPoolActivity a = open(BonusPoolActivity.class, new Intent());
        try {
            waitFor(() -> "请求失败，请稍后重试".equals(toast()));
        } finally {
            server.start(port);
        }
        ViewGroup header = (ViewGroup) ((ViewGroup) a.findViewById(R.id.refreshLayout)).getChildAt(0);
        // After the failure, the header's first child is gone and its label is back to the pull
        // hint.
        assertEquals(View.GONE, header.getChildAt(0).getVisibility());
        assertEquals(a.getString(R.string.widgets_refresh_pull), text(header.getChildAt(1)));
    }
}
