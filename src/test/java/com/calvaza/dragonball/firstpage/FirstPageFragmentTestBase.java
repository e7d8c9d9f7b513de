/*
 * Shared helpers for Robolectric tests of the home tab's match screens, built on AppTest. They
 * start an activity, lay a list out so its rows exist as views, and wait until an adapter holds a
 * given count. They also tap and then drain the main looper, read texts, toasts and dialog
 * messages, and take the next started Intent off the activity's shadow. A subclass calls open
 * first, then rows or row to reach items, and next after a tap that should start a screen.
 */
package com.calvaza.dragonball.firstpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvaza.dragonball.AppTest;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home tab's match-screen tests: open a screen, lay rows out, tap, read, follow what starts. */
public abstract class FirstPageFragmentTestBase extends AppTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so views and any
     * request fired in those callbacks exist before the test reads them.
     */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next Intent the activity started, checked to be for the given screen. */
    protected static Intent next(Activity from, Class<?> type) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so a second call sees
        // the start after it; the class-name check fails if a different screen was started.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Measures and lays the view out so that its rows exist as views. */
    protected static <V extends View> V laidOut(V v) {
        // Width is fixed at exactly 1080 while height may grow up to 8000, so a list can measure
        // tall enough to bind every row instead of only a screenful.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        // The final height is never below 1920, even when the content measured shorter.
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1920));
        return v;
    }

    /** The list once its adapter holds count rows, laid out. */
    protected static RecyclerView rows(View root, int id, final int count) throws Exception {
        final RecyclerView list = root.findViewById(id);
        // Polls until the adapter is set and reports exactly count rows, which covers lists filled
        // by an asynchronous response; a list that never reaches count keeps the wait from
        // succeeding.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return laidOut(list);
    }

    protected static RecyclerView rows(Activity a, int id, int count) throws Exception {
        return rows(a.getWindow().getDecorView(), id, count);
    }

    protected static View row(RecyclerView list, int position) {
        // Laying out again first gives rows added since the last layout their view holders;
        // findViewHolderForAdapterPosition returns null for an unbound position, so a position
        // past the end throws NullPointerException here.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void click(View v) {
        v.performClick();
        // Idling the main looper runs whatever the click posted, such as toasts, dialog shows or
        // adapter updates, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    protected static String str(JsonObject o, String field) {
        // A null object, a missing field and a JSON null all give "", so str(null, "x") returns ""
        // and a comparison with an expected value fails instead of throwing.
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the latest dialog shown (AlertDialog of either kind). */
    protected static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        // android.R.id.message is the message TextView of both platform and support AlertDialogs;
        // a dialog without that view makes this throw NullPointerException.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
