/*
 * Robolectric tests of game 1's detail screen and of the notices dialog fragment. game() opens the
 * screen with the game id extra and waits for the game name, which shows the detail response has
 * been bound. choose() taps the entry button, then one option of the entry dialog found by its
 * fragment tag. The tests check the shown facts and the entered count summed from server groups,
 * the collect toggle both ways, the bonus pool and popup-menu links, and the three ways of
 * entering. The last ones check the redirect to LoginActivity2 for a member signed out locally or
 * on the server.
 */
package com.calvaza.dragonball.firstpage;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.firstpage.TournamentDescriptionDialogFrag;
import com.calvaza.dragonball.main.firstpage.activity.BonusPoolActivity;
import com.calvaza.dragonball.main.firstpage.activity.ParticipateCompetitionActivity;
import com.calvaza.dragonball.main.firstpage.activity.PlayDetailActivity;
import com.calvaza.dragonball.main.firstpage.activity.ReportActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A league game: facts, collect, menu, bonus pool, entering (alone, as captain, as member), notices. */
public class PlayDetailActivityTest extends FirstPageFragmentTestBase {
    /**
     * Shared by every test; the extra carries game id 1 as a string.
     */
    private static final Intent GAME_1 = new Intent().putExtra("FirstPageToPlayDetailActivity", "1");

    private static PlayDetailActivity game() throws Exception {
        PlayDetailActivity a = open(PlayDetailActivity.class, GAME_1);
        waitFor(() -> "城市杯五人制联赛".equals(text(a, R.id.ActivityPlayDetailName)));
        return a;
    }

    /**
     * Returns member mid's collect row for game 1, or null when there is none, so null means the
     * game is not collected.
     */
    private static JsonObject collect(String mid) {
        for (JsonObject c : server.db.where("collects", "mid", mid)) {
            if ("1".equals(str(c, "gameid"))) {
                return c;
            }
        }
        return null;
    }

    /** Taps one choice of the entry dialog (XuanZeDialog) that the entry button shows. */
    private static void choose(PlayDetailActivity a, int choice) {
        click(a.findViewById(R.id.ActivityPlayDetailAddMemberbtn));
        // The dialog is a platform DialogFragment, so it is found through getFragmentManager, not
        // the support manager; getView supplies its layout to find the chosen option.
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag("mXuanZeDialog");
        click(d.getView().findViewById(choice));
    }

