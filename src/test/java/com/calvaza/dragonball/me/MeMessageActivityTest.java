/*
 * Covers the profile screen and the editors it opens, against member records on the test server.
 * The profile fills its labels from member 1's record, and each row opens its editor, two of them
 * for a result with codes 5 and 4. Each editor's save is checked in the server record; the avatar
 * goes through takePhoto and an upload whose stored URL must start with OssUpdate.ENDPOINT plus
 * default/. The Alipay link is first refused and then granted through
 * AuthTask.setNextAnswerForTest, and signed-out cases check that the sign-in starts and nothing
 * more.
 */
package com.calvaza.dragonball.me;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.AuthTask;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.me.activity.MeMessagePlayerInformationActivity;
import com.calvaza.dragonball.main.me.activity.MeMessageActivity;
import com.calvaza.dragonball.main.me.activity.MeMessssageRealNameAuthenticationActivity;
import com.calvaza.dragonball.main.me.activity.NickNameActivity;
import com.calvaza.dragonball.main.me.activity.SeltIntroductionActivity;
import com.calvaza.dragonball.main.me.activity.ThirdPartAuthActivity;
import com.calvaza.dragonball.widgets.OssUpdate;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (个人资料) and the editors it opens: nickname, self-introduction, avatar, third-party links. */
public class MeMessageActivityTest extends MeFragmentTestBase {

    private static MeMessageActivity openProfile() {
        // An empty Bundle is attached so the intent carries extras even though none are set.
        return open(MeMessageActivity.class, new Intent().putExtras(new Bundle()));
    }

    @Test
    public void loadsProfileAndOpensItsEditors() throws Exception {
        signIn(1);
        final MeMessageActivity a = openProfile();
        // Expected values come from the server record rather than literals, so they follow
        // whatever member 1 holds.
        waitFor(() -> field(member(1), "name").equals(text(a, R.id.activityMeMessageNameLabel)));
        assertEquals("未认证", text(a, R.id.activityMeMessageAuthenticationLabel));
        assertEquals(field(member(1), "instruction"), text(a, R.id.activityMeMessageLabel));

        click(a, R.id.activityMeMessageName);
        next(a, NickNameActivity.class);
        click(a, R.id.activityMeMessageAuthentication);
        // Verification is started for result code 5, player information for 4.
        nextForResult(a, MeMessssageRealNameAuthenticationActivity.class, 5);
        click(a, R.id.activityMeMessageDetail);
        nextForResult(a, MeMessagePlayerInformationActivity.class, 4);
        click(a, R.id.third);
        next(a, ThirdPartAuthActivity.class);
        click(a, R.id.personIn);
        next(a, SeltIntroductionActivity.class);
    }

    @Test
    public void changesAvatar() throws Exception {
        signIn(1);
        final MeMessageActivity a = openProfile();
        waitFor(() -> field(member(1), "name").equals(text(a, R.id.activityMeMessageNameLabel)));
        click(a, R.id.activityMeMessagePhoto);
        takePhoto(a);
        // The new icon must be an uploaded URL under ENDPOINT plus default/, after which the
        // screen finishes.
        waitFor(() -> field(member(1), "icon").startsWith(OssUpdate.ENDPOINT + "default/"));
        waitFor(a::isFinishing);
    }

    @Test
    public void savesNicknameButNotAnEmptyOne() throws Exception {
        signIn(1);
        final NickNameActivity a = open(NickNameActivity.class);
        // A single space counts as empty: the toast shows and the screen stays open.
        type(a, R.id.et, " ");
        click(a, R.id.toolBarRightLabel);
        waitFor(() -> "昵称不能为空".equals(toast()));
        assertFalse(a.isFinishing());

        type(a, R.id.et, "小张");
        click(a, R.id.toolBarRightLabel);
        waitFor(a::isFinishing);
        // The saved name is read from the server record, not from the screen.
        assertEquals("小张", field(member(1), "name"));
    }

