/*
 * Checks the collections screen against the test server. Member 1 sees two collected games and
 * removes one with its row's button, member 3 gets the empty view, and a member the server has
 * signed out is sent to LoginActivity2.
 */
package com.calvaza.dragonball.me;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.me.activity.MeCollectionActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** My collections: the list, swipe-to-delete, the empty list, signed out. */
public class MeCollectionActivityTest extends MeFragmentTestBase {

    @Test
    public void listsCollectionsAndDeletesOne() throws Exception {
        signIn(1);
        final MeCollectionActivity a = open(MeCollectionActivity.class);
        final ListView list = a.findViewById(R.id.test);
        // The adapter is null until the list arrives, so the wait checks it before the count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.collectionEmpty).getVisibility());

        // The row is built straight from the adapter, so no layout pass is needed before tapping
        // its btnUnRead.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("校园足球联赛", ((TextView) row.findViewById(R.id.content)).getText().toString());
        row.findViewById(R.id.btnUnRead).performClick();
        // The count drops right after the tap; the 已取消收藏 toast, awaited next, follows the server's
        // answer.
        assertEquals(1, list.getAdapter().getCount());
        waitFor(() -> "已取消收藏".equals(toast()));
        // Member 1 keeps one collect on the server, the one for game 1.
        assertEquals(1, server.db.where("collects", "mid", "1").size());
        assertEquals("1", field(server.db.where("collects", "mid", "1").get(0), "gameid"));
    }

    @Test
    public void showsEmptyListAndSendsSignedOutToSignIn() throws Exception {
        signIn(3);
        final MeCollectionActivity a = open(MeCollectionActivity.class);
        waitFor(() -> a.findViewById(R.id.collectionEmpty).getVisibility() == View.VISIBLE);

        // The second member keeps mid 2 in prefs while the server has it signed out.
        staleSignIn(2);
        final MeCollectionActivity b = open(MeCollectionActivity.class);
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")));
        next(b, LoginActivity2.class);
    }
}
