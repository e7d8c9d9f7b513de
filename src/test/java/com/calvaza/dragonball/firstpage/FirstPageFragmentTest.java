/*
 * Hosts FirstPageFragment in a bare AppCompatActivity, so the home tab is tested without
 * MainActivity. Tests wait for the server's replies to fill the banner, the games list, today's
 * strip and the teams strip. They then click each element and check the started intent and its
 * extras. Two tests swap in a stopped or failing server on the same port and restart the shared
 * one in finally blocks. A test that edits server.db undoes the edit itself, because the server
 * and its data live for the whole class.
 */
package com.calvaza.dragonball.firstpage;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.activity.ActivityActivity;
import com.calvaza.dragonball.main.firstpage.activity.AllTeamActivity;
import com.calvaza.dragonball.main.firstpage.activity.AllTeamDetailActivity;
import com.calvaza.dragonball.main.firstpage.activity.CampusEventActivity;
import com.calvaza.dragonball.main.firstpage.activity.CampusEventDetailActivity;
import com.calvaza.dragonball.main.firstpage.activity.PlayDetailActivity;
import com.calvaza.dragonball.main.firstpage.activity.TodayRaceActivity;
import com.calvaza.dragonball.main.firstpage.activity.UrlDetailActivity;
import com.calvaza.dragonball.main.fragment.FirstPageFragment;
import com.calvaza.dragonball.widgets.cusRefresh.RefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Test;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, hosted in a plain activity: banner, games, teams strip, today's matches, and what each opens. */
public class FirstPageFragmentTest extends FirstPageFragmentTestBase {

    private static AppCompatActivity host() {
        AppCompatActivity a = open(AppCompatActivity.class, new Intent());
        // commitNow attaches the fragment synchronously, so its views exist when host returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FirstPageFragment()).commitNow();
        return a;
    }

