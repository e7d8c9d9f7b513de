/*
 * Covers the campus tournament list and a tournament's detail page against the shared server. It
 * checks the listing, the sign-in check, and the three pages of rounds, news and entered teams. It
 * also checks entering a team as captain and the sharing board. Counts that other tests in the
 * class can change are read back from server.db instead of being fixed.
 */
package com.calvaza.dragonball.firstpage;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.firstpage.activity.CampusEventActivity;
import com.calvaza.dragonball.main.firstpage.activity.CampusEventDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Campus tournaments: the list, and one tournament's header, rounds, news, entered teams, joining and sharing. */
public class CampusTest extends FirstPageFragmentTestBase {
    /**
     * The news page address for tournament 2. The detail tests compare it with the web view's last
     * URL and with the share log.
     */
    static final String NEWS = "http://api.campus-football.example/txt/gamenews?gameid=2";

    private static View page(ViewPager vp, int position) {
        // Returns the fragment's root view, which is null until that fragment has been created.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(position).getView();
    }

    @Test
    public void listsTheCampusTournamentsAndOpensOne() throws Exception {
        JsonObject g = new JsonObject();
        // A second tournament of type "s" joins the seeded one, so the list is expected to hold
        // two rows in this order.
        g.addProperty("gameid", 7);
        g.addProperty("type", "s");
        g.addProperty("name", "春季校园杯");
        g.addProperty("info", "小学组");
        server.db.all("games").add(g);
        signIn(1);
        CampusEventActivity a = open(CampusEventActivity.class,
                new Intent().putExtra("FirstPageToPlayDetailActivity", "2"));
        RecyclerView list = rows(a.getWindow().getDecorView(), R.id.id_recyclerview, 2);
        assertEquals("校园赛事", text(a.toolBarLabel));
        assertEquals("校园足球联赛", text(row(list, 0), R.id.campusEventName));
        assertEquals("以学校为单位组队参赛", text(row(list, 0), R.id.campusEventLabel));
        assertEquals("春季校园杯", text(row(list, 1), R.id.campusEventName));
        click(row(list, 1));
        // The clicked row passes its gameid as a String extra: "7" for the added tournament.
        assertEquals("7", next(a, CampusEventDetailActivity.class).getStringExtra("gameid"));
    }

    @Test
    public void aSignedOutMemberIsMarkedSignedOut() throws Exception {
        // Member 3 is in the preferences but not in the server's online set, so the server treats
        // it as signed out.
        prefs().edit().putString("LZSNMID", "3").commit();
        CampusEventActivity a = open(CampusEventActivity.class, new Intent());
        // The app overwrites the stored id with the signed-out marker and shows a toast. As
        // asserted below, it opens no other screen.
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")));
        assertEquals("请先登录", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void showsATournamentsRoundsNewsAndTeams() throws Exception {
        signIn(1);
        CampusEventDetailActivity a = open(CampusEventDetailActivity.class, new Intent().putExtra("gameid", "2"));
        View root = a.getWindow().getDecorView();
        waitFor(() -> "校园足球联赛".equals(text(root, R.id.campusEventDetailTitle)));
        assertEquals("以学校为单位组队参赛", text(root, R.id.campusEventDetailInfo));
        ViewPager vp = root.findViewById(R.id.vp);
        assertEquals(3, vp.getAdapter().getCount());

        // each round lists its own games: a played one, one to come, and one whose teams are not known yet
        RecyclerView rounds = rows(page(vp, 0), R.id.id_recyclerview, 2);
        assertEquals("第一轮", text(row(rounds, 0), R.id.name));
        RecyclerView first = rows(row(rounds, 0), R.id.id_recyclerview, 2);
        assertEquals("红星队", text(row(first, 0), R.id.name));
        assertEquals("2:1", text(row(first, 0), R.id.FenShu));
        assertEquals("VS", text(row(first, 1), R.id.FenShu));
        assertEquals("雄鹰队", text(row(first, 1), R.id.Bname));
        assertEquals("决赛", text(row(rounds, 1), R.id.name));
        RecyclerView fin = rows(row(rounds, 1), R.id.id_recyclerview, 1);
        assertEquals("第一场胜者", text(row(fin, 0), R.id.name));
        // Where the teams are not yet known, a placeholder name is shown and the AIcon view is
        // gone.
        assertEquals(View.GONE, row(fin, 0).findViewById(R.id.AIcon).getVisibility());

        vp.setCurrentItem(1);
        // Polled, because the news page may load only after the page switch.
        waitFor(() -> NEWS.equals(shadowOf((WebView) root.findViewById(R.id.webView)).getLastLoadedUrl()));
        // The app's URL uses a fixed host, so the same path is fetched from the server to check
        // the news text.
        try (InputStream in = new URL(server.base() + "/txt/gamenews?gameid=2").openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("红星队首轮获胜"));
        }

        vp.setCurrentItem(2);
        // Read from the server, so an entry added by the captain test keeps the expected row count
        // right.
        int entered = server.db.where("schoolentries", "gameid", "2").size();
        RecyclerView teams = rows(page(vp, 2), R.id.id_recyclerview, entered);
        assertEquals("红星队", text(row(teams, 0), R.id.name));
        assertEquals("1人", text(row(teams, 3), R.id.label));
    }

    @Test
    public void theCaptainEntersTheTeamOnceAndSharingIsNotDone() throws Exception {
        signIn(1);
        CampusEventDetailActivity a = open(CampusEventDetailActivity.class, new Intent().putExtra("gameid", "2"));
        View root = a.getWindow().getDecorView();
        waitFor(() -> "校园足球联赛".equals(text(root, R.id.campusEventDetailTitle)));
        click(root.findViewById(R.id.fab));
        waitFor(() -> "猛虎队报名成功".equals(toast()));
        // Counted before the second press, which must end in a refusal toast rather than a second
        // entry.
        assertEquals(1, server.db.where("schoolentries", "teamid", "1").size());
        click(root.findViewById(R.id.fab));
        waitFor(() -> "您的球队已报名该赛事".equals(toast()));

        click(a.toolBarRightImg);
        // The share board is the latest dialog: an AlertDialog whose list holds the share targets.
        ListView board = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        board.performItemClick(board.getAdapter().getView(0, null, board), 0, 0);
        assertEquals("WEIXIN 分享失败啦", toast());
        // The failure is logged under the tag "throw", and the first entry carries the shared news
        // URL.
        assertTrue(ShadowLog.getLogsForTag("throw").get(0).msg.contains("url=" + NEWS));
    }

    @Test
    public void onlyACaptainMayEnterAndAnUnknownTournamentShowsTheMessage() throws Exception {
        // Member 2 is signed in but is expected not to be a team captain.
        signIn(2);
        CampusEventDetailActivity a = open(CampusEventDetailActivity.class, new Intent().putExtra("gameid", "2"));
        waitFor(() -> "校园足球联赛".equals(text(a.getWindow().getDecorView(), R.id.campusEventDetailTitle)));
        click(a.findViewById(R.id.fab));
        waitFor(() -> "请先建立球队，由队长报名".equals(toast()));

        CampusEventDetailActivity unknown = open(CampusEventDetailActivity.class, new Intent().putExtra("gameid", "99"));
        waitFor(() -> "赛事不存在".equals(toast()));
        click(unknown.toolBarRightImg);
        // An unknown tournament has nothing to share, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
