/*
 * Tests for the team members screen of a match, run against the test backend from
 * MatchActivityTestBase. A fourth member is added once for the class so that the player search can
 * find him. The helpers look up group 1 and wait for a list to load its rows before laying it out.
 * The tests cover handing over the captaincy, inviting extra players, opening an unknown team, a
 * player leaving, and a session the server no longer knows.
 */
package com.calvaza.dragonball.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.me.activity.AddMembers5Activity;
import com.calvaza.dragonball.main.me.activity.SearchResult2Activity;
import com.calvaza.dragonball.main.me.activity.SetMatchingActivity;
import com.calvaza.dragonball.main.me.activity.UrlMatchActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 设置队员 (a team I play in): members and captain, change captain, invite extra players, leave. */
public class SetMatchingActivityTest extends MatchActivityTestBase {
    /**
     * Shared by several tests: matchid "1" selects group 1, in which member 2 is captain and
     * member 3 plays.
     */
    private static final Intent TEAM = new Intent().putExtra("matchid", "1");

    /**
     * Runs once before the class, and the server data is static, so member 4 stays present for
     * every test here.
     */
    @BeforeClass
    public static void aFourthPlayer() {
        // His mobile number starts with 1380000000, the search key used below, so he appears as
        // the third search result.
        server.db.all("members").add(new JsonParser().parse(
                "{\"mid\": 4, \"mobile\": \"13800000004\", \"password\": \"123456\", \"name\": \"赵明\", \"icon\": \"http://img.example/m4.png\"}"));
    }

    private static JsonObject group() {
        return server.db.find("groups", "groupid", "1");
    }

    /**
     * Waits for the adapter to be set and to hold the expected count. It then lays the list out so
     * that getChildAt returns rows.
     */
    private static RecyclerView list(final android.app.Activity a, final int count) throws Exception {
        final RecyclerView list = a.findViewById(R.id.id_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return laidOut(list);
    }

    @Test
    public void showsMembersAndChangesCaptain() throws Exception {
        signIn(2);
        SetMatchingActivity a = open(SetMatchingActivity.class, TEAM);
        final RecyclerView members = list(a, 2);
        // The captain's row comes first, with 队长 in full-width brackets.
        assertEquals("李强（队长）", text(members.getChildAt(0).findViewById(R.id.activitySetMatchLabel)));
        // Places are counted against 12: 2 members leaves 12 - 2 = 10 more that may be added.
        assertEquals("队伍人数：2/12（可多添加10名）", text(a.findViewById(R.id.activitySetMatchingStatus)));
        // the captain may hand over to a player once the group's state has come
        waitFor(() -> laidOut(members).getChildAt(1).findViewById(R.id.activitySetMatchLeader).getVisibility() == View.VISIBLE);
        click(members.getChildAt(1).findViewById(R.id.activitySetMatchLeader));
        // Row 1 is member 3; handing over sets group 1's leader to "3".
        waitFor(() -> "3".equals(str(group(), "leader")));

        assertEquals(View.VISIBLE, a.toolBarRightLabel.getVisibility());
        click(a.toolBarRightLabel);
        // The toolbar label opens the group rules page in UrlMatchActivity.
        assertEquals("https://api.matchapp.example/txt/group", next(a, UrlMatchActivity.class).getStringExtra("url"));
    }

    @Test
    public void invitesExtraPlayers() throws Exception {
        signIn(2);
        SetMatchingActivity team = open(SetMatchingActivity.class, TEAM);
        list(team, 2);
        // The extra-places entry opens the invitations list for the same matchid.
        click(team.findViewById(R.id.activitySetMatchingOut));
        Intent invites = next(team, AddMembers5Activity.class);
        assertEquals("1", invites.getStringExtra("matchid"));
        AddMembers5Activity invited = open(AddMembers5Activity.class, invites);
        // One invitation is already pending, so it shows 等待同意.
        assertEquals("等待同意", text(list(invited, 1).getChildAt(0).findViewById(R.id.status)));

        click(invited.toolBarRightImg);
        SearchResult2Activity search = open(SearchResult2Activity.class, next(invited, SearchResult2Activity.class));
        EditText key = search.findViewById(R.id.selectEt);
        key.setText("1380000000");
        shadowOf(search).setCurrentFocus(key);
        // This fires the field's own IME action, its options masked to the action bits, which is
        // how the screen runs a search from the keyboard.
        key.onEditorAction(key.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        RecyclerView found = list(search, 3);
        // The search returns three members whose numbers start with the key. The first has already
        // been invited.
        assertEquals("已邀请", text(found.getChildAt(0).findViewById(R.id.status)));
        assertEquals("赵明", text(found.getChildAt(2).findViewById(R.id.name)));
        click(found.getChildAt(2).findViewById(R.id.status));
        // Inviting member 4 adds a groupinvites record, after which his row reads 已邀请.
        waitFor(() -> server.db.find("groupinvites", "mid", "4") != null);
        waitFor(() -> "已邀请".equals(text(laidOut(found).getChildAt(2).findViewById(R.id.status))));
        // A second tap on an invited row must not produce the "already invited" toast.
        click(found.getChildAt(2).findViewById(R.id.status));
        settle();
        assertNotEquals("已邀请过该球员", toast());

        // Reopening the invitations list now holds two entries: the pending one and member 4's.
        assertEquals(2, list(open(AddMembers5Activity.class, invites), 2).getAdapter().getItemCount());
    }

    @Test
    public void extraPlacesWaitForTheTeam() throws Exception {
        signIn(2);
        // There is no team for matchid 99, so once loading settles the extra-places entry starts
        // nothing.
        SetMatchingActivity a = open(SetMatchingActivity.class, new Intent().putExtra("matchid", "99"));
        settle();
        click(a.findViewById(R.id.activitySetMatchingOut));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aPlayerLeavesTheTeam() throws Exception {
        // Group 9 has member 4 as leader and member 3 as a player. Member 3 leaves, and the screen
        // closes.
        server.db.all("groups").add(new JsonParser().parse(
                "{\"groupid\": 9, \"gameid\": 2, \"type\": \"m\", \"status\": \"1\", \"leader\": 4, \"members\": [{\"mid\": 4}, {\"mid\": 3}]}"));
        signIn(3);
        SetMatchingActivity a = open(SetMatchingActivity.class, new Intent().putExtra("matchid", "9"));
        list(a, 2);
        click(a.findViewById(R.id.activitySetMatchingBtn));
        waitFor(a::isFinishing);
        // Only member 3 is removed; the leader stays in members.
        assertEquals("[{\"mid\":4}]", server.db.find("groups", "groupid", "9").get("members").toString());
    }

    @Test
    public void signedOutMemberIsSentToSignIn() throws Exception {
        // The local prefs say member 1, but the server no longer lists that session as online. The
        // screen is expected to clear LZSNMID to 未登录 and open sign-in.
        prefs().edit().putString("LZSNMID", "1").commit();
        server.db.online.remove("1");
        SetMatchingActivity a = open(SetMatchingActivity.class, TEAM);
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")));
        next(a, LoginActivity2.class);
    }
}
