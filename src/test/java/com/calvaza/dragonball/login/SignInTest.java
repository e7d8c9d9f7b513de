/*
 * Drives the login2/ screens: the chooser, password sign-in, SMS-code sign-in over two screens,
 * and a three-screen sign-up and forgotten-password flow, plus input that must be refused. Each
 * screen passes the phone number on through Intent extras, so every step is opened with follow
 * from the Intent that the previous screen started. This file's assertSignedIn adds checks to
 * those of the older tests: the exact CLEAR_TOP flag, and a wait for the chat client to be logged
 * in as "m" followed by the member id.
 */
package com.calvaza.dragonball.login;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.calvaza.dragonball.App;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.ForgetPWDActivity;
import com.calvaza.dragonball.login2.ForgetPWDInputActivity;
import com.calvaza.dragonball.login2.ForgetPWDInputPwdActivity;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.login2.LoginPWDActivity;
import com.calvaza.dragonball.login2.LoginUrl2Activity;
import com.calvaza.dragonball.login2.LoginYanZhengMaActivity;
import com.calvaza.dragonball.login2.LoginYanZhengMaSendActivity;
import com.calvaza.dragonball.login2.RegisterNewAccountActivity;
import com.calvaza.dragonball.login2.RegisterNewAccountInputActivity;
import com.calvaza.dragonball.login2.RegisterNewAccountInputPwdActivity;
import com.google.gson.JsonObject;
import com.hyphenate.cache.UserCacheManager;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screens of login2/ against the backend stand-in. */
public class SignInTest extends LoginTestBase {

    @Test
    public void chooserOpensThroughTheAppAndShowsEachWayIn() {
        // Confirms the application under test is App rather than a default Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        LoginActivity2 a = open(LoginActivity2.class, new Intent());
        // isShown is true only when a view and all its parents are visible, so all five ways in
        // must really be on screen.
        for (int id : new int[]{R.id.LoginYanZhengMa, R.id.loginPWD, R.id.forgetPWD, R.id.register, R.id.toolBarRightImg111}) {
            assertTrue(a.findViewById(id).isShown());
        }
        assertEquals("验证码登录", text(a, R.id.LoginYanZhengMa));
        assertEquals("密码登录", text(a, R.id.loginPWD));
        click(a, R.id.loginPWD);
        // next consumes the password-screen Intent, so the later call sees only what the close
        // icon starts.
        assertEquals(LoginPWDActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.toolBarRightImg111);
        Intent main = next(a);
        assertEquals("com.calvaza.dragonball.MainActivity", main.getComponent().getClassName());
        // The flags must equal CLEAR_TOP exactly, with no other flag set alongside it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertTrue(a.isFinishing());
    }

    @Test
    public void signInWithPassword() throws Exception {
        LoginPWDActivity a = open(LoginPWDActivity.class, new Intent());
        assertEquals("登陆", text(a, R.id.toolBarLabel));
        type(a, R.id.phone, "13800000001");
        type(a, R.id.pwd, "123456");
        click(a, R.id.next);
        waitFor(a::isFinishing);
        assertSignedIn(a, "1", "13800000001");
        // the friends' names are kept for the chat screens
        waitFor(() -> UserCacheManager.get("m2") != null);
        assertEquals("李强", UserCacheManager.get("m2").getNick());
    }

    @Test
    public void signInWithSmsCode() throws Exception {
        LoginYanZhengMaActivity phone = open(LoginYanZhengMaActivity.class, new Intent());
        type(phone, R.id.input, "13800000002");
        click(phone, R.id.next);
        LoginYanZhengMaSendActivity a = follow(phone, LoginYanZhengMaSendActivity.class);
        // The number typed on the first screen reaches this one through the Intent and shows in
        // the label.
        assertEquals("验证码发送至：13800000002", text(a, R.id.label));
        enterCode(a, code("13800000002", "logincode"));
        click(a, R.id.next);
        waitFor(a::isFinishing);
        assertSignedIn(a, "2", "13800000002");
        // A used code is removed from server.db.codes, so a second sign-in with it finds nothing.
        assertNull("the code is used up", server.db.codes.get("13800000002:logincode"));
    }

    @Test
    public void signUp() throws Exception {
        RegisterNewAccountActivity phone = open(RegisterNewAccountActivity.class, new Intent());
        type(phone, R.id.phone, "13900000009");
        click(phone, R.id.next);
        RegisterNewAccountInputActivity codeScreen = follow(phone, RegisterNewAccountInputActivity.class);
        enterCode(codeScreen, code("13900000009", "reg"));
        click(codeScreen, R.id.next);
        // Waiting with peek rather than next leaves the Intent queued, so follow can still read
        // it.
        waitFor(() -> shadowOf(codeScreen).peekNextStartedActivity() != null);
        RegisterNewAccountInputPwdActivity a = follow(codeScreen, RegisterNewAccountInputPwdActivity.class);
        type(a, R.id.pwd1, "654321");
        type(a, R.id.pwd2, "654321");
        click(a, R.id.next);
        waitFor(a::isFinishing);
        JsonObject m = server.db.find("members", "mobile", "13900000009");
        assertEquals("654321", m.get("password").getAsString());
        // The server assigns the new mid, so it is read back from the members row.
        assertSignedIn(a, m.get("mid").getAsString(), "13900000009");
    }

