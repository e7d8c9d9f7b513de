/*
 * Helpers shared by the me-tab tests, all working on the in-process server and the prefs reached
 * through AppTest. Besides starting screens and checking what they start, plain or for a result
 * with its request code, it taps and types by view id, reads member records from server.db, puts a
 * member into the stale signed-in state, drives the list picker and the photo chooser, and can
 * make image uploads fail by swapping OkGo's client. Taps and dialog actions end by idling the
 * main looper so posted work runs before the test reads anything.
 */
package com.calvaza.dragonball.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvaza.dragonball.AppTest;
import com.calvaza.dragonball.R;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the me tab's tests (profile, collections, orders, balance, settings). */
public abstract class MeFragmentTestBase extends AppTest {

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume before the activity is handed back.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /** The next Intent the activity started, checked to be for the given screen. */
    protected static Intent next(Activity from, Class<?> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        // Compared by class name; a start of another screen fails the test even when the wanted
        // one comes later.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The next startActivityForResult of the activity, checked to be for the given screen and request code. */
    protected static ShadowActivity.IntentForResult nextForResult(Activity from, Class<?> type, int requestCode) {
        // Robolectric removes the entry it returns, so each call sees the next start for a result.
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", r);
        assertEquals(type.getName(), r.intent.getComponent().getClassName());
        // The request code is checked too; MeMessageActivityTest, for one, expects 5 for
        // verification and 4 for player information.
        assertEquals(requestCode, r.requestCode);
        return r;
    }

    protected static <V extends View> V laidOut(V v) {
        // Width is exact at 1080; height may grow to 4000, and layout uses at least 1920.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1920));
        return v;
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs what the click posted before the test reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only sets the text; the tap that follows does the looper idle.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static JsonObject member(int mid) {
        // Looks the member up by mid as text, e.g. member(1) finds the members record whose mid is
        // "1".
        return server.db.find("members", "mid", String.valueOf(mid));
    }

    protected static String field(JsonObject o, String name) {
        // A null object, a missing field or a JSON null all give "".
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** The app still holds the member's mid while the server has it signed out (its calls answer error 9). */
    protected static void staleSignIn(int mid) {
        // The commit writes prefs at once, so the screen opened next already reads this mid while
        // the server has dropped it from online.
        server.db.online.remove(String.valueOf(mid));
        prefs().edit().putString("LZSNMID", String.valueOf(mid)).commit();
    }

    /** In the picker on screen, taps the row at index and then the submit button. */
    protected static void pick(int index) {
        // Takes the newest dialog, so pick must come right after the tap that opened the picker.
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        // The first ListView found depth-first; performItemClick with a null view passes index as
        // both position and id.
        ListView list = find(root, ListView.class, null);
        list.performItemClick(null, index, index);
        // The submit button is found by its text, the app's stubs_picker_submit string in the
        // current locale.
        find(root, TextView.class, RuntimeEnvironment.getApplication().getString(R.string.stubs_picker_submit)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes every image upload (PUT) fail; gives the client to put back afterwards. */
    protected static OkHttpClient failUploads() {
        // The current client is kept to hand back, and the new one is built from it, so its
        // settings stay and only one interceptor is added.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            // Only PUT requests throw; calls with any other method go on unchanged.
            if ("PUT".equals(chain.request().method())) {
                throw new IOException("image store down");
            }
            return chain.proceed(chain.request());
        }).build());
        // The caller must set this client back, or later uploads in the same test keep failing.
        return client;
    }

    /** In the photo chooser on screen, takes a picture with the camera (a small bitmap). */
    protected static void takePhoto(Activity a) {
        // Item 0 of the chooser is taken as the camera; the test fails when no activity was
        // started for a result.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("no camera started", camera);
        // An 8x8 bitmap under "data", the way a camera capture returns its thumbnail.
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The result answers the very intent that was started, so the activity gets it with its
        // own request code.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, picture);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V find(View v, Class<V> type, String text) {
        // A null text matches any view of the type; a non-null text needs type to be TextView or a
        // subclass, since the view is cast to read it.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return (V) v;
        }
        if (v instanceof ViewGroup) {
            // Children are searched depth-first in order; the first match wins, and null comes
            // back when none matches.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
