/*
 * Drives the report screen: it checks the four reasons, shows that ticking a second reason unticks
 * the first, shows that the report button only toasts, and shows that a signed-out member is sent
 * to sign-in.
 */
package com.calvaza.dragonball.firstpage;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.firstpage.activity.ReportActivity;
import com.calvaza.dragonball.main.firstpage.adatper.ReportCheckOneAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reporting a match: one reason at a time is ticked; the button only answers "举报成功" (it sends nothing). */
public class ReportActivityTest extends FirstPageFragmentTestBase {

    /**
     * Clicks the row at position and then lays the list out again. It returns the checkbox from
     * the ViewHolder tag of the rebound child, so the result reflects what the adapter drew after
     * the click. Position must be the index of a visible child.
     */
    private static CheckBox tick(ListView list, int position) {
        laidOut(list);
        list.performItemClick(list.getChildAt(position), position, position);
        return ((ReportCheckOneAdapter.ViewHolder) laidOut(list).getChildAt(position).getTag()).checkBox;
    }

    @Test
    public void ticksOneReasonAndReports() throws Exception {
        signIn(1);
        ReportActivity a = open(ReportActivity.class, new Intent());
        ListView reasons = a.findViewById(R.id.lv_check);
        assertEquals(4, reasons.getAdapter().getCount());
        assertEquals("存在欺诈骗钱行为", text(laidOut(reasons).getChildAt(2), R.id.itemReportCheckName));
        assertTrue(tick(reasons, 2).isChecked());
        assertTrue(tick(reasons, 0).isChecked());
        // Ticking row 0 after row 2 leaves only row 0 checked and moves the adapter's selected
        // position to 0, so at most one reason is ever selected.
        assertFalse(((ReportCheckOneAdapter.ViewHolder) laidOut(reasons).getChildAt(2).getTag()).checkBox.isChecked());
        assertEquals(0, ((ReportCheckOneAdapter) reasons.getAdapter()).getSelectPosition());

        click(a.findViewById(R.id.activityReportBtn));
        assertEquals("举报成功", toast());
        click(a.toolBarRightImg);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSignedOutMemberIsSentToSignIn() {
        // Storing "未登录" as the member id is how a signed-out state is set up.
        prefs().edit().putString("LZSNMID", "未登录").commit();
        next(open(ReportActivity.class, new Intent()), LoginActivity2.class);
    }
}
