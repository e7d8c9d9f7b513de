/*
 * Exercises the invite search screen against the test server. A key is typed into the search field
 * and submitted through its IME action. The result rows then show each player's invite state, and
 * tapping "邀请" turns that row into "已邀请" and stores an invite. Failing searches are checked for
 * the server's empty-key message, and a lost session resets the stored member id.
 */
package com.calvaza.dragonball.firstpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.firstpage.activity.SearchResultActivity;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Searching players to invite into an entry group, inviting one, and a search that fails. */
public class SearchResultActivityTest extends FirstPageFragmentTestBase {

    /**
     * Opens the screen with groupid passed in the "matchid" extra. It focuses the field and fires
     * the editor action masked out of its IME options, which is the same path as pressing the
     * keyboard's action key.
     */
    private static SearchResultActivity search(String groupid, String key) {
        SearchResultActivity a = open(SearchResultActivity.class, new Intent().putExtra("matchid", groupid));
        EditText et = a.findViewById(R.id.selectEt);
        et.setText(key);
        shadowOf(a).setCurrentFocus(et);
        et.onEditorAction(et.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        return a;
    }

    @Test
    public void findsPlayersAndInvitesOne() throws Exception {
        // Seeds group 21, led by member 1 and already holding member 3, so one search can show
        // both an invitable player and one already in the team.
        server.db.all("groups").add(new JsonParser().parse(
                "{\"groupid\": 21, \"gameid\": 1, \"type\": \"m\", \"status\": \"1\", \"leader\": 1, \"members\": [{\"mid\": 1}, {\"mid\": 3}]}"));
        signIn(1);
        SearchResultActivity a = search("21", "1380000000");
        RecyclerView found = rows(a, R.id.id_recyclerview, 2);
        assertEquals("李强", text(row(found, 0), R.id.name));
        assertEquals("13800000002", text(row(found, 0), R.id.phone));
        assertEquals("邀请", text(row(found, 0), R.id.status));
        assertEquals("已在队中", text(row(found, 1), R.id.status));

        click(row(found, 0).findViewById(R.id.status));
        waitFor(() -> "邀请已发送".equals(toast()));
        waitFor(() -> "已邀请".equals(text(row(found, 0), R.id.status)));
        // Once the invite is sent, the status view has no click listener left, so the same row
        // cannot invite twice. The invite stored for group 21 carries status "1".
        assertFalse(row(found, 0).findViewById(R.id.status).hasOnClickListeners());
        assertEquals("1", str(server.db.where("groupinvites", "groupid", "21").get(0), "status"));

        EditText key = a.findViewById(R.id.selectEt);
        key.setText("");
        // An empty key still goes to the server, and its error clears the rows found before.
        key.onEditorAction(key.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        waitFor(() -> "请输入手机号或名字".equals(toast()));
        assertEquals(0, laidOut(found).getChildCount());
    }

    @Test
    public void anEmptyKeyAndASignedOutMemberGetTheServersAnswer() throws Exception {
        signIn(2);
        search("1", "");
        waitFor(() -> "请输入手机号或名字".equals(toast()));

        // Member 3 is stored locally but is removed from the online set. The next search is
        // therefore refused as signed out, and the app writes "未登录" back.
        prefs().edit().putString("LZSNMID", "3").commit();
        server.db.online.remove("3");
        search("1", "李");
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")));
    }
}
