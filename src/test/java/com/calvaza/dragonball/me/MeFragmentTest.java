/*
 * Exercises the me tab inside MainActivity: it opens the tab from the tab bar, waits for the
 * profile to fill the card, signs in for the day twice and follows the entries to their screens.
 * The other tabs also start activities, so started() drains the queue until the wanted screen
 * turns up. One test taps while holding the monitor of server.db, then checks that the entries
 * work once the profile is shown.
 */
package com.calvaza.dragonball.me;

import android.content.Intent;
import android.view.View;

import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.me.activity.DragonBallActivity;
import com.calvaza.dragonball.main.me.activity.MeMessageActivity;
import com.calvaza.dragonball.main.me.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The me tab of the main screen: the member's card and counts, the daily sign-in, the entries, signed out. */
public class MeFragmentTest extends MeFragmentTestBase {

    private static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.mainTabMe);
        return main;
    }

    /** The next screen the main screen started, skipping what the other tabs started. */
    private static Intent started(MainActivity main, Class<?> type) {
        // Each non-matching Intent is thrown away, so a later call sees only what was started
        // after the match.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    @Test
    public void showsMemberAndSignsInOncePerDay() throws Exception {
        signIn(1);
        final MainActivity main = openMeTab();
        waitFor(() -> "张伟".equals(text(main, R.id.frag_me_name)));
        assertEquals("未认证", text(main, R.id.frag_me_status));
        assertEquals("62%", text(main, R.id.footballsts));
        assertEquals("30", text(main, R.id.balance));
        assertEquals("2", text(main, R.id.order));
        assertEquals("2", text(main, R.id.matchcollect));
        assertEquals(View.VISIBLE, main.findViewById(R.id.msg).getVisibility());

        // The first daily sign-in turns the label into 已签到, raises the balance from 30 to 40 and
        // shows mSignInDialog.
        click(main, R.id.qiandao);
        waitFor(() -> "已签到".equals(text(main, R.id.qiandao)));
        assertEquals("40", text(main, R.id.balance));
        assertNotNull(main.getFragmentManager().findFragmentByTag("mSignInDialog"));
        // A second tap on the same day must answer with the repeat toast.
        click(main, R.id.qiandao);
        assertEquals("已签到，请勿重复签到", toast());

        click(main, R.id.DragonBall);
        // The DragonBall screen gets the current balance, now 40, as its num extra.
        assertEquals("40", started(main, DragonBallActivity.class).getStringExtra("num"));
        click(main, R.id.fragMePersonal);
        started(main, MeMessageActivity.class);
        click(main, R.id.fragMeSet);
        started(main, SettingActivity.class);
    }

    /** Taps on the avatar, the sign-in and the balance before the profile has come wait for it. */
    @Test
    public void entriesWaitForTheProfile() throws Exception {
        signIn(1);
        final MainActivity main;
        // Opening the tab and the three taps all happen inside the monitor of server.db; only
        // after the name appears does a DragonBall tap start its screen.
        synchronized (server.db) {
            main = openMeTab();
            for (int id : new int[]{R.id.frag_me_iv, R.id.qiandao, R.id.DragonBall}) {
                click(main, id);
            }
        }
        waitFor(() -> "张伟".equals(text(main, R.id.frag_me_name)));
        click(main, R.id.DragonBall);
        started(main, DragonBallActivity.class);
    }

    @Test
    public void signedOutGoesToSignIn() throws Exception {
        // With 未登录 already stored, opening the tab must start LoginActivity2.
        prefs().edit().putString("LZSNMID", "未登录").commit();
        started(openMeTab(), LoginActivity2.class);

        // Second case: prefs hold mid 2 while the server has it signed out, and the tab resets
        // LZSNMID to 未登录 once its call answers.
        staleSignIn(2);
        MainActivity main = openMeTab();
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")));
        // A DragonBall tap after the reset must not throw.
        click(main, R.id.DragonBall);
    }
}