    @Test
    public void signedOutNicknameGoesToSignInUnsent() throws Exception {
        // With 未登录 stored, saving must start the sign-in; settle lets pending work finish, and no
        // second screen may start.
        prefs().edit().putString("LZSNMID", "未登录").commit();
        NickNameActivity a = open(NickNameActivity.class);
        type(a, R.id.et, "小张");
        click(a, R.id.toolBarRightLabel);
        next(a, LoginActivity2.class);
        settle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void selfIntroductionKeepsWhatWasTypedWhenTheUserComesBack() throws Exception {
        signIn(1);
        // The controller lets the same activity go through stop and restart without being
        // recreated.
        ActivityController<SeltIntroductionActivity> c = Robolectric.buildActivity(SeltIntroductionActivity.class).setup();
        final SeltIntroductionActivity a = c.get();
        // Typing waits until the loaded introduction fills the field, so the restart below must
        // keep the typed text instead of loading it again.
        waitFor(() -> !text(a, R.id.Name).isEmpty());
        type(a, R.id.Name, "前锋也行");
        c.pause().stop().restart().start().resume();
        settle();
        assertEquals("前锋也行", text(a, R.id.Name));
    }

    @Test
    public void savesSelfIntroductionFromTheSaveLabel() throws Exception {
        signIn(1);
        final SeltIntroductionActivity a = open(SeltIntroductionActivity.class);
        final String before = field(member(1), "instruction");
        // before must be non-empty, otherwise the wait could pass on an empty field before the
        // load.
        waitFor(() -> before.equals(text(a, R.id.Name)) && !before.isEmpty());
        type(a, R.id.Name, "守门也行");
        click(a, R.id.toolBarRightLabel);
        waitFor(() -> "守门也行".equals(field(member(1), "instruction")));
    }

    @Test
    public void linksAlipayOnlyWhenAuthorised() throws Exception {
        signIn(1);
        final ThirdPartAuthActivity a = open(ThirdPartAuthActivity.class);
        waitFor(() -> "未授权".equals(text(a, R.id.zfbLabel)));
        assertEquals("未授权", text(a, R.id.wxLabel));

        click(a, R.id.zfb);
        waitFor(() -> toast() != null && toast().startsWith("授权失败"));
        // A refused authorisation leaves ali as "n".
        assertEquals("n", field(member(1), "ali"));

        Map<String, String> granted = new HashMap<>();
        // A resultStatus of 9000 with a result string carrying user_id; the test expects that id
        // saved as aliuserid and ali set to "y".
        granted.put("resultStatus", "9000");
        granted.put("result", "success=\"true\"&result_code=\"200\"&auth_code=\"a1\"&user_id=\"2088000000000001\"");
        AuthTask.setNextAnswerForTest(granted);
        click(a, R.id.zfb);
        waitFor(() -> "授权成功".equals(toast()));
        assertEquals("y", field(member(1), "ali"));
        assertEquals("2088000000000001", field(member(1), "aliuserid"));

        click(a, R.id.wx);
        // The wx tap toasts 微信未安装 right after the click's looper idle, so no wait is needed.
        assertEquals("微信未安装", toast());
    }

    @Test
    public void signedOutProfileGoesToSignIn() throws Exception {
        // Mid 2 stays in prefs while the server has it signed out.
        staleSignIn(2);
        final MeMessageActivity a = openProfile();
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")));
        next(a, LoginActivity2.class);

        // no profile loaded: the verification row opens nothing, a new photo goes to the sign-in once uploaded
        click(a, R.id.activityMeMessageAuthentication);
        // No profile was loaded, so the verification row starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a, R.id.activityMeMessagePhoto);
        takePhoto(a);
        // All OkGo calls must end first; idling then runs the upload's callback, which starts the
        // sign-in again.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        next(a, LoginActivity2.class);
    }
}
