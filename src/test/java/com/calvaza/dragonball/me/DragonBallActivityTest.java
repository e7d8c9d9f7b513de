/*
 * Tests the balance screen. It shows the "num" extra as given and lists member 1's two balance
 * logs in a RecyclerView. Its toolbar label opens DragonBallUrlActivity.
 */
package com.calvaza.dragonball.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.me.activity.DragonBallActivity;
import com.calvaza.dragonball.main.me.activity.DragonBallUrlActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The balance (龙珠) and its history, newest first, and the page that explains it. */
public class DragonBallActivityTest extends MeFragmentTestBase {

    @Test
    public void showsBalanceAndHistory() throws Exception {
        signIn(1);
        final DragonBallActivity a = open(DragonBallActivity.class, new Intent().putExtra("num", "30"));
        assertEquals("30", text(a, R.id.num));
        final RecyclerView list = a.findViewById(R.id.id_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // getChildAt returns rows only after layout, so the list is laid out before any row is
        // read.
        laidOut(list);
        // Row 0 is the daily sign-in entry, and row 1 shows the +20 amount.
        assertEquals("每日签到", ((TextView) list.getChildAt(0).findViewById(R.id.from)).getText().toString());
        assertEquals("+20", ((TextView) list.getChildAt(1).findViewById(R.id.moneyNum)).getText().toString());

        click(a, R.id.toolBarRightLabel);
        next(a, DragonBallUrlActivity.class);
    }
}
