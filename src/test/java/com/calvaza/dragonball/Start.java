/*
 * A launch run rather than an assertion test. It starts whatever activity the manifest marks as
 * launcher and waits until both the network and the main looper stay quiet. It then prints the
 * visible texts to standard output and renders the decor view into a PNG. Native graphics mode and
 * the fixed screen qualifiers give the bitmap real pixels at a fixed size.
 */
package com.calvaza.dragonball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see the README): `mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false`.
 * With the backend stand-in running and the setting dragonball.server pointing at it (AppTest), Robolectric
 * starts the launcher activity of the manifest, waits for the server's replies, prints the texts shown on
 * screen and writes target/screenshots/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // the replies are in when no request is in flight and the main looper stays idle for a while
        final Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // An array, so the lambda can update it; 0 means the app is not currently quiet.
        final long[] quietSince = {0};
        waitFor(() -> {
            boolean quiet = calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
            long now = System.currentTimeMillis();
            if (!quiet) {
                quietSince[0] = 0;
            } else if (quietSince[0] == 0) {
                quietSince[0] = now;
            }
            // Quiet must last more than 500 ms without a break. Quiet at 1000 ms and still quiet
            // at 1501 ms returns true, but a single busy poll in between resets the start.
            return quiet && now - quietSince[0] > 500;
        });

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getName() + ": texts on screen");
        printTexts(root);

        File dir = new File("target/screenshots");
        dir.mkdirs();
        File png = new File(dir, "start.png");
        // Sized to the decor view as laid out for w360dp-h640dp at xhdpi. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getPath());
    }

    private static void printTexts(View view) {
        // Prints depth-first in child order, skipping hidden subtrees and blank texts.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
