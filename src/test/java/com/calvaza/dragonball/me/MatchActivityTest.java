/*
 * Drives the my-matches screen under Robolectric against the in-process test server. Each test
 * seeds or edits records in server.db, signs a member in, opens MatchActivity and walks its two
 * pager pages. Game rows sit in a nested list inside the first arranged group, so games() waits
 * for the outer adapter to fill, lays that list out and reaches into its first row. Tests then tap
 * buttons and read back either the server's matchlog fields (astatus, ascore, bscore) or the
 * Intent the activity started next. The matchlog records are shared by the tests, and some tests
 * remove the status they set at their end.
 */
package com.calvaza.dragonball.me;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.me.activity.BestPlayerActivity;
import com.calvaza.dragonball.main.me.activity.EndPlayActivity;
import com.calvaza.dragonball.main.me.activity.MatchActivity;
import com.calvaza.dragonball.main.me.activity.SetMatchingActivity;
import com.calvaza.dragonball.main.me.activity.UpdateDataActivity;
import com.calvaza.dragonball.main.me.matchfrag.AllEventFragment;
import com.calvaza.dragonball.main.me.matchfrag.TournaMentArrangeMentFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的比赛: the arranged games (赛事安排) with their actions, and all events (全部赛事). */
public class MatchActivityTest extends MatchActivityTestBase {

