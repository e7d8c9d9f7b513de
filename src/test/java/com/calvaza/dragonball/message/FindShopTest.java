/*
 * Robolectric tests that walk the find tab, the shop, the pay screen, an order's detail and the
 * image viewer, checking both what the screens show and what server.db holds afterwards. Each test
 * signs member 1 in, opens screens through the MsgTestBase helpers, and polls with waitFor until a
 * server reply has reached the views. It then follows the Intents each screen starts, one at a
 * time and in order. With no answer set on PayTask, paying ends on BuyFailActivity;
 * setNextAnswerForTest decides the next pay instead.
 */
package com.calvaza.dragonball.message;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.activity.ActivityActivity;
import com.calvaza.dragonball.main.activity.MoneyActivity;
import com.calvaza.dragonball.main.activity.ShoppingActivity;
import com.calvaza.dragonball.main.fragment.MoneyFragment;
import com.calvaza.dragonball.main.me.activity.BuyFailActivity;
import com.calvaza.dragonball.main.me.activity.BuySuccessActivity;
import com.calvaza.dragonball.main.me.activity.OrderDetailActivity;
import com.calvaza.dragonball.widgets.ImageShower;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find tab, the activity page, the shop and paying, against the backend and the payment stand-ins. */
public class FindShopTest extends MsgTestBase {

    @Before
    public void signedIn() {
        // Member 1 is the one the assertions below look for: orders carry mid "1" and signing out
        // removes "1" from server.db.online.
        signIn(1);
    }

    @Test
    public void findTabOpensActivitiesPageAndShop() throws Exception {
        MainActivity host = tab(R.id.mainTabFind);
        View tab = tabView(host, MoneyFragment.class);
        tab.findViewById(R.id.findActivity).performClick();
        // follow takes the host's first started Intent off the queue, so the next() below sees the
        // shop's Intent and not this one.
        ActivityActivity page = follow(host, ActivityActivity.class);
        WebView web = page.findViewById(R.id.activityWebView);
        // The page loads its HTML through loadDataWithBaseURL only after the server reply, so the
        // test polls the shadow until a load is recorded.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("周末五人制友谊赛"));
        assertEquals("活动", text(page, R.id.toolBarLabel));

        tab.findViewById(R.id.findShopping).performClick();
        next(host, ShoppingActivity.class);
    }

    /** Opens the shop, waits for its goods and taps buy: the pay screen with the goods. */
    private MoneyActivity payScreenFromShop() throws Exception {
        ShoppingActivity shop = open(ShoppingActivity.class, new Intent());
        // The goods name is filled only once the goods reply has come, and a buy tap before that
        // starts nothing (see buyWaitsForTheGoods).
        waitFor(() -> "龙珠".equals(text(shop, R.id.buyName)));
        assertEquals("销量：128", text(shop, R.id.buyNum));
        // At 1.00 each, totals equal the quantity: 3 gives 3.0 on screen and "3.00" on the server.
        assertEquals("¥1.00", text(shop, R.id.buyPrice));
        click(shop, R.id.buy);
        return follow(shop, MoneyActivity.class);
    }

    @Test
    public void shopThenPayUnpaidShowsFailure() throws Exception {
        MoneyActivity pay = payScreenFromShop();
        click(pay, R.id.payAdd);
        click(pay, R.id.payAdd);
        assertEquals("3", text(pay, R.id.payNum));
        assertEquals("3.0", text(pay, R.id.numMoney));
        click(pay, R.id.payZhiFuBao);
        click(pay, R.id.btn);
        // The screen starts the next activity only after the server has answered, hence the wait.
        waitFor(() -> started(pay));
        next(pay, BuyFailActivity.class);
        // Even a failed pay leaves an order stored, last in "orders", with this quantity, total
        // and status "2".
        JsonObject order = last("orders");
        assertEquals("1", order.get("mid").getAsString());
        assertEquals("3", order.get("number").getAsString());
        assertEquals("3.00", order.get("total").getAsString());
        assertEquals("2", order.get("status").getAsString());
        // The title is checked on a separately opened failure screen, since next() above only
        // checks the Intent.
        assertEquals("支付失败", text(open(BuyFailActivity.class, new Intent()), R.id.toolBarLabel));
    }

