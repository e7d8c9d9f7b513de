/*
 * Tests the older me screens that talk to the backend, with member 1 signed in before each test.
 * matchingGroup adds a group for game 1 with status "2", led by member 1 with member 2 as a
 * player; each test that uses it removes it at the end, because the backend data is shared. The
 * tests cover the matches list and its row click, stopping a match and the case with no entry, the
 * collection list with its delete, and feedback, both sent and blank.
 */
package com.calvaza.dragonball.me.older;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvaza.dragonball.AppTest;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.me.MatchActivity;
import com.calvaza.dragonball.main.me.MeCollectionActivity;
import com.calvaza.dragonball.main.me.MeFeedBackActivity;
import com.calvaza.dragonball.main.me.SetMatchingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older me screens in main/me/ that talk to the backend, each opened as its caller would open it
 * (nothing in the program starts them: MatchActivity, MeCollectionActivity and MeFeedBackActivity with no
 * extras, SetMatchingActivity as MatchActivity starts it).
 */
public class OlderScreensTest extends AppTest {

    @Before
    public void signedIn() {
        // Every test here runs as member 1, whose group and collections the assertions count.
        signIn(1);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Gives the list an exact 1080 by 1920 size and lays it out, so that RecyclerView creates its
     * child rows.
     */
    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Member 1 enters game 1 with member 2 as captain of a group that is matching. */
    private static JsonObject matchingGroup() {
        JsonObject g = new JsonObject();
        // Takes the next free groupid, so the new group cannot collide with a seeded one.
        g.addProperty("groupid", server.db.nextId("groups", "groupid"));
        g.addProperty("gameid", 1);
        g.addProperty("type", "m");
        // Status "2" is the state the screens show as 匹配中.
        g.addProperty("status", "2");
        g.addProperty("leader", 1);
        JsonArray members = new JsonArray();
        for (int mid : new int[]{1, 2}) {
            JsonObject m = new JsonObject();
            m.addProperty("mid", mid);
            members.add(m);
        }
        g.add("members", members);
        server.db.all("groups").add(g);
        return g;
    }

    @Test
    public void matchListsApplicationsAndOpensOne() throws Exception {
        JsonObject g = matchingGroup();
        MatchActivity a = open(MatchActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.id_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // With one group loaded, the empty view is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.matchEmpty).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        layOut(list);
        View row = list.getChildAt(0);
        assertEquals("城市杯五人制联赛", text(row, R.id.meMatchName));
        assertEquals("匹配中", text(row, R.id.meMatchStatus));
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SetMatchingActivity.class.getName(), next.getComponent().getClassName());
        // The row opens SetMatchingActivity with the group's gameid, "1", as matchid.
        assertEquals(g.get("gameid").getAsString(), next.getStringExtra("matchid"));
        server.db.all("groups").remove(g);
    }

    @Test
    public void setMatchingShowsApplicationAndStopsIt() throws Exception {
        JsonObject g = matchingGroup();
        SetMatchingActivity a = open(SetMatchingActivity.class, new Intent().putExtra("matchid", "1"));
        // The status label is filled only after loading, so its text marks the moment the list is
        // ready too.
        waitFor(() -> "匹配中".equals(text(a.getWindow().getDecorView(), R.id.activitySetMatching)));
        assertEquals("终止比赛并退出", text(a.getWindow().getDecorView(), R.id.activitySetMatchingBtn));
        RecyclerView list = a.findViewById(R.id.id_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        layOut(list);
        assertEquals("张伟（队长）", text(list.getChildAt(0), R.id.activitySetMatchLabel));

        // Stopping sets the group back to status "1" and drops member 1. The captaincy passes to
        // the remaining member, 2.
        a.findViewById(R.id.activitySetMatchingBtn).performClick();
        waitFor(() -> "已终止匹配并退出".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", g.get("status").getAsString());
        assertEquals(1, g.getAsJsonArray("members").size());
        assertEquals("2", g.get("leader").getAsString());
        server.db.all("groups").remove(g);
    }

    /** A row view reused for a row that is not matched keeps no chat of the matched row it showed before. */
    @Test
    public void matchRowOfAnotherStatusLosesTheChatOfTheRowBefore() throws Exception {
        JsonObject matched = matchingGroup();
        // Giving this group a teamid makes it the matched row. The second group stays unmatched.
        matched.addProperty("teamid", 9);
        JsonObject g = matchingGroup();
        MatchActivity a = open(MatchActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.id_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound to two positions in turn, as a recycled row view would be.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        // The matched row's time view gets a click listener, which opens its chat.
        assertTrue(row.itemView.findViewById(R.id.meMatchTime).hasOnClickListeners());
        adapter.bindViewHolder(row, 1);
        assertEquals("正在为您匹配对手", text(row.itemView, R.id.meMatchTime));
        // After rebinding to the unmatched row, the time view shows the matching text and has no
        // listener left.
        assertFalse(row.itemView.findViewById(R.id.meMatchTime).hasOnClickListeners());
        server.db.all("groups").remove(matched);
        server.db.all("groups").remove(g);
    }

    @Test
    public void setMatchingWithoutApplicationSaysSo() throws Exception {
        // Member 1 has no entry for game 2. The first tap shows a toast, and the second must still
        // leave the screen open.
        SetMatchingActivity a = open(SetMatchingActivity.class, new Intent().putExtra("matchid", "2"));
        a.findViewById(R.id.activitySetMatchingBtn).performClick();
        waitFor(() -> "没有该赛事的报名".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.activitySetMatchingBtn).performClick();
        assertFalse(a.isFinishing());
    }

    @Test
    public void collectionListsAndDeletes() throws Exception {
        MeCollectionActivity a = open(MeCollectionActivity.class, new Intent());
        ListView list = a.findViewById(R.id.test);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Asking the adapter for a row view directly avoids laying out the ListView.
        View row = list.getAdapter().getView(0, null, list);
        String first = text(row, R.id.content);
        // Deleting the first collection removes it from the list and from the backend. The row
        // that moves up holds different content.
        row.findViewById(R.id.btnUnRead).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, server.db.where("collects", "mid", "1").size());
        assertFalse(first.equals(text(list.getAdapter().getView(0, null, list), R.id.content)));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        MeFeedBackActivity a = open(MeFeedBackActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.activityFeedBackEt)).setText("希望增加夜场比赛");
        // With text typed, the send view is clickable, and both it and its icon are shown.
        assertTrue(a.findViewById(R.id.activityFeedBack).isClickable());
        assertTrue(a.findViewById(R.id.activityFeedBack).isShown() && a.findViewById(R.id.activityFeedBackIv).isShown());
        a.findViewById(R.id.activityFeedBack).performClick();
        waitFor(a::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The comment is looked up by its content, then checked to carry the signed-in mid "1".
        JsonObject c = server.db.find("comments", "content", "希望增加夜场比赛");
        assertNotNull(c);
        assertEquals("1", c.get("mid").getAsString());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        MeFeedBackActivity a = open(MeFeedBackActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.activityFeedBackEt)).setText("  ");
        // Blank text makes the send view unclickable.
        assertFalse("blank feedback can't be tapped", a.findViewById(R.id.activityFeedBack).isClickable());
        // performClick still runs the click listener on a view that is not clickable, so the
        // screen's own blank check is what shows the toast.
        a.findViewById(R.id.activityFeedBack).performClick();
        waitFor(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
