/*
 * Starts MainActivity the way the launcher would and checks each bottom tab against data from the
 * shared server. One test starts signed in as member 1 and then withdraws the sign-in; the other
 * starts signed out and then signs in. Helpers search the visible view tree for a text and poll
 * for the sign-in screen being started. Relaunches go through ActivityController.newIntent, so the
 * same activity instance receives the new intent.
 */
package com.calvaza.dragonball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvaza.dragonball.login2.LoginActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens MainActivity; each tab shows what it loaded, signed in and signed out. */
public class MainActivityTest extends AppTest {

    private static ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // Resolving the launch intent from the manifest checks that MainActivity really is the
        // launcher, not just that it can be started.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static String seed(String coll, String field) {
        // Reads a field of the first seeded record of a collection, so the assertions follow the
        // server's data instead of repeating it.
        return server.db.all(coll).get(0).getAsJsonObject().get(field).getAsString();
    }

    private static boolean shows(View v, String text) {
        // Hidden views and their whole subtrees are skipped. A match is any TextView whose text
        // contains the given text, searched depth-first.
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitShows(Activity a, String text) throws Exception {
        waitFor(() -> shows(a.getWindow().getDecorView(), text));
    }

    private static void waitLogin(Activity a) throws Exception {
        waitFor(() -> {
            // Each call takes the next started intent off the queue, so intents for other
            // activities are consumed and dropped while polling.
            Intent next = shadowOf(a).getNextStartedActivity();
            return next != null && LoginActivity2.class.getName().equals(next.getComponent().getClassName());
        });
    }

    private static void tab(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs whatever the tab switch posted before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedInTabsThenSignOutReloadsMe() throws Exception {
        signIn(1);
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        waitShows(a, seed("games", "name"));
        assertTrue(a.findViewById(R.id.mainTabHome).isSelected());

        tab(a, R.id.mainTabMessage);
        waitShows(a, "李强"); // the friend of member 1
        tab(a, R.id.mainTabFind);
        assertTrue(a.findViewById(R.id.findActivity).isShown() && a.findViewById(R.id.findShopping).isShown());
        tab(a, R.id.mainTabMe);
        waitShows(a, "张伟");

        // signed out elsewhere, then MainActivity opened again: the me tab reloads and asks for a sign-in
        server.db.online.remove("1");
        // "未登录" is the value both tests use as the signed-out state of LZSNMID.
        prefs().edit().putString("LZSNMID", "未登录").commit();
        c.newIntent(new Intent(a, MainActivity.class));
        waitLogin(a);
    }

    @Test
    public void signedOutAsksForSignInThenSignInReloadsMe() throws Exception {
        prefs().edit().putString("LZSNMID", "未登录").commit();
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        waitShows(a, seed("games", "name"));

        tab(a, R.id.mainTabMessage);
        waitLogin(a);
        tab(a, R.id.mainTabMe);
        waitLogin(a);

        signIn(1);
        // Delivered with CLEAR_TOP. The me tab is expected to reload and show member 1's name.
        c.newIntent(new Intent(a, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        waitShows(a, "张伟");
    }
}
