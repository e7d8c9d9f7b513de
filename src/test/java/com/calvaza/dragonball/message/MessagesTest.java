package com.calvaza.dragonball.message;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.message.MyConversatonListFragment;
import com.calvaza.dragonball.main.message.activity.MessageFromFragActivity;
import com.calvaza.dragonball.main.message.activity.SearchDetailMessageActivity;
import com.google.gson.JsonObject;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import org.junit.Before;
import org.junit.Test;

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

    private static Intent profile(String username) {
        return new Intent().putExtra("username", username);
    }

    @Test
    public void messagesTabListsFriendsAndOpensProfileAndCustomerService() throws Exception {
        FragmentActivity host = host(new MyConversatonListFragment());
        final RecyclerView list = host.findViewById(R.id.id_recyclerview);
        final TextView kefu = host.findViewById(R.id.kefu).findViewById(R.id.itemConversationListName);
        waitFor(() -> list.getAdapter() != null && "小龙客服".equals(kefu.getText().toString()));
        assertEquals(1, list.getAdapter().getItemCount());
        TextView row = laidOut(list).getChildAt(0).findViewById(R.id.itemConversationListName);
        assertEquals("李强", row.getText().toString());

        laidOut(list).getChildAt(0).performClick();
        assertEquals("m2", next(host, MessageFromFragActivity.class).getStringExtra("username"));
        host.findViewById(R.id.kefu).performClick();
        assertEquals("kf1", next(host, ChatActivity.class).getStringExtra("userId"));
    }

    @Test
    public void customerServiceOffDutyIsToldNotOpened() throws Exception {
        JsonObject agent = server.db.find("kefu", "kf", "kf1");
        agent.addProperty("online", "n");
        try {
            FragmentActivity host = host(new MyConversatonListFragment());
            final TextView kefu = host.findViewById(R.id.kefu).findViewById(R.id.itemConversationListName);
            waitFor(() -> "小龙客服".equals(kefu.getText().toString()));
            host.findViewById(R.id.kefu).performClick();
            assertEquals("客服暂不在线，请稍后再试", toast());
            assertFalse(started(host));
        } finally {
            agent.addProperty("online", "y");
        }
    }

    @Test
    public void messagesTabSignedOutGoesToSignIn() throws Exception {
        server.db.online.remove("1");
        FragmentActivity host = host(new MyConversatonListFragment());
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")) && started(host));
        next(host, LoginActivity2.class);
    }

    @Test
    public void friendsProfileStartsChatAndShowsDetail() throws Exception {
        MessageFromFragActivity a = open(MessageFromFragActivity.class, profile("m2"));
        waitFor(() -> "李强".equals(text(a, R.id.activityMessageFromFragLabel)));
        assertEquals("发起聊天", text(a, R.id.activityMessageFromFragBtn));
        click(a, R.id.activityMessageFromFragBtn);
        assertEquals("m2", next(a, ChatActivity.class).getStringExtra("userId"));

        click(a, R.id.detail);
        SearchDetailMessageActivity d = follow(a, SearchDetailMessageActivity.class);
        waitFor(() -> "李强".equals(text(d, R.id.activitySearchDetailName)));
        assertEquals("男", text(d, R.id.activitySearchDetailSexLabel));
        assertEquals("178cm/70kg", text(d, R.id.activitySearchDetailHeightHightLabel));
        click(d, R.id.activitySearchDetailBack);
        assertEquals(true, d.isFinishing());
    }

    @Test
    public void nonFriendIsAskedOnce() throws Exception {
        MessageFromFragActivity a = open(MessageFromFragActivity.class, profile("m3"));
        waitFor(() -> "王磊".equals(text(a, R.id.activityMessageFromFragLabel)));
        assertEquals("添加好友", text(a, R.id.activityMessageFromFragBtn));
        click(a, R.id.activityMessageFromFragBtn);
        waitFor(() -> "好友申请已发送".equals(toast()));
        JsonObject apply = server.db.find("relationapplies", "friendmid", "3");
        assertNotNull(apply);
        assertEquals("1", apply.get("mid").getAsString());
        assertFalse(started(a));

        click(a, R.id.activityMessageFromFragBtn);
        waitFor(() -> "已发送过申请，请等待对方同意".equals(toast()));
        assertEquals(1, server.db.where("relationapplies", "friendmid", "3").size());
    }

    @Test
    public void profileOfUnknownMemberOrSignedOut() throws Exception {
        MessageFromFragActivity a = open(MessageFromFragActivity.class, profile("m99"));
        waitFor(() -> "该用户不存在".equals(toast()));
        server.db.online.remove("1");
        MessageFromFragActivity b = open(MessageFromFragActivity.class, profile("m2"));
        waitFor(() -> started(b));
        next(b, LoginActivity2.class);
        assertEquals("未登录", prefs().getString("LZSNMID", ""));
    }
}
