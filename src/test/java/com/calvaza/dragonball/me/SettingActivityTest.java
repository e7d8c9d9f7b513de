/*
 * Tests for the settings screen and feedback under a Chinese locale, with one test run in English.
 * They check the masked mobile number and the visibility choice with the value it stores. They
 * also cover the entries for password, about and feedback, and the update check against a package
 * version the test sets. The remaining tests cover clearing the cache behind a confirm dialog and
 * signing out of both the backend and the chat client. shownText flattens a dialog's text so that
 * the tests can check what it shows.
 */
package com.calvaza.dragonball.me;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login.ModifyPasswordActivity;
import com.calvaza.dragonball.main.me.activity.MeAboutActivity;
import com.calvaza.dragonball.main.me.activity.MeFeedBackActivity;
import com.calvaza.dragonball.main.me.activity.SettingActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.Test;

import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: who may see what, its entries (password, about, feedback), the update check, clear cache, sign-out. */
@Config(qualifiers = "zh-rCN")
public class SettingActivityTest extends MeFragmentTestBase {

    @Test
    public void showsAndChangesWhoMaySeeWhat() throws Exception {
        signIn(1);
        final SettingActivity a = open(SettingActivity.class);
        // The mobile number keeps its first three and last four digits, and the middle four become
        // asterisks.
        waitFor(() -> "138****0001".equals(text(a, R.id.toolBarRightLabel)));
        assertEquals("所有信息", text(a, R.id.activitySettingFriendLabel));

        click(a, R.id.activitySettingFriend);
        // Choice index 2 shows 球员信息 and saves isshow "b"; index 0 in the English test shows 基本信息
        // and saves "n".
        pick(2);
        assertEquals("球员信息", text(a, R.id.activitySettingFriendLabel));
        waitFor(() -> "b".equals(field(member(1), "isshow")));

        click(a, R.id.activityResetPwd);
        next(a, ModifyPasswordActivity.class);
        click(a, R.id.activitySettingAbout);
        // The about screen shows the installed versionName after 版本.
        assertEquals("版本 1.0.0", text(open(MeAboutActivity.class, next(a, MeAboutActivity.class)), R.id.aboutVersion));
        click(a, R.id.activitySettingFeedBack);
        next(a, MeFeedBackActivity.class);
    }

    @Test
    @Config(qualifiers = "en")
    public void showsTheChoicesInChineseOnAnEnglishDevice() throws Exception {
        signIn(1);
        final SettingActivity a = open(SettingActivity.class);
        waitFor(() -> "138****0001".equals(text(a, R.id.toolBarRightLabel)));
        click(a, R.id.activitySettingFriend);
        pick(0);
        assertEquals("基本信息", text(a, R.id.activitySettingFriendLabel));
        waitFor(() -> "n".equals(field(member(1), "isshow")));
    }

    @Test
    public void sendsFeedbackButNotAnEmptyOne() throws Exception {
        signIn(2);
        final MeFeedBackActivity a = open(MeFeedBackActivity.class);
        // Sending with nothing typed is refused with a toast, and the screen stays open.
        click(a, R.id.toolBarRightLabel);
        waitFor(() -> "反馈内容不能为空".equals(toast()));
        assertFalse(a.isFinishing());
        type(a, R.id.activityFeedBackEt, "希望多些周末的比赛");
        click(a, R.id.toolBarRightLabel);
        waitFor(a::isFinishing);
        // The feedback is stored under the sender's mid in the backend's comments.
        assertEquals("希望多些周末的比赛", field(server.db.where("comments", "mid", "2").get(0), "content"));
    }

    @Test
    public void checksForANewVersion() throws Exception {
        signIn(1);
        final SettingActivity a = open(SettingActivity.class);
        // The backend offers 1.0.1. An installed 1.0.1 is therefore reported as up to date, while
        // 1.0.0 gets a dialog naming 1.0.1.
        installedVersion("1.0.1");
        click(a, R.id.activitySettingUpdate);
        waitFor(() -> "已是最新版本".equals(toast()));

        installedVersion("1.0.0");
        click(a, R.id.activitySettingUpdate);
        // The wait covers the dialog appearing, showing, and having its text filled in.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1.0.1"));
    }

    @Test
    public void clearCacheAsksFirst() throws Exception {
        signIn(1);
        SettingActivity a = open(SettingActivity.class);
        // The file is created in the app's cache directory so that clearing can be seen to delete
        // it.
        File photo = new File(a.getCacheDir(), "photo_1.jpg");
        assertTrue(photo.createNewFile());
        click(a, R.id.activityClean);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && shownText(d.getWindow().getDecorView()).contains("确定清除缓存？"));
        // Confirming both closes the dialog and deletes the cached file.
        find(d.getWindow().getDecorView(), Button.class, "确定").performClick();
        assertFalse(d.isShowing());
        assertFalse(photo.exists());
    }

    /** The versionName of the installed app, as the update check reads it. */
    private static void installedVersion(String version) {
        // This changes the package info held by Robolectric's package manager, so the app reads
        // the new versionName the next time it asks.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    private static String shownText(View v) {
        // Collects text depth-first: a TextView, Button included, adds its own text, and any other
        // view adds nothing.
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(shownText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void signsOut() throws Exception {
        signIn(3);
        // The chat client is logged in as m3, with the callbacks ignored, so that sign-out has a
        // chat session to end.
        EMClient.getInstance().login("m3", "123456", new EMCallBack() {
            public void onSuccess() {
            }

            public void onProgress(int progress, String status) {
            }

            public void onError(int code, String message) {
            }
        });
        final SettingActivity a = open(SettingActivity.class);
        click(a, R.id.activitySetLoginOut);
        waitFor(a::isFinishing);
        // Signing out removes member 3 from the server's online set, resets LZSNMID to 未登录 and
        // clears the chat user. It then opens MainActivity.
        assertFalse(server.db.online.contains("3"));
        assertEquals("未登录", prefs().getString("LZSNMID", ""));
        assertNull(EMClient.getInstance().getCurrentUser());
        next(a, MainActivity.class);
    }
}
