/*
 * Robolectric tests of the notices screen. The first adds a pending friend request from member 3
 * to member 1, so member 1 sees that request above a group invite. Member 1 agrees to the invite
 * and then to the request, and the test checks the group's stored members, the button labels and
 * the extra row that joining adds. The second adds a member with no notices and checks that the
 * empty view shows over a list with zero rows.
 */
package com.calvaza.dragonball.firstpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.firstpage.activity.NewMessageActivity;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Notices: a group invite and a friend request, each taken with its agree button; no notices at all. */
public class NewMessageActivityTest extends FirstPageFragmentTestBase {

    @Test
    public void takesAGroupInviteAndAFriendRequest() throws Exception {
        // Request row 50 goes from mid 3 to friendmid 1, and its status "1" is what makes it list
        // with an agree button.
        server.db.all("relationapplies").add(new JsonParser().parse(
                "{\"id\": 50, \"mid\": 3, \"friendmid\": 1, \"status\": \"1\"}"));
        signIn(1);
        NewMessageActivity a = open(NewMessageActivity.class, new Intent());
        RecyclerView notices = rows(a, R.id.id_recyclerview, 2);
        assertEquals("王磊", text(row(notices, 0), R.id.activityNewMessageName));
        assertEquals("请求添加您为好友", text(row(notices, 0), R.id.message));
        assertEquals("李强", text(row(notices, 1), R.id.activityNewMessageName));
        assertEquals("邀请您一起参加城市杯五人制联赛", text(row(notices, 1), R.id.message));
        assertEquals("同意", text(row(notices, 1), R.id.activityNewMessageBtn));

        click(row(notices, 1).findViewById(R.id.activityNewMessageBtn));
        waitFor(() -> "已加入队伍".equals(toast()));
        // Agreeing to the invite reloads the list from 2 to 3 rows. The group now holds three
        // members, and the new row at position 2 reports the entry.
        rows(a, R.id.id_recyclerview, 3);
        assertEquals(3, server.db.find("groups", "groupid", "1").getAsJsonArray("members").size());
        assertEquals("已同意", text(row(notices, 1), R.id.activityNewMessageBtn));
        // An agreed row's button loses its click listener, so the same notice cannot be taken
        // twice.
        assertFalse(row(notices, 1).findViewById(R.id.activityNewMessageBtn).hasOnClickListeners());
        assertEquals("已报名城市杯五人制联赛", text(row(notices, 2), R.id.activityNewMessageName));
        assertEquals("组队中", text(row(notices, 2), R.id.message));

        click(row(notices, 0).findViewById(R.id.activityNewMessageBtn));
        waitFor(() -> "已添加好友".equals(toast()));
        // The friend request's label changes only after its response arrives, hence the wait
        // instead of an immediate assertion.
        waitFor(() -> "已同意".equals(text(row(notices, 0), R.id.activityNewMessageBtn)));
    }

    @Test
    public void aMemberWithoutNoticesSeesTheEmptyView() throws Exception {
        // Member 9 is added with no relations, invites or entries, so the notices request returns
        // nothing.
        server.db.all("members").add(new JsonParser().parse(
                "{\"mid\": 9, \"mobile\": \"13800000009\", \"password\": \"123456\", \"name\": \"新球员\", \"icon\": \"\"}"));
        signIn(9);
        NewMessageActivity a = open(NewMessageActivity.class, new Intent());
        waitFor(() -> a.findViewById(R.id.msgEmpty).getVisibility() == View.VISIBLE);
        assertTrue(((RecyclerView) a.findViewById(R.id.id_recyclerview)).getAdapter().getItemCount() == 0);
    }
}
