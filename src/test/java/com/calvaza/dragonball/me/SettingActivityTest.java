package com.calvaza.dragonball.me;

import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login.ModifyPasswordActivity;
import com.calvaza.dragonball.main.me.activity.MeAboutActivity;
import com.calvaza.dragonball.main.me.activity.MeFeedBackActivity;
import com.calvaza.dragonball.main.me.activity.SettingActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Settings: who may see what, its entries (password, about, feedback), the update check, sign-out. */
public class SettingActivityTest extends MeFragmentTestBase {

    @Test
    public void showsAndChangesWhoMaySeeWhat() throws Exception {
        signIn(1);
        final SettingActivity a = open(SettingActivity.class);
        waitFor(() -> "138****0001".equals(text(a, R.id.toolBarRightLabel)));
        assertEquals("所有信息", text(a, R.id.activitySettingFriendLabel));

        click(a, R.id.activitySettingFriend);
        pick(2);
        assertEquals("球员信息", text(a, R.id.activitySettingFriendLabel));
        waitFor(() -> "b".equals(field(member(1), "isshow")));

        click(a, R.id.activityResetPwd);
        next(a, ModifyPasswordActivity.class);
        click(a, R.id.activitySettingAbout);
        next(a, MeAboutActivity.class);
        click(a, R.id.activitySettingFeedBack);
        next(a, MeFeedBackActivity.class);
    }

    @Test
    public void sendsFeedbackButNotAnEmptyOne() throws Exception {
        signIn(2);
        final MeFeedBackActivity a = open(MeFeedBackActivity.class);
        click(a, R.id.toolBarRightLabel);
        waitFor(() -> "反馈内容不能为空".equals(toast()));
        assertFalse(a.isFinishing());
        type(a, R.id.activityFeedBackEt, "希望多些周末的比赛");
        click(a, R.id.toolBarRightLabel);
        waitFor(a::isFinishing);
        assertEquals("希望多些周末的比赛", field(server.db.where("comments", "mid", "2").get(0), "content"));
    }

    @Test
    public void checksForANewVersion() throws Exception {
        signIn(1);
        final SettingActivity a = open(SettingActivity.class);
        click(a, R.id.activitySettingUpdate);
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signsOut() throws Exception {
        signIn(3);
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
        assertFalse(server.db.online.contains("3"));
        assertEquals("未登录", prefs().getString("LZSNMID", ""));
        assertNull(EMClient.getInstance().getCurrentUser());
        next(a, MainActivity.class);
    }
}
