/*
 * Robolectric tests of match group 1's invitation list, opened with matchid 1 through invites().
 * One test adds a second invite with status 4 and checks each row's name and status label, and
 * that the toolbar image starts SearchResultActivity with the same matchid. The other checks the
 * toast for a member outside the group and the redirect for a signed-out member.
 */
package com.calvaza.dragonball.firstpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.firstpage.activity.AddMembers4Activity;
import com.calvaza.dragonball.main.firstpage.activity.SearchResultActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A match group's invitations and how each stands. */
public class InvitesTest extends FirstPageFragmentTestBase {

    private static AddMembers4Activity invites() {
        return open(AddMembers4Activity.class, new Intent().putExtra("matchid", "1"));
    }

    @Test
    public void listsTheGroupsInvitationsAndOpensTheSearch() throws Exception {
        // A second invite in group 1, sent by member 2 to member 3 with status 4. The list then
        // has two rows, and this one shows the joined label while the first still waits for a
        // reply.
        JsonObject taken = new JsonObject();
        taken.addProperty("id", 2);
        taken.addProperty("groupid", 1);
        taken.addProperty("mid", 3);
        taken.addProperty("frommid", 2);
        taken.addProperty("status", "4");
        server.db.all("groupinvites").add(taken);
        signIn(2);
        AddMembers4Activity a = invites();
        RecyclerView list = rows(a.getWindow().getDecorView(), R.id.id_recyclerview, 2);
        assertEquals("邀请列表", text(a.toolBarLabel));
        assertEquals("张伟", text(row(list, 0), R.id.name));
        assertEquals("等待回复", text(row(list, 0), R.id.status));
        assertEquals("王磊", text(row(list, 1), R.id.name));
        assertEquals("已加入", text(row(list, 1), R.id.status));
        click(a.toolBarRightImg);
        assertEquals("1", next(a, SearchResultActivity.class).getStringExtra("matchid"));
    }

    @Test
    public void onlyTheGroupsMembersSeeItAndASignedOutMemberGoesToSignIn() throws Exception {
        // Member 1 is not in group 1, so the server's refusal arrives only as a toast.
        signIn(1);
        invites();
        waitFor(() -> "您不在该队伍中".equals(toast()));

        // Member 3 is written to prefs without signIn, so the list request meets the signed-out
        // case; the screen clears LZSNMID and starts LoginActivity2.
        prefs().edit().putString("LZSNMID", "3").commit();
        AddMembers4Activity a = invites();
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")));
        next(a, LoginActivity2.class);
    }
}
