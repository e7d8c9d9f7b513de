/*
 * Tests for the notices screen. A friend request from member 3 to member 1 is added to the test
 * backend, alongside a group invitation already held there. Both appear as rows, and each row's
 * button accepts its notice; the test then checks the backend's groups and relations. A signed-out
 * member is sent straight to sign-in.
 */
package com.calvaza.dragonball.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.me.activity.NewMessage2Activity;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 通知: a friend request and a group invitation, each answered with its button. */
public class NewMessage2ActivityTest extends MatchActivityTestBase {

    @Test
    public void listsNoticesAndAnswersThem() throws Exception {
        // This adds the friend request, from mid 3 to friendmid 1 with status "1". The second row,
        // an invitation to 李强的队伍, comes from the backend's existing data.
        server.db.all("relationapplies").add(new JsonParser().parse(
                "{\"id\": 1, \"mid\": 3, \"friendmid\": 1, \"status\": \"1\", \"time\": \"1717200000\"}"));
        signIn(1);
        NewMessage2Activity a = open(NewMessage2Activity.class, new Intent());
        final RecyclerView list = a.findViewById(R.id.id_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // laidOut gives the list a size so that its rows exist as child views before they are
        // read.
        laidOut(list);
        assertEquals("王磊", text(list.getChildAt(0).findViewById(R.id.activityNewMessageName)));
        assertEquals("李强", text(list.getChildAt(1).findViewById(R.id.activityNewMessageName)));
        assertEquals("李强的队伍", text(list.getChildAt(1).findViewById(R.id.TeamName)));

        // Accepting the group invitation in row 1 adds member 1 to group 1's members.
        click(list.getChildAt(1).findViewById(R.id.activityNewMessageBtn));
        // The list is laid out again because accepting rebinds the rows, and the old child views
        // may be stale.
        waitFor(() -> "已同意".equals(text(laidOut(list).getChildAt(1).findViewById(R.id.activityNewMessageBtn))));
        assertTrue(server.db.find("groups", "groupid", "1").toString().contains("{\"mid\":1}"));

        // Accepting the friend request in row 0 stores a relation from mid 3 to friendmid 1.
        click(list.getChildAt(0).findViewById(R.id.activityNewMessageBtn));
        waitFor(() -> "已同意".equals(text(laidOut(list).getChildAt(0).findViewById(R.id.activityNewMessageBtn))));
        assertTrue(server.db.all("relations").toString().contains("{\"mid\":3,\"friendmid\":1}"));
    }

    @Test
    public void signedOutMemberIsSentToSignIn() {
        // With LZSNMID set to 未登录, opening the notices goes straight to LoginActivity2.
        prefs().edit().putString("LZSNMID", "未登录").commit();
        NewMessage2Activity a = open(NewMessage2Activity.class, new Intent());
        next(a, LoginActivity2.class);
    }
}
