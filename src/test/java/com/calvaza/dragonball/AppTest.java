/*
 * Base class for the Robolectric tests. The server is started before any test of a class runs, and
 * its start result goes into the dragonball.server property. Helpers drive the main looper until
 * asynchronous replies have been handled, and set the sign-in state on both the server and the
 * app.
 */
package com.calvaza.dragonball;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend stand-in per test class, on a free port, with the setting
 * dragonball.server pointing the app (its real App from the manifest) at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so all tests of one class share this server and its data. A test that changes
     * server.db must undo that change itself.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
        // Port 0 lets the system pick a free port, and the returned string is the address the app
        // is pointed at.
        System.setProperty("dragonball.server", server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("dragonball.server");
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second limit. Each round idles the main looper first, so callbacks posted from
        // network threads run before the condition is checked.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Fails with this message once the deadline passes without the condition holding;
            // otherwise it polls every 20 ms.
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Waits until no request is on its way, then runs the main looper so that their replies are handled. */
    protected static void settle() throws Exception {
        final okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LZSN", Context.MODE_PRIVATE);
    }

    /** Signs the member in on the server and in the app's preferences, as a sign-in does. */
    protected static void signIn(int mid) {
        server.db.online.add(String.valueOf(mid));
        // commit writes synchronously, so the app sees the member id on its next read.
        prefs().edit().putString("LZSNMID", String.valueOf(mid)).commit();
    }
}
