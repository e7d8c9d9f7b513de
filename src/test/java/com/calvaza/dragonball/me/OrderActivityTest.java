/*
 * Tests for the orders list and the order detail screen, run against the test backend from
 * MeFragmentTestBase. Member 1's list shows two orders, newest first. Tapping a row opens the
 * detail with the order's sn, and the detail's button leads to payment with the order attached.
 * Another member's request for the same sn is refused. The support icon requests the call
 * permission first and places the call only once the permission is granted.
 */
package com.calvaza.dragonball.me;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.activity.MoneyActivity;
import com.calvaza.dragonball.main.me.activity.OrderActivity;
import com.calvaza.dragonball.main.me.activity.OrderDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the list, a row's detail, buying again, an order that is not the member's. */
public class OrderActivityTest extends MeFragmentTestBase {

    @Test
    public void listsOrdersAndOpensTheDetail() throws Exception {
        signIn(1);
        final OrderActivity a = open(OrderActivity.class);
        final RecyclerView list = a.findViewById(R.id.id_recyclerview);
        // Member 1 has two orders in the backend; the wait lasts until both have loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        laidOut(list);
        View newest = list.getChildAt(0);
        assertEquals("待支付", ((android.widget.TextView) newest.findViewById(R.id.status)).getText().toString());
        // Only the first row, which is unpaid, shows buy-again. The second row keeps the space but
        // hides the button, so it is INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.buyAgain).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.buyAgain).getVisibility());
        newest.performClick();
        Intent detail = next(a, OrderDetailActivity.class);
        // The detail screen is opened by sn alone; everything else is loaded from the backend.
        assertEquals("202405031015000002", detail.getStringExtra("sn"));

        final OrderDetailActivity d = open(OrderDetailActivity.class, detail);
        waitFor(() -> "202405031015000002".equals(text(d, R.id.sn)));
        // The total is shown as a yuan amount with two decimals.
        assertEquals("¥5.00", text(d, R.id.total));
        assertEquals("商品未支付。", text(d, R.id.statusmsg1));
        click(d, R.id.btn);
        // Paying passes the loaded order to MoneyActivity as a serializable extra named
        // mOrderInfoData.
        assertNotNull(next(d, MoneyActivity.class).getSerializableExtra("mOrderInfoData"));
    }

    @Test
    public void refusesAnotherMembersOrder() throws Exception {
        // Member 2 asks for member 1's order. The backend answers as if the order did not exist,
        // and the pay button then starts nothing.
        signIn(2);
        OrderDetailActivity d = open(OrderDetailActivity.class, new Intent().putExtra("sn", "202405031015000002"));
        waitFor(() -> "订单不存在".equals(toast()));
        click(d, R.id.btn);
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void supportIconAsksForTheCallPermissionThenCalls() {
        signIn(1);
        OrderDetailActivity d = open(OrderDetailActivity.class, new Intent().putExtra("sn", "202405031015000002"));
        // Without CALL_PHONE granted, the first tap asks for the permission.
        d.toolBarRightImg.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
        // Clearing the started activities ensures that the check below sees only what the second
        // tap starts.
        shadowOf(d).clearNextStartedActivities();
        // Granting the permission through the shadow application makes the second tap call instead
        // of asking again.
        shadowOf(d.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        d.toolBarRightImg.performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(d).getNextStartedActivity().getAction());
    }
}
