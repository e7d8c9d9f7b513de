/*
 * Helpers that the sign-in tests share for driving activities under Robolectric. open builds and
 * sets up a screen; follow checks which screen an activity last started and opens that screen with
 * the same Intent. type, click and text act on views found by id. code, toast and password read
 * server.db or the latest toast, so a test can fetch the SMS code it was sent, wait for a message,
 * or check a stored password.
 */
package com.calvaza.dragonball.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calvaza.dragonball.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in tests' steps through the real screens. */
abstract class LoginTestBase extends AppTest {

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views can be typed
        // into and clicked as soon as this returns.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Opens the screen that the activity started last, with the Intent it gave. */
    static <T extends Activity> T follow(Activity from, Class<T> c) {
        Intent next = next(from);
        assertNotNull("nothing started", next);
        // A start of a different class fails here, rather than opening the wrong screen with an
        // Intent meant for another.
        assertEquals(c.getName(), next.getComponent().getClassName());
        return open(c, next);
    }

    static Intent next(Activity a) {
        // getNextStartedActivity removes the Intent it returns, so a second call yields the next
        // start or null; an Intent read by next cannot be read again by follow.
        return shadowOf(a).getNextStartedActivity();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the SMS code the server "sent" and returns it. */
    static String code(final String mobile, final String type) throws Exception {
        // Codes are keyed by the mobile number and the purpose joined by a colon, such as the
        // number followed by ":logincode" or ":reg".
        waitFor(() -> server.db.codes.containsKey(mobile + ":" + type));
        return server.db.codes.get(mobile + ":" + type);
    }

    static void toast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String password(String mobile) {
        return server.db.find("members", "mobile", mobile).get("password").getAsString();
    }
}
