/*
 * Robolectric tests of the earlier-team-mates screen. One checks that member 1 sees a single mate
 * and that tapping the row ticks both its checkbox and the adapter's selection list. The other
 * checks that a member whose session the server no longer holds is signed out and sent to
 * LoginActivity2.
 */
package com.calvaza.dragonball.firstpage;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.firstpage.activity.GroupContactsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Earlier team mates, ticked one by one. */
public class GroupContactsActivityTest extends FirstPageFragmentTestBase {

    @Test
    public void listsTeamMatesAndTicksOne() throws Exception {
        signIn(1);
        GroupContactsActivity a = open(GroupContactsActivity.class, new Intent());
        ListView mates = a.findViewById(R.id.list);
        waitFor(() -> mates.getAdapter() != null && mates.getAdapter().getCount() == 1);
        laidOut(mates);
        assertEquals("李强", text(mates.getChildAt(0), R.id.activityGroupConstantName));
        mates.performItemClick(mates.getChildAt(0), 0, 0);
        assertTrue(((CheckBox) mates.getChildAt(0).findViewById(R.id.activityGroupConstantCheckBox)).isChecked());
        // getIsSelected is the adapter's own record of ticks; position 0 there must agree with the
        // visible checkbox.
        assertTrue(((GroupContactsActivity.MulAdapter) mates.getAdapter()).getIsSelected().get(0));
    }

    @Test
    public void aSignedOutMemberIsSentToSignIn() throws Exception {
        // Prefs still name member 2 while the server's online set lacks it. The screen's request
        // is expected to overwrite LZSNMID with the signed-out value and start LoginActivity2.
        prefs().edit().putString("LZSNMID", "2").commit();
        server.db.online.remove("2");
        GroupContactsActivity a = open(GroupContactsActivity.class, new Intent());
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")));
        next(a, LoginActivity2.class);
    }
}