    @Test
    public void paidByTheStandInShowsSuccess() throws Exception {
        MoneyActivity pay = payScreenFromShop();
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "paid");
        // The pay screen gets this map from the next PayTask pay, and with it starts
        // BuySuccessActivity and toasts success.
        PayTask.setNextAnswerForTest(paid);
        click(pay, R.id.payZhiFuBao);
        click(pay, R.id.btn);
        waitFor(() -> started(pay));
        next(pay, BuySuccessActivity.class);
        assertEquals("支付成功", toast());
    }

    @Test
    public void payAgainFromOrderDetailSendsTheOrdersNumber() throws Exception {
        // An order already in server.db; the pay screen takes its quantity, 5, from it.
        String sn = "202405031015000002";
        // Counted first, so the last assertion proves paying again updates this order rather than
        // adding one.
        int orders = server.db.all("orders").size();
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("sn", sn));
        waitFor(() -> sn.equals(text(detail, R.id.sn)));
        click(detail, R.id.btn);
        MoneyActivity pay = follow(detail, MoneyActivity.class);
        assertEquals("5", text(pay, R.id.payNum));
        click(pay, R.id.payZhiFuBao);
        click(pay, R.id.btn);
        waitFor(() -> started(pay));
        next(pay, BuyFailActivity.class);
        // Looked up by sn: the same record now holds the payway chosen here and the total 5 ×
        // 1.00.
        JsonObject order = server.db.find("orders", "sn", sn);
        assertEquals("5", order.get("number").getAsString());
        assertEquals("5.00", order.get("total").getAsString());
        assertEquals("支付宝", order.get("payway").getAsString());
        assertEquals("paid again, not ordered anew", orders, server.db.all("orders").size());
    }

    @Test
    public void quantityTypedAndItsLimits() throws Exception {
        MoneyActivity pay = payScreenFromShop();
        // At quantity 1 the minus tap is refused with a toast.
        click(pay, R.id.payJian);
        assertEquals("最少购买一份龙珠", toast());
        ((android.widget.EditText) pay.findViewById(R.id.payNum)).setText("9999");
        // The typed quantity reaches payTotal only after the main looper runs posted work, hence
        // 300 ms of idling.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals("x9999", text(pay, R.id.payTotal));
        // At 9999 the plus tap is refused, so 9999 is the largest quantity that can be bought.
        click(pay, R.id.payAdd);
        assertEquals("一次最多购买一9999份龙珠", toast());
        click(pay, R.id.btn);
        assertEquals("请选择支付类型", toast());
        click(pay, R.id.payWX);
        click(pay, R.id.btn);
        // Choosing WeChat under Robolectric ends with the not-installed toast, and nothing is
        // started.
        assertEquals("微信未安装", toast());
        assertFalse(started(pay));
    }

    @Test
    public void buyWaitsForTheGoods() throws Exception {
        ShoppingActivity shop;
        // While this test holds server.db's monitor, any server code locking on db waits, so the
        // tap comes before the goods and must start nothing.
        synchronized (server.db) {
            shop = open(ShoppingActivity.class, new Intent());
            click(shop, R.id.buy);
        }
        assertFalse(started(shop));
    }

    @Test
    public void shopSignedOutBuyGoesToSignIn() throws Exception {
        ShoppingActivity shop = open(ShoppingActivity.class, new Intent());
        waitFor(() -> "龙珠".equals(text(shop, R.id.buyName)));
        // Writing "未登录" into LZSNMID marks the app signed out, and the buy tap then goes to
        // sign-in instead of the pay screen.
        prefs().edit().putString("LZSNMID", "未登录").commit();
        click(shop, R.id.buy);
        next(shop, LoginActivity2.class);
    }

    @Test
    public void paySignedOutGoesToSignIn() throws Exception {
        MoneyActivity pay = payScreenFromShop();
        // The server now treats member 1 as signed out while the app still holds its session.
        server.db.online.remove("1");
        click(pay, R.id.payZhiFuBao);
        click(pay, R.id.btn);
        waitFor(() -> started(pay));
        next(pay, LoginActivity2.class);
        // The app writes "未登录" back into LZSNMID when the server reports it signed out.
        assertEquals("未登录", prefs().getString("LZSNMID", ""));
    }

    /** The shop without network: a few resends, one message; a reply starts the count again. */
    @Test
    public void withoutNetworkTheShopStopsResendingAndTellsOnce() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Kept so the server comes back on the address the app was set up with.
        int port = HttpUrl.get(server.base()).port();
        server.stop();
        open(ShoppingActivity.class, new Intent());
        int sending = quiet();
        server.start(port);
        // Zero calls in flight after half a second means the shop has stopped resending.
        assertEquals(0, sending);
        assertEquals("网络不可用，请检查网络", toast());
        assertEquals(1, ShadowToast.shownToastCount());

        // A successful load in between starts the count again, so the next outage is told once
        // more and the toasts reach 2.
        ShoppingActivity shop = open(ShoppingActivity.class, new Intent());
        waitFor(() -> "龙珠".equals(text(shop, R.id.buyName)));
        server.stop();
        open(ShoppingActivity.class, new Intent());
        quiet();
        server.start(port);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** Runs the main looper for half a second; the requests still on their way then. */
    private static int quiet() throws Exception {
        // The end is fixed once, so the wait lasts 500 ms of wall time however often waitFor
        // polls.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        // Counts the calls OkGo's OkHttp client still has running.
        return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount();
    }

    private static JsonObject last(String collection) {
        // The last element is the one added most recently; an empty collection gives the index -1.
        return server.db.all(collection).get(server.db.all(collection).size() - 1).getAsJsonObject();
    }

    @Test
    public void imageShowerOpens() {
        ImageShower a = open(ImageShower.class, new Intent());
        assertFalse(a.isFinishing());
        // The first child of the content frame is the root of the screen's layout, whose first
        // child must be a shown ImageView.
        ViewGroup page = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.getChildAt(0) instanceof ImageView);
        assertTrue(page.getChildAt(0).isShown());
    }
}
