/*
 * Static helpers shared by the messages, find and shop tests, built on Robolectric. Screens are
 * opened fully set up, and every tap runs the main looper so posted work is done before the next
 * check. Started activities are read from Robolectric's queue of Intents: next() takes one off,
 * while started() only looks.
 */
package com.calvaza.dragonball.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvaza.dragonball.AppTest;
import com.calvaza.dragonball.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the messages, find and shop tests: open screens, tap, read, follow what they start. */
public abstract class MsgTestBase extends AppTest {

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity the given one started last, with its Intent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the Intent off the queue, so a later next() sees the activity's following start.
        return open(type, next(from, type));
    }

    /** The next Intent the activity started, checked to be for the given screen. */
    protected static Intent next(Activity from, Class<?> type) {
        // getNextStartedActivity removes the Intent it returns, so calls see starts in the order
        // they happened.
        Intent i = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("nothing started", i);
        org.junit.Assert.assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** True once the activity has started an activity (the Intent stays for next()). */
    protected static boolean started(Activity from) {
        // peek leaves the Intent queued, so started() can be polled inside waitFor.
        return shadowOf(from).peekNextStartedActivity() != null;
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the tap posted before the caller checks anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        // Null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the tab screen and switches to the given tab (R.id.mainTabMessage, R.id.mainTabFind, ...). */
    protected static MainActivity tab(int tabId) {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, tabId);
        return main;
    }

    /** The view of the tab screen's fragment of the given type. */
    protected static android.view.View tabView(MainActivity main, Class<?> type) {
        // Only fragments the manager holds are searched, and the first of the type wins.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Lays the list out so its rows exist as views. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        // Exact measure specs size the list to the full frame, whatever its layout params.
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