    @Test
    public void forgottenPassword() throws Exception {
        ForgetPWDActivity phone = open(ForgetPWDActivity.class, new Intent());
        type(phone, R.id.input, "13800000003");
        click(phone, R.id.next);
        ForgetPWDInputActivity codeScreen = follow(phone, ForgetPWDInputActivity.class);
        // the code goes out when the screen opens, as it says
        enterCode(codeScreen, code("13800000003", "forgetpwd"));
        click(codeScreen, R.id.next);
        waitFor(() -> shadowOf(codeScreen).peekNextStartedActivity() != null);
        ForgetPWDInputPwdActivity a = follow(codeScreen, ForgetPWDInputPwdActivity.class);
        type(a, R.id.pwd1, "abcdef");
        type(a, R.id.pwd2, "abcxyz");
        click(a, R.id.next);
        toast("两次输入的密码不一致");
        // The mismatch leaves the stored password at its earlier value, 123456.
        assertEquals("123456", password("13800000003"));
        type(a, R.id.pwd2, "abcdef");
        click(a, R.id.next);
        waitFor(a::isFinishing);
        // A finished reset returns to the login2 chooser, LoginActivity2.
        assertEquals(LoginActivity2.class.getName(), next(a).getComponent().getClassName());
        assertEquals("abcdef", password("13800000003"));
        // The agreement link on the new-password screen opens LoginUrl2Activity with the register
        // text page.
        click(a, R.id.xieyi);
        LoginUrl2Activity url = follow(a, LoginUrl2Activity.class);
        assertEquals("https://api.app.example/txt/register", shadowOf((WebView) url.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void wrongInputIsRefused() throws Exception {
        LoginYanZhengMaActivity empty = open(LoginYanZhengMaActivity.class, new Intent());
        click(empty, R.id.next);
        toast("手机号不能为空");
        assertNull(next(empty));

        LoginPWDActivity pwd = open(LoginPWDActivity.class, new Intent());
        type(pwd, R.id.phone, "13800000001");
        type(pwd, R.id.pwd, "999999");
        click(pwd, R.id.next);
        toast("密码错误");
        assertNull(next(pwd));
        // An empty LZSNMID shows that the failed attempt saved no member id; the default "" is
        // also returned when the key is absent.
        assertEquals("", prefs().getString("LZSNMID", ""));

        // Opened straight away with the phone extra, this screen asks for a code as it starts, so
        // code() finds one without any click.
        LoginYanZhengMaSendActivity code = open(LoginYanZhengMaSendActivity.class,
                new Intent().putExtra("phone", "13800000001"));
        String sent = code("13800000001", "logincode");
        toast("验证码已发送");
        // A wrong code is made by taking whichever of "0000" and "1111" differs from the code that
        // was sent.
        enterCode(code, sent.equals("0000") ? "1111" : "0000");
        click(code, R.id.next);
        toast("验证码错误");
        assertNull(next(code));

        RegisterNewAccountActivity noPhone = open(RegisterNewAccountActivity.class, new Intent());
        click(noPhone, R.id.next);
        toast("请填写手机号");
        assertNull(next(noPhone));

        // For a number that is already registered, the code screen refuses as it opens and no
        // "reg" code is stored.
        open(RegisterNewAccountInputActivity.class, new Intent().putExtra("phoneLabel", "13800000001"));
        toast("该手机号已注册");
        assertNull(server.db.codes.get("13800000001:reg"));
    }

    private static void assertSignedIn(android.app.Activity a, String mid, String phone) throws Exception {
        assertEquals(mid, prefs().getString("LZSNMID", ""));
        assertEquals(phone, prefs().getString("PHONE", ""));
        assertTrue(server.db.online.contains(mid));
        Intent main = next(a);
        assertEquals("com.calvaza.dragonball.MainActivity", main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        // The chat login finishes after the screen does, so it is polled: for mid "2" the current
        // user must become "m2".
        waitFor(() -> ("m" + mid).equals(EMClient.getInstance().getCurrentUser()));
    }

    /** Types the code into the boxes of the code input. */
    private static void enterCode(android.app.Activity a, String code) {
        // Box i gets the i-th character. The input must have at least as many child EditTexts as
        // the code has characters.
        ViewGroup boxes = a.findViewById(R.id.verificationCodeInput);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }
}
