package com.calvaza.dragonball.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvaza.dragonball.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the messages, find and shop tests: open screens, tap, read, follow what they start. */
public abstract class MsgTestBase extends AppTest {

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity the given one started last, with its Intent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, next(from, type));
    }

    /** The next Intent the activity started, checked to be for the given screen. */
    protected static Intent next(Activity from, Class<?> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("nothing started", i);
        org.junit.Assert.assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** True once the activity has started an activity (the Intent stays for next()). */
    protected static boolean started(Activity from) {
        return shadowOf(from).peekNextStartedActivity() != null;
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Hosts a tab fragment the way the tab screen does: added hidden, then shown. */
    protected static FragmentActivity host(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).hide(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        return host;
    }

    /** Lays the list out so its rows exist as views. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
