/*
 * Robolectric tests for the messages tab, a member's profile, a player's detail and adding friends
 * to a team, checked against the views and server.db. Each test signs member 1 in, opens a screen
 * and waits with waitFor until the server's reply has filled it. It then checks the toasts, the
 * Intents started and the records the server stored. Members are addressed by username, "m"
 * followed by their id, so m3's friend request is stored with friendmid "3".
 */
package com.calvaza.dragonball.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.message.MyConversatonListFragment;
import com.calvaza.dragonball.main.message.activity.AddMembersActivity;
import com.calvaza.dragonball.main.message.activity.MessageFromFragActivity;
import com.calvaza.dragonball.main.message.activity.SearchDetailMessageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab, a member's profile and a player's detail, against the backend stand-in. */
public class MessagesTest extends MsgTestBase {

    @Before
    public void signedIn() {
        signIn(1);
    }

    /**
     * MessageFromFragActivity reads the member to show from the "username" extra.
     */
    private static Intent profile(String username) {
        return new Intent().putExtra("username", username);
    }

    @Test
    public void messagesTabListsFriendsAndOpensProfileAndCustomerService() throws Exception {
        MainActivity host = tab(R.id.mainTabMessage);
        View tab = tabView(host, MyConversatonListFragment.class);
        final RecyclerView list = tab.findViewById(R.id.id_recyclerview);
        final TextView kefu = tab.findViewById(R.id.kefu).findViewById(R.id.itemConversationListName);
        // Both the friend list and the customer-service row come from server replies, so the test
        // waits for the adapter and the agent's name.
        waitFor(() -> list.getAdapter() != null && "小龙客服".equals(kefu.getText().toString()));
        assertEquals(1, list.getAdapter().getItemCount());
        // The list has no row views until it is laid out, hence laidOut.
        TextView row = laidOut(list).getChildAt(0).findViewById(R.id.itemConversationListName);
        assertEquals("李强", row.getText().toString());

        laidOut(list).getChildAt(0).performClick();
        // A friend's row opens their profile and passes their username.
        assertEquals("m2", next(host, MessageFromFragActivity.class).getStringExtra("username"));
        tab.findViewById(R.id.kefu).performClick();
        // The customer-service row opens a chat with the agent's kf value from the "kefu" record,
        // here kf1.
        assertEquals("kf1", next(host, ChatActivity.class).getStringExtra("userId"));
    }

    @Test
    public void customerServiceOffDutyIsToldNotOpened() throws Exception {
        JsonObject agent = server.db.find("kefu", "kf", "kf1");
        // The agent record is changed in place in server.db, so the server's next reply reports it
        // offline.
        agent.addProperty("online", "n");
        try {
            MainActivity host = tab(R.id.mainTabMessage);
            View tab = tabView(host, MyConversatonListFragment.class);
            final TextView kefu = tab.findViewById(R.id.kefu).findViewById(R.id.itemConversationListName);
            waitFor(() -> "小龙客服".equals(kefu.getText().toString()));
            tab.findViewById(R.id.kefu).performClick();
            assertEquals("客服暂不在线，请稍后再试", toast());
            assertFalse(started(host));
        } finally {
            // Put back in finally so later tests find the agent online even when an assertion
            // above fails.
            agent.addProperty("online", "y");
        }
    }

    @Test
    public void messagesTabSignedOutGoesToSignIn() throws Exception {
        server.db.online.remove("1");
        MainActivity host = tab(R.id.mainTabMessage);
        // Both the pref write and the start follow the server's signed-out reply, so one wait
        // covers both.
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")) && started(host));
        next(host, LoginActivity2.class);
    }

    @Test
    public void friendsProfileStartsChatAndShowsDetail() throws Exception {
        MessageFromFragActivity a = open(MessageFromFragActivity.class, profile("m2"));
        waitFor(() -> "李强".equals(text(a, R.id.activityMessageFromFragLabel)));
        // For a friend the button opens a chat; for anyone else it reads 添加好友 (see
        // nonFriendIsAskedOnce).
        assertEquals("发起聊天", text(a, R.id.activityMessageFromFragBtn));
        click(a, R.id.activityMessageFromFragBtn);
        assertEquals("m2", next(a, ChatActivity.class).getStringExtra("userId"));

        click(a, R.id.detail);
        SearchDetailMessageActivity d = follow(a, SearchDetailMessageActivity.class);
        waitFor(() -> "李强".equals(text(d, R.id.activitySearchDetailName)));
        // The detail fields come from the server's record for m2, with height and weight joined as
        // "178cm/70kg".
        assertEquals("男", text(d, R.id.activitySearchDetailSexLabel));
        assertEquals("178cm/70kg", text(d, R.id.activitySearchDetailHeightHightLabel));
        assertEquals("前锋", text(d, R.id.activitySearchDetailGoodLocationLabel));
        click(d, R.id.activitySearchDetailBack);
        assertEquals(true, d.isFinishing());
    }

