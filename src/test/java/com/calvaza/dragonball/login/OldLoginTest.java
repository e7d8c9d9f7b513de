/*
 * Drives the login/ screens end to end: sign-in with a password and with an SMS code, sign-up with
 * a confirmed password, the forgotten-password path, a password change, and the refusal of bad
 * input. Each test types into views by id and clicks. It then waits for the screen to finish or
 * for a toast before checking server.db and the saved prefs. assertSignedIn gathers the checks
 * that every successful sign-in must pass.
 */
package com.calvaza.dragonball.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.calvaza.dragonball.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older sign-in screens of login/ and the change of password, against the backend stand-in. */
public class OldLoginTest extends LoginTestBase {

    @Test
    public void signInWithPasswordThenWithCode() throws Exception {
        // Counted before signing in, so the later wait asks for exactly one new balancelogs row
        // for member 1, whatever rows the data already held.
        int logs = server.db.where("balancelogs", "mid", "1").size();
        LoginActivity a = open(LoginActivity.class, new Intent());
        type(a, R.id.activityInputPhone, "13800000001");
        type(a, R.id.activityInputPwd, "123456");
        click(a, R.id.activityLoginBtn);
        waitFor(a::isFinishing);
        assertSignedIn(a, "1", "13800000001");
        // the daily sign-in is logged once
        waitFor(() -> server.db.where("balancelogs", "mid", "1").size() == logs + 1);

        LoginActivity b = open(LoginActivity.class, new Intent());
        // The send-code control only appears after switching to code mode, so its visibility is
        // checked before it is clicked.
        click(b, R.id.activityLoginPhoneVerification);
        assertEquals(View.VISIBLE, b.findViewById(R.id.activityLoginVerification).getVisibility());
        type(b, R.id.activityInputPhone, "13800000002");
        click(b, R.id.activityLoginVerification);
        // In code mode the password field takes the SMS code, which is read from server.db under
        // the "logincode" purpose.
        type(b, R.id.activityInputPwd, code("13800000002", "logincode"));
        click(b, R.id.activityLoginBtn);
        waitFor(b::isFinishing);
        assertSignedIn(b, "2", "13800000002");
        // Only the prefix is compared, because the code at the end of the loaded address is not
        // fixed in the test.
        String page = shadowOf((WebView) b.findViewById(R.id.webViewwebViewwebView)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://api.sample-app.example/api/v1/login?mobile=13800000002&code="));
    }

    @Test
    public void signUp() throws Exception {
        RegisteredActivity reg = open(RegisteredActivity.class, new Intent());
        type(reg, R.id.activityInputPhone, "13900000007");
        click(reg, R.id.activityLoginVerification);
        type(reg, R.id.activityInputPwd, code("13900000007", "reg"));
        click(reg, R.id.activityRegisteredNext);
        waitFor(reg::isFinishing);
        PassWordActivity a = follow(reg, PassWordActivity.class);
        type(a, R.id.activityInputPwd, "654321");
        // The confirmation differs by one digit, to raise the mismatch toast before the retry with
        // matching fields.
        type(a, R.id.activityInputPwdSecond, "654320");
        click(a, R.id.activityPassWordSubmit);
        toast("两次输入的密码不一致");
        type(a, R.id.activityInputPwdSecond, "654321");
        click(a, R.id.activityPassWordSubmit);
        waitFor(a::isFinishing);
        // The server assigns the new member's mid, so it is read from the members row instead of
        // expected as a constant.
        JsonObject m = server.db.find("members", "mobile", "13900000007");
        assertEquals("654321", m.get("password").getAsString());
        assertSignedIn(a, m.get("mid").getAsString(), "13900000007");
        // The same screen still links to the registration terms, which open in LoginUrlActivity's
        // WebView.
        click(a, R.id.activityLoginRegistered);
        LoginUrlActivity url = follow(a, LoginUrlActivity.class);
        assertEquals("https://api.sample-app.example/txt/register", shadowOf((WebView) url.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void forgottenPassword() throws Exception {
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, new Intent());
        type(forget, R.id.activityInputPhone, "13800000003");
        click(forget, R.id.activityLoginVerification);
        type(forget, R.id.activityInputPwd, code("13800000003", "forgetpwd"));
        click(forget, R.id.activityForgetPwdNext);
        waitFor(forget::isFinishing);
        ForgetPwdInputActivity a = follow(forget, ForgetPwdInputActivity.class);
        type(a, R.id.activityInputPwd, "abcdef");
        // Only the first field is filled at this point, which gives the empty-confirmation toast.
        click(a, R.id.activityForgetPwdInputSubmit);
        toast("确认密码不能为空");
        // On this screen the confirmation box has the id activityInputPhone, so the second
        // password is typed there.
        type(a, R.id.activityInputPhone, "abcdef");
        click(a, R.id.activityForgetPwdInputSubmit);
        waitFor(a::isFinishing);
        assertEquals("abcdef", password("13800000003"));
        // A finished reset goes back to LoginActivity, not to the main screen.
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void changePassword() throws Exception {
        ModifyPasswordActivity out = open(ModifyPasswordActivity.class, new Intent());
        // Tapping the toolbar label while signed out only raises the sign-in-first toast.
        click(out, R.id.widgetToolBarRightLabel);
        toast("请先登录");

        // Member 2 is signed in; the wrong old password is refused first, and the retry with
        // 123456 lets the change through.
        signIn(2);
        ModifyPasswordActivity a = open(ModifyPasswordActivity.class, new Intent());
        assertEquals("确定", text(a, R.id.widgetToolBarRightLabel));
        type(a, R.id.activityModifyPwd, "000000");
        type(a, R.id.activityModifyPwdNew, "222222");
        type(a, R.id.activityModifyPwdNewTwo, "222222");
        click(a, R.id.widgetToolBarRightLabel);
        toast("原密码错误");
        type(a, R.id.activityModifyPwd, "123456");
        click(a, R.id.widgetToolBarRightLabel);
        waitFor(a::isFinishing);
        assertEquals("222222", password("13800000002"));
    }

    @Test
    public void wrongInputIsRefused() throws Exception {
        LoginActivity a = open(LoginActivity.class, new Intent());
        // With both fields empty the phone is the one checked, so its toast is expected.
        click(a, R.id.activityLoginBtn);
        toast("手机号不能为空");
        type(a, R.id.activityInputPhone, "13800000001");
        type(a, R.id.activityInputPwd, "999999");
        click(a, R.id.activityLoginBtn);
        toast("密码错误");
        // A refused sign-in starts no activity.
        assertNull(next(a));

        ForgetPwdActivity forget = open(ForgetPwdActivity.class, new Intent());
        type(forget, R.id.activityInputPhone, "13800000009");
        click(forget, R.id.activityLoginVerification);
        toast("该手机号未注册");
        type(forget, R.id.activityInputPhone, "13800000001");
        // This code was never sent for the number, so it must be refused.
        type(forget, R.id.activityInputPwd, "0000");
        click(forget, R.id.activityForgetPwdNext);
        toast("验证码错误");
        assertNull(next(forget));
    }

    /**
     * Signed in means: LZSNMID holds the member id, PHONE holds the number, server.db.online lists
     * the id, and the last start was MainActivity. The call to next consumes that start.
     */
    private static void assertSignedIn(Activity a, String mid, String phone) {
        assertEquals(mid, prefs().getString("LZSNMID", ""));
        assertEquals(phone, prefs().getString("PHONE", ""));
        assertTrue(server.db.online.contains(mid));
        assertEquals("com.calvaza.dragonball.MainActivity", next(a).getComponent().getClassName());
    }
}