    /**
     * Lays the pager out first so its fragments have built their views, then returns the view of
     * the first attached fragment of the given type; the test fails when there is none.
     */
    private static View fragmentView(MatchActivity a, Class<? extends Fragment> type) {
        laidOut(a.findViewById(R.id.vp));
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The arranged games, once the first group has come. */
    private static RecyclerView games(MatchActivity a) throws Exception {
        // The outer list holds one row per arranged group; its adapter stays null until the
        // fragment's data arrive, so the wait checks it before asking for a count.
        final RecyclerView list = fragmentView(a, TournaMentArrangeMentFragment.class).findViewById(R.id.id_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Only the first group is read; its row holds the inner list of games, and that row exists
        // as a child view only after laidOut measures the outer list at 1080 wide.
        return laidOut(list).getChildAt(0).findViewById(R.id.id_recyclerviewqqqqqwwqwqw);
    }

    @Test
    public void listsArrangedGamesAndEventsAndOpensThem() throws Exception {
        signIn(2);
        // A group led by member 2, with member 2 as its only member, is added before the screen
        // opens so the first load already includes it.
        server.db.all("groups").add(new JsonParser().parse(
                "{\"groupid\": 2, \"gameid\": 2, \"type\": \"s\", \"status\": \"2\", \"leader\": 2, \"members\": [{\"mid\": 2}]}"));
        MatchActivity a = open(MatchActivity.class, new Intent());
        RecyclerView games = games(a);
        // The group title sits on the row that holds the inner list, not on a game row.
        assertEquals("城市杯五人制联赛 初中组 A组", text(((View) games.getParent()).findViewById(R.id.meMatchName)));
        assertEquals(2, games.getAdapter().getItemCount());
        assertEquals("猛虎队 VS 雄鹰队", text(games.getChildAt(0).findViewById(R.id.meMatchName)));
        // The second game's yuxuan button must start BestPlayerActivity with that game's
        // matchlogid and the member's teamid, both as string extras.
        click(games.getChildAt(1).findViewById(R.id.yuxuan));
        Intent best = next(a, BestPlayerActivity.class);
        assertEquals("4", best.getStringExtra("matchlogid"));
        assertEquals("1", best.getStringExtra("teamid"));

        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(1);
        // Page 1 is AllEventFragment; its list is read only after the pager switches, and the wait
        // expects exactly two events.
        final RecyclerView events = fragmentView(a, AllEventFragment.class).findViewById(R.id.id_recyclerview);
        waitFor(() -> events.getAdapter().getItemCount() == 2);
        View first = laidOut(events).getChildAt(0);
        assertEquals("李强的队伍", text(first.findViewById(R.id.meMatchName)));
        assertEquals("城市杯五人制联赛", text(first.findViewById(R.id.meMatchANPai)));
        assertEquals("组队中", text(first.findViewById(R.id.meMatchStatus)));
        // Tapping the whole event row, not a button inside it, opens SetMatchingActivity with the
        // event's id as matchid.
        click(first);
        assertEquals("1", next(a, SetMatchingActivity.class).getStringExtra("matchid"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void startsScoresAndEndsGames() throws Exception {
        // l1 and l4 are the server's own record objects, so edits made here and the screen's later
        // updates both show up in them.
        final JsonObject l1 = server.db.find("matchlogs", "matchlogid", "1");
        final JsonObject l4 = server.db.find("matchlogs", "matchlogid", "4");
        // Statuses are set before sign-in and decide each row's button: mwate makes row 0's button
        // move the record to mready, and end gives row 1 the 填写比分 button.
        l1.addProperty("astatus", "mwate");
        l4.addProperty("astatus", "end");
        signIn(1);
        MatchActivity a = open(MatchActivity.class, new Intent());
        RecyclerView games = games(a);
        click(games.getChildAt(0).findViewById(R.id.llLabelBtn));
        // A successful tap is only visible on the server, so the wait polls the record instead of
        // a view.
        waitFor(() -> "mready".equals(l1.get("astatus").getAsString()));

        TextView score = games.getChildAt(1).findViewById(R.id.llLabelBtn);
        assertEquals("填写比分", text(score));
        click(score);
        // The score dialog is a platform DialogFragment on getFragmentManager, not the support
        // manager, so pending transactions are run before the lookup by tag.
        a.getFragmentManager().executePendingTransactions();
        View dialog = ((DialogFragment) a.getFragmentManager().findFragmentByTag("mTournamentDescriptionDialogFrag")).getView();
        // Submitting with the field empty must only toast, leaving the dialog open.
        click(dialog.findViewById(R.id.urlBtn));
        assertEquals("比分不能为空", toast());
        ((EditText) dialog.findViewById(R.id.et)).setText("3");
        click(dialog.findViewById(R.id.urlBtn));
        // The first valid submit sends nothing yet; the same dialog now asks for the other team's
        // score, named in its tv label.
        assertEquals("蓝鲸队最终比分", text(dialog.findViewById(R.id.tv)));
        ((EditText) dialog.findViewById(R.id.et)).setText("1");
        click(dialog.findViewById(R.id.urlBtn));
        // The second submit sends both scores, 3 as ascore and 1 as bscore, and the server moves
        // the record to eupc.
        waitFor(() -> "eupc".equals(l4.get("astatus").getAsString()));
        assertEquals(3, l4.get("ascore").getAsInt());
        assertEquals(1, l4.get("bscore").getAsInt());

        // 结束比赛 → the picker → the end screen, told which game and team
        click(games.getChildAt(0).findViewById(R.id.end));
        // The end picker is a plain Dialog, walked by position; child 2 of the first grandchild is
        // the entry that yields the 结束比赛 index extra checked below.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        click(((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2));
        Intent end = next(a, EndPlayActivity.class);
        assertEquals("结束比赛", end.getStringExtra("index"));
        assertEquals("1", end.getStringExtra("matchlogid"));
        assertEquals("1", end.getStringExtra("teamid"));
    }

    /** A game waiting for the other side: 上传比赛动态 opens the updates screen; the end choices are Chinese in any language. */
    @Test
    @Config(qualifiers = "en")
    public void readyGameTakesUpdatesAndEndsInChineseEverywhere() throws Exception {
        final JsonObject l1 = server.db.find("matchlogs", "matchlogid", "1");
        // With mready, row 0's yuxuan opens UpdateDataActivity instead of the BestPlayerActivity
        // that the first test reaches from a row without this status.
        l1.addProperty("astatus", "mready");
        signIn(1);
        MatchActivity a = open(MatchActivity.class, new Intent());
        RecyclerView games = games(a);
        click(games.getChildAt(0).findViewById(R.id.yuxuan));
        assertEquals("1", next(a, UpdateDataActivity.class).getStringExtra("matchlogid"));
        // Under the en qualifier the picker is walked by the same positions, and the index extra
        // must still be the Chinese 结束比赛.
        click(games.getChildAt(0).findViewById(R.id.end));
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        click(((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2));
        assertEquals("结束比赛", next(a, EndPlayActivity.class).getStringExtra("index"));
        // Puts matchlog 1 back without a status for the tests that follow.
        l1.remove("astatus");
    }

    /** Offline, the score is sent and the list asked again; then the user leaves: nothing is resent after. */
    @Test
    public void leavingWhileOfflineStopsTheResending() throws Exception {
        final JsonObject l4 = server.db.find("matchlogs", "matchlogid", "4");
        l4.addProperty("astatus", "end");
        signIn(1);
        // The controller is kept so the activity can later be driven down to destroy.
        ActivityController<MatchActivity> c = Robolectric.buildActivity(MatchActivity.class, new Intent()).setup();
        // Row 1 is matchlog 4, whose end status gives it the score button.
        click(games(c.get()).getChildAt(1).findViewById(R.id.llLabelBtn));
        c.get().getFragmentManager().executePendingTransactions();
        View dialog = ((DialogFragment) c.get().getFragmentManager().findFragmentByTag("mTournamentDescriptionDialogFrag")).getView();
        ((EditText) dialog.findViewById(R.id.et)).setText("3");
        // This submit only takes the first team's score of 3; nothing is sent yet.
        click(dialog.findViewById(R.id.urlBtn));
        ((EditText) dialog.findViewById(R.id.et)).setText("1");
        // With no active network and the server stopped, the next submit's request fails and the
        // screen goes into its resend path.
        shadowOf((ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The port is kept so the finally block restarts the server on the same address for later
        // tests.
        int port = HttpUrl.get(server.base()).port();
        server.stop();
        try {
            dialog.findViewById(R.id.urlBtn).performClick();
            // The whole lifecycle down to destroy runs while the send is failing; no resend may
            // start after this.
            c.pause().resume().pause().stop().destroy();
            // A fixed 500 ms wait gives any resend the screen had scheduled time to fire before
            // the checks.
            long end = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            server.start(port);
        }
        // No OkGo call is still running and the record keeps its end status, so no score reached
        // the server.
        assertEquals(0, OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount());
        assertEquals("end", l4.get("astatus").getAsString());
        l4.remove("astatus");
    }

    @Test
    public void signedOutMemberIsSentToSignIn() throws Exception {
        // Member 3's mid is stored locally while the server's online set loses it, so the screen's
        // calls are answered as signed out.
        prefs().edit().putString("LZSNMID", "3").commit();
        server.db.online.remove("3");
        MatchActivity a = open(MatchActivity.class, new Intent());
        // Laying the pager out creates the arranged-games fragment, whose request gets the
        // signed-out answer.
        fragmentView(a, TournaMentArrangeMentFragment.class);
        // On that answer the screen writes 未登录 into LZSNMID and starts LoginActivity2.
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")));
        next(a, LoginActivity2.class);
    }
}