    @Test
    public void nonFriendIsAskedOnce() throws Exception {
        // Signs the chat client in as m1, matching member 1; the callback ignores every outcome.
        EMClient.getInstance().login("m1", "", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        MessageFromFragActivity a = open(MessageFromFragActivity.class, profile("m3"));
        waitFor(() -> "王磊".equals(text(a, R.id.activityMessageFromFragLabel)));
        assertEquals("添加好友", text(a, R.id.activityMessageFromFragBtn));
        click(a, R.id.activityMessageFromFragBtn);
        waitFor(() -> "好友申请已发送".equals(toast()));
        // The request is stored with the sender's id in mid and the profile's member id in
        // friendmid.
        JsonObject apply = server.db.find("relationapplies", "friendmid", "3");
        assertNotNull(apply);
        assertEquals("1", apply.get("mid").getAsString());
        assertFalse(started(a));

        // A second tap adds nothing: the server answers with the already-sent toast and the record
        // count stays 1.
        click(a, R.id.activityMessageFromFragBtn);
        waitFor(() -> "已发送过申请，请等待对方同意".equals(toast()));
        assertEquals(1, server.db.where("relationapplies", "friendmid", "3").size());
    }

    @Test
    public void profileOfUnknownMemberOrSignedOut() throws Exception {
        MessageFromFragActivity a = open(MessageFromFragActivity.class, profile("m99"));
        // For an unknown username only a toast is shown and the screen stays open.
        waitFor(() -> "该用户不存在".equals(toast()));
        click(a, R.id.detail);
        click(a, R.id.activityMessageFromFragBtn);
        // The toolbar's right image opens a popup, and its second item is tapped; like the taps
        // above, it starts nothing when no member is loaded.
        a.toolBarRightImg.performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(1).performClick();
        assertFalse(started(a));
        // Signed out on the server, even a known member's profile sends the app to sign-in and
        // resets LZSNMID.
        server.db.online.remove("1");
        MessageFromFragActivity b = open(MessageFromFragActivity.class, profile("m2"));
        waitFor(() -> started(b));
        next(b, LoginActivity2.class);
        assertEquals("未登录", prefs().getString("LZSNMID", ""));
    }

    /** Taps before the friends have come do nothing; signed out on the server, the list tells so. */
    @Test
    public void addMembersBeforeTheListOrSignedOut() throws Exception {
        AddMembersActivity a;
        // While the test holds server.db's monitor, any server code locking on db waits, so both
        // taps land before the friends arrive and must not throw.
        synchronized (server.db) {
            a = open(AddMembersActivity.class, new Intent().putExtra("testIntent", "1"));
            click(a, R.id.activityCheckBoxConversationListBtn);
            click(a, R.id.fab);
        }
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter() != null);
        server.db.online.remove("1");
        AddMembersActivity b = open(AddMembersActivity.class, new Intent().putExtra("testIntent", "1"));
        waitFor(() -> "请先登录".equals(toast()));
        // The signed-out reply is told by a toast and does not close the screen.
        assertFalse(b.isFinishing());
    }

    @Test
    public void addMembersStartedWithTestIntentAddsCheckedFriends() throws Exception {
        JsonObject team = new JsonObject();
        // A new team with a fresh id and member 1 only, added to "gteams" so the screen can load
        // it.
        team.addProperty("teamid", server.db.nextId("gteams", "teamid"));
        team.addProperty("name", "测试队");
        JsonArray members = new JsonArray();
        members.add(1);
        team.add("members", members);
        server.db.all("gteams").add(team);

        AddMembersActivity a = open(AddMembersActivity.class,
                new Intent().putExtra("testIntent", team.get("teamid").getAsString()));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null);
        click(a, R.id.activityCheckBoxConversationListBtn);
        waitFor(() -> "请选择球员".equals(toast()));
        assertFalse(a.isFinishing());

        // Tapping a row checks it, and the tab label counts the checked rows.
        laidOut(list).getChildAt(0).performClick();
        assertEquals("已选择1项", text(a, R.id.tab));
        // The fab leaves the list's rows as they are but clears the selection, so the count drops
        // to 0.
        click(a, R.id.fab);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("已选择0项", text(a, R.id.tab));
        // This time the row is checked through its checkbox rather than the row itself.
        laidOut(list).getChildAt(0).findViewById(R.id.select_checkbox).performClick();
        click(a, R.id.activityCheckBoxConversationListBtn);
        waitFor(a::isFinishing);
        assertEquals("邀请成功", toast());
        // members is the same array that sits in server.db, so the server appending member 2, the
        // one friend listed, shows here.
        assertEquals("[1,2]", members.toString());
    }
}
