/*
 * Helpers for MatchActivityTest: start an activity through Robolectric's full setup, lay views out
 * at a fixed 1080-pixel width so list rows exist as views, tap and then drain the main looper,
 * read text and toasts, and check the Intent started next.
 */
package com.calvaza.dragonball.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvaza.dragonball.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the my-matches and team tests: open a screen, lay views out, tap, read, follow what is started. */
public abstract class MatchActivityTestBase extends AppTest {

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume before the activity is handed back.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next Intent the activity started, checked to be for the given screen. */
    protected static Intent next(Activity from, Class<?> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        // The check compares class names, so a start of another screen fails the test even when
        // the wanted one comes after it in the queue.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Measures and lays the view (a list, a screen) out so that its rows exist as views. */
    protected static <V extends View> V laidOut(V v) {
        // Width is exact at 1080; height may grow to 4000, and layout uses at least 1920, so even
        // a short list gets a full screen of room.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1920));
        return v;
    }

    protected static void click(View v) {
        v.performClick();
        // Idling the main looper runs what the click posted before the test reads any result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** A field of a server object as text ("" when absent). */
    protected static String str(com.google.gson.JsonObject o, String field) {
        // A null object, a missing field or a JSON null all give "".
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