    @Test
    public void showsTheGameAndTogglesTheCollect() throws Exception {
        signIn(1);
        PlayDetailActivity a = game();
        assertEquals("2024-05-01至2024-05-31", text(a, R.id.ActivityPlayDetailTime));
        assertEquals("五人制，小组循环后淘汰", text(a, R.id.ActivityPlayDetailMethod));
        assertEquals("10000元", text(a, R.id.fragmentFirstPageLlTodayMoney));
        // The expected count is the sum of members over every group of game 1, so it follows
        // whatever setup added earlier.
        int entered = 0;
        for (JsonObject g : server.db.where("groups", "gameid", "1")) {
            entered += g.getAsJsonArray("members").size();
        }
        assertEquals(String.valueOf(entered), text(a, R.id.ActivityPlayDetailPersonNum));
        assertEquals("http://rules.example/game1.html", shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());

        // Member 1 starts with game 1 collected. The first tap removes the row and the second adds
        // it back, each waited for until the row and the toast agree.
        assertNotNull(collect("1"));
        click(a.findViewById(R.id.ActivityPlayDetailHeart));
        waitFor(() -> collect("1") == null && "已取消收藏".equals(toast()));
        click(a.findViewById(R.id.ActivityPlayDetailHeart));
        waitFor(() -> collect("1") != null && "收藏成功".equals(toast()));

        click(a.findViewById(R.id.first_page_money));
        next(a, BonusPoolActivity.class);
        click(a.toolBarRightImg);
        // The toolbar image opens a popup menu: child 1 starts ReportActivity and child 0 opens a
        // dialog whose first item is then clicked.
        PopupWindow menu = shadowOf(a.getApplication()).getLatestPopupWindow();
        click(((ViewGroup) menu.getContentView()).getChildAt(1));
        next(a, ReportActivity.class);
        click(a.toolBarRightImg);
        click(((ViewGroup) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the share board stand-in never shares
        assertTrue(toast().endsWith("分享失败啦"));
    }

    @Test
    public void entersAloneOrAsCaptainIntoANewGroup() throws Exception {
        signIn(1);
        PlayDetailActivity a = game();
        choose(a, R.id.PiPei);
        // Entering creates the group on the server before starting the lobby, so the test waits
        // for a queued start; peek leaves it for next to take.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent alone = next(a, ParticipateCompetitionActivity.class);
        assertEquals("s", alone.getStringExtra("type"));
        JsonObject group = server.db.find("groups", "groupid", alone.getStringExtra("matchid"));
        assertEquals("1", str(group, "leader"));
        assertEquals("s", str(group, "type"));

        // Removing the new group lets member 1 enter again, this time as captain, which stores a
        // group of type m.
        server.db.all("groups").remove(group);
        PlayDetailActivity b = game();
        choose(b, R.id.duiZhang);
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        Intent captain = next(b, ParticipateCompetitionActivity.class);
        assertEquals("m", captain.getStringExtra("type"));
        assertEquals("m", str(server.db.find("groups", "groupid", captain.getStringExtra("matchid")), "type"));
    }

    @Test
    public void aMemberOfAGroupGoesToItsLobbyAndAWaitingMemberIsTold() throws Exception {
        signIn(2);
        PlayDetailActivity a = game();
        // Member 2 is already in group 1, so the entry button starts that group's lobby directly
        // with matchid 1 and type s.
        click(a.findViewById(R.id.ActivityPlayDetailAddMemberbtn));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent lobby = next(a, ParticipateCompetitionActivity.class);
        assertEquals("1", lobby.getStringExtra("matchid"));
        assertEquals("s", lobby.getStringExtra("type"));

        signIn(3);
        // Removes the second members entry of group 1 before member 3 chooses the member option.
        // The test then expects only a message and no started screen.
        server.db.find("groups", "groupid", "1").getAsJsonArray("members").remove(1);
        PlayDetailActivity b = game();
        choose(b, R.id.duiyuan);
        assertTrue(dialogMessage().startsWith("若您是队员并且等待队长邀请"));
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void signedOutMembersAreSentToSignIn() throws Exception {
        // With the signed-out value in prefs, the entry button starts LoginActivity2 directly,
        // with no wait for a response.
        prefs().edit().putString("LZSNMID", "未登录").commit();
        PlayDetailActivity a = game();
        click(a.findViewById(R.id.ActivityPlayDetailAddMemberbtn));
        next(a, LoginActivity2.class);

        // Prefs hold member 3 but the server's online set does not, so here it is the collect
        // request that signs the member out.
        prefs().edit().putString("LZSNMID", "3").commit();
        server.db.online.remove("3");
        PlayDetailActivity b = game();
        click(b.findViewById(R.id.ActivityPlayDetailHeart));
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")));
        next(b, LoginActivity2.class);
    }

    @Test
    public void theNoticePagesTurnWithTheirDots() throws Exception {
        // A bare AppCompatActivity hosts the fragment. Idling the looper runs the pending fragment
        // transaction, so getView is set before it is read.
        AppCompatActivity a = open(AppCompatActivity.class, new Intent());
        TournamentDescriptionDialogFrag notices = new TournamentDescriptionDialogFrag();
        notices.show(a.getSupportFragmentManager(), "notices");
        shadowOf(Looper.getMainLooper()).idle();
        View v = notices.getView();
        ViewGroup dots = v.findViewById(R.id.ll_point_container);
        // Four dots, one per notice page, and the first page's text is shown at start.
        assertEquals(4, dots.getChildCount());
        assertTrue(text(v, R.id.tv_desc).startsWith("1. "));
        ((ViewPager) v.findViewById(R.id.viewpager)).setCurrentItem(5000001);
        assertTrue(text(v, R.id.tv_desc).startsWith("2. "));
        assertTrue(dots.getChildAt(1).isEnabled() && !dots.getChildAt(0).isEnabled());
        click(v.findViewById(R.id.cancle));
        // The cancel button dismisses the fragment, which removes it from the support fragment
        // manager under its tag.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("notices"));
    }
}