    @Test
    public void showsTheHomeTabAndOpensEachCard() throws Exception {
        AppCompatActivity a = host();
        View tab = a.findViewById(R.id.refreshLayout);
        RecyclerView games = rows(tab, R.id.id_recyclerview, 2);
        RecyclerView today = rows(tab, R.id.RecyclerViewHorizontal, 4);
        waitFor(() -> "共5支球队".equals(text(tab, R.id.TeamName)));
        // "4场" matches the four rows of today's strip.
        assertEquals("4场", text(tab, R.id.fragmentFirstPageLlTodayTime));
        assertEquals("猛虎队", text(row(today, 0), R.id.fragFirstPageGalleryItemHomeName));
        assertEquals("初中组", text(row(today, 0), R.id.fragFirstPageGalleryItemMatchLevel));
        assertEquals("城市杯五人制联赛", text(row(games, 0), R.id.firstPageName));
        assertEquals("闪电队", text(tab, R.id.TeamLabel4));

        click(row(games, 0));
        // Game ids travel as String extras: "1" for the first game, "2" for the campus game.
        assertEquals("1", next(a, PlayDetailActivity.class).getStringExtra("FirstPageToPlayDetailActivity"));
        click(row(games, 1));
        assertEquals("2", next(a, CampusEventActivity.class).getStringExtra("FirstPageToPlayDetailActivity"));
        // A match card opens its tournament's detail with the gameid, here 1 for the third card.
        click(row(today, 2));
        assertEquals("1", next(a, CampusEventDetailActivity.class).getStringExtra("gameid"));
        click(tab.findViewById(R.id.fragmentFirstPageLlTodayPlay));
        next(a, TodayRaceActivity.class);
        click(tab.findViewById(R.id.Team2));
        // Team2 is the strip's second team; both its id and its name go with the intent.
        Intent team = next(a, AllTeamDetailActivity.class);
        assertEquals("2", team.getStringExtra("Teamid"));
        assertEquals("雄鹰队", team.getStringExtra("name"));
        click(tab.findViewById(R.id.AllTeam));
        // The Number extra carries the team count shown above, 5.
        assertEquals("5", next(a, AllTeamActivity.class).getStringExtra("Number"));

        ViewPager banner = findPager(laidOut(tab).findViewById(R.id.banner));
        // The first banner page opens ActivityActivity, and the second opens a web page with its
        // url.
        click(banner.getChildAt(0));
        next(a, ActivityActivity.class);
        click(banner.getChildAt(1));
        Intent page = next(a, UrlDetailActivity.class);
        assertEquals("http://news.example/summer-cup.html", page.getStringExtra("url"));

        UrlDetailActivity detail = open(UrlDetailActivity.class, page);
        assertEquals("城市杯开赛", text(detail.toolBarLabel));
        assertEquals("http://news.example/summer-cup.html",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void withoutTeamsTheStripIsHidden() throws Exception {
        // Removing the whole gteams entry leaves the server with no teams. The entry is put back
        // in finally, so later tests in the class see the teams again.
        JsonArray teams = server.db.data.remove("gteams").getAsJsonArray();
        try {
            View tab = host().findViewById(R.id.refreshLayout);
            rows(tab, R.id.id_recyclerview, 2);
            waitFor(() -> "共0支球队".equals(text(tab, R.id.TeamName)));
            // With zero teams, the whole Team strip is hidden, not just left empty.
            assertEquals(View.GONE, tab.findViewById(R.id.Team).getVisibility());
        } finally {
            server.db.data.add("gteams", teams);
        }
    }

    /** A game of a third type opens its detail; a refresh answered with errors keeps what is shown and opened. */
    @Test
    public void gameOfAnotherTypeOpensItsDetailAndFailedRefreshKeepsWhatIsShown() throws Exception {
        // A minimal game of type "c", with only gameid and type, is expected to show as a third
        // row.
        JsonObject cup = new JsonObject();
        cup.addProperty("gameid", 3);
        cup.addProperty("type", "c");
        server.db.all("games").add(cup);
        AppCompatActivity a = host();
        View tab = a.findViewById(R.id.refreshLayout);
        RecyclerView games = rows(tab, R.id.id_recyclerview, 3);
        RecyclerView today = rows(tab, R.id.RecyclerViewHorizontal, 4);
        // Removed right after it is shown, so the shared data is back to its seeded state while
        // the row stays on screen.
        server.db.all("games").remove(cup);
        click(row(games, 2));
        assertEquals("3", next(a, PlayDetailActivity.class).getStringExtra("FirstPageToPlayDetailActivity"));

        // The app's address is fixed by dragonball.server, so the failing server must take the
        // same port.
        int port = HttpUrl.get(server.base()).port();
        server.stop();
        BackendServer failing = new BackendServer();
        for (String path : new String[]{"/api/v2/bannerlist", "/api/v2/gameinfo", "/api/v2/gamelog/day", "/api/v2/gteam/getall"}) {
            // Every home request answers with error code 1, so the refresh gets replies that carry
            // no data.
            failing.on(path, req -> BackendServer.error(1, "系统维护中"));
        }
        failing.start(port);
        try {
            ((RefreshLayout) tab).autoRefresh();
            // Only running calls are checked here; the idle afterwards delivers the error replies
            // to the fragment.
            waitFor(() -> calls().runningCallsCount() == 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            failing.stop();
            // Restarted on the old port even if the wait fails, so later tests and the class
            // shutdown find it there.
            server.start(port);
        }
        // Each click below repeats one made before the refresh, with the same expected extras,
        // which shows that the error replies left the loaded data in place.
        click(findPager(laidOut(tab).findViewById(R.id.banner)).getChildAt(1));
        assertEquals("http://news.example/summer-cup.html", next(a, UrlDetailActivity.class).getStringExtra("url"));
        click(row(games, 2));
        assertEquals("3", next(a, PlayDetailActivity.class).getStringExtra("FirstPageToPlayDetailActivity"));
        click(row(today, 2));
        assertEquals("1", next(a, CampusEventDetailActivity.class).getStringExtra("gameid"));
        click(tab.findViewById(R.id.Team2));
        assertEquals("2", next(a, AllTeamDetailActivity.class).getStringExtra("Teamid"));
    }

    /** While the stand-in holds its replies: 全部球队 waits for the teams; a tab gone drops its requests. */
    @Test
    public void beforeTheRepliesAllTeamsWaitsAndAClosedTabGetsNoReply() throws Exception {
        AppCompatActivity a = host();
        View tab = a.findViewById(R.id.refreshLayout);
        // While the test holds server.db's monitor, three requests are expected to be in flight
        // and unanswered, so no teams have arrived yet.
        synchronized (server.db) {
            waitFor(() -> calls().runningCallsCount() == 3);
            click(tab.findViewById(R.id.AllTeam));
            assertNull(shadowOf(a).getNextStartedActivity());
            // The fragment is removed while its requests are still waiting.
            a.getSupportFragmentManager().beginTransaction()
                    .remove(a.getSupportFragmentManager().getFragments().get(0)).commitNow();
        }
        long end = System.currentTimeMillis() + 500;
        // Waits at least 500 ms and until every call has ended, so late replies have a chance to
        // reach the removed fragment; none of them may start an activity.
        waitFor(() -> System.currentTimeMillis() > end && calls().runningCallsCount() == 0);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static Dispatcher calls() {
        return OkGo.getInstance().getOkHttpClient().dispatcher();
    }

    /** The banner stand-in's pager: its pages are its children, the first two in order. */
    private static ViewPager findPager(View v) {
        // Depth-first: the first ViewPager found is returned, and null comes back when the tree
        // has none.
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
