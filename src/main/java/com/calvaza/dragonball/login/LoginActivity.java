/*
 * Signs a user in by phone number, either with a password or with an SMS code, and then hands off
 * to the main screen. onClick routes every tap: the two tab views flip isLoginCode, the send-code
 * view starts a 60-second countdown and asks for a code, and the login button calls login() or
 * loginCode() according to that flag. A successful reply is parsed into mRegData, its member id
 * and phone are written to the LZSN preferences, and intHuanXin signs into the chat client as "m"
 * plus that id. logAdd, getConversationIcon and getUserMsg then read the stored id back to sign
 * their requests with a time-based token.
 */
package com.calvaza.dragonball.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.App;
import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.model.firstpage.ConversationListData;
import com.calvaza.dragonball.model.login.RegData;
import com.calvaza.dragonball.model.login.SendMessageData;
import com.calvaza.dragonball.model.message.MessageFromFragData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.cache.UserCacheManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Cookie;

/**
 * Acts as the click listener for every button and tab on the login screen, so all tap handling
 * goes through the one onClick switch.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "LoginActivity";
    private int countdownSeconds = 60;
    private ImageView activityLoginBack;
    private LinearLayout activityLoginPhonePwd;
    private TextView activityLoginPhonePwdLin;
    private TextView activityLoginPhonePwdLabel;
    private LinearLayout activityLoginPhoneVerification;
    private TextView activityLoginPhoneVerificationLin;
    private TextView activityLoginPhoneVerificationLabel;
    private EditText activityInputPhone;
    private TextView activityInputPhoneLin;
    private EditText activityInputPwd;
    private TextView activityInputPwdLin;
    private Button activityLoginForget;
    private Button activityLoginRegistered;
    private TextView activityLoginVerification;
    private Button activityLoginBtn;
    private WebView webView;
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * True while the resend countdown is running; onClick checks it so no second code request is
     * sent until onFinish clears it.
     */
    private boolean activityLoginVerificationBtn = false;
    private boolean autoLogin = false;
    /**
     * Opened in onCreate; LZSNMID and PHONE are written after a successful login, and LZSNMID is
     * read back by every signed request below.
     */
    private SharedPreferences mSharedPreferences;
    // 是否是登录密码
    private boolean isLoginCode = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        // Must be opened before any click is handled, since the login callbacks write to it and
        // the signed requests read from it.
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        initView();
        initData();
    }

    private void initView() {
        activityLoginBack = (ImageView) findViewById(R.id.activityLoginBack);
        activityLoginPhonePwd = (LinearLayout) findViewById(R.id.activityLoginPhonePwd);
        activityLoginPhonePwdLin = (TextView) findViewById(R.id.activityLoginPhonePwdLin);
        activityLoginPhonePwdLabel = (TextView) findViewById(R.id.activityLoginPhonePwdLabel);
        activityLoginPhoneVerification = (LinearLayout) findViewById(R.id.activityLoginPhoneVerification);
        activityLoginPhoneVerificationLin = (TextView) findViewById(R.id.activityLoginPhoneVerificationLin);
        activityLoginPhoneVerificationLabel = (TextView) findViewById(R.id.activityLoginPhoneVerificationLabel);
        activityInputPhone = (EditText) findViewById(R.id.activityInputPhone);
        activityInputPhoneLin = (TextView) findViewById(R.id.activityInputPhoneLin);
        activityInputPwd = (EditText) findViewById(R.id.activityInputPwd);
        activityInputPwdLin = (TextView) findViewById(R.id.activityInputPwdLin);
        activityLoginForget = (Button) findViewById(R.id.activityLoginForget);
        activityLoginRegistered = (Button) findViewById(R.id.activityLoginRegistered);
        activityLoginVerification = (TextView) findViewById(R.id.activityLoginVerification);
        activityLoginBtn = (Button) findViewById(R.id.activityLoginBtn);
        webView = (WebView) findViewById(R.id.webViewwebViewwebView);
    }

    /**
     * Wires all clicks to onClick, sets up the WebView that loginCode loads into, and attaches
     * focus listeners that recolor the line under each input.
     */
    private void initData() {
        activityLoginBtn.setOnClickListener(this);
        activityLoginVerification.setOnClickListener(this);
        activityLoginBack.setOnClickListener(this);
        activityLoginPhonePwd.setOnClickListener(this);
        activityLoginPhoneVerification.setOnClickListener(this);
        activityLoginForget.setOnClickListener(this);
        activityLoginRegistered.setOnClickListener(this);
        // 使用带自定义配置的WebSettings来做相关的配置
        WebSettings mWebSettings = webView.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        mWebSettings.setJavaScriptEnabled(true);
        // 允许webview访问Content Provider
        mWebSettings.setAllowContentAccess(true);
        // 支持缩放
        mWebSettings.setSupportZoom(true);
        // 启动内置缩放装置
        mWebSettings.setBuiltInZoomControls(true);
        // 不保存密码
        mWebSettings.setSavePassword(false);

        // The underline view turns meMessage while its field has focus and item_gray2 once focus
        // leaves; the password field below does the same with its own underline.
        activityInputPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    activityInputPhoneLin.setBackgroundResource(R.color.meMessage);
                } else {
                    // 此处为失去焦点时的处理内容
                    activityInputPhoneLin.setBackgroundResource(R.color.item_gray2);
                }
            }
        });
        activityInputPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    activityInputPwdLin.setBackgroundResource(R.color.meMessage);
                } else {
                    // 此处为失去焦点时的处理内容
                    activityInputPwdLin.setBackgroundResource(R.color.item_gray2);
                }
            }
        });
    }

    /**
     * Single dispatcher for all registered views, choosing the action by view id.
     */
    @Override
    public void onClick(View v) {
        String phoneNum = activityInputPhone.getText().toString();
        String pwdStr = activityInputPwd.getText().toString().trim();
        switch (v.getId()) {
            case R.id.activityLoginVerification:
                // 获取验证码
                if (!activityLoginVerificationBtn) {
                    // The countdown is started before the request is sent, and the flag its ticks
                    // set keeps this branch from running again until onFinish.
                    downTimer.start();
                    registered();
                }
                break;
            // Starts MainActivity and finishes this activity, the same steps the hardware back key
            // takes in onKeyDown.
            case R.id.activityLoginBack:
                Intent mainIntent = new Intent();
                mainIntent.setClass(this, MainActivity.class);
                LoginActivity.this.startActivity(mainIntent);
                LoginActivity.this.finish();
                break;
            // Password mode: the underline moves to the password tab, the two labels swap colors,
            // and the send-code view is hidden because no code is needed.
            case R.id.activityLoginPhonePwd:
                isLoginCode = true;
                activityLoginPhonePwdLin.setVisibility(View.VISIBLE);
                activityLoginPhoneVerificationLin.setVisibility(View.INVISIBLE);
                activityLoginPhonePwdLabel.setTextColor(getResources().getColor(R.color.loginLabel));
                activityLoginPhoneVerificationLabel.setTextColor(getResources().getColor(R.color.loginLabel1));
                activityLoginVerification.setVisibility(View.GONE);
                break;
            // Code mode: the password field is reused for the SMS code, so its hint changes and
            // the send-code view becomes visible.
            case R.id.activityLoginPhoneVerification:
                isLoginCode = false;
                activityLoginPhonePwdLin.setVisibility(View.INVISIBLE);
                activityLoginPhoneVerificationLin.setVisibility(View.VISIBLE);
                activityInputPwd.setHint("请输入验证码");
                activityLoginPhoneVerificationLabel.setTextColor(getResources().getColor(R.color.loginLabel));
                activityLoginPhonePwdLabel.setTextColor(getResources().getColor(R.color.loginLabel1));
                activityLoginVerification.setVisibility(View.VISIBLE);
                break;
            case R.id.activityLoginForget:
                Intent intent = new Intent();
                intent.setClass(this, ForgetPwdActivity.class);
                startActivity(intent);
                // 关闭Activity
                LoginActivity.this.finish();
                break;
            // The flag set by the two tabs picks the endpoint; it starts true, so password login
            // is the default.
            case R.id.activityLoginBtn:
                if (isLoginCode) {
                    login();
                } else {
                    loginCode();
                }
                break;
            case R.id.activityLoginRegistered:
                Intent registeredIntent = new Intent();
                registeredIntent.setClass(this, RegisteredActivity.class);
                startActivity(registeredIntent);
                // 关闭Activity
                LoginActivity.this.finish();
                break;
        }
    }

    /**
     * Last reply from the send-code request, read only inside that request's callback.
     */
    private SendMessageData mSendMessageData;

    /**
     * Asks the server to text a login code to the number in the phone field, with type logincode,
     * after logging the contents of the OkGo cookie store. Whatever the error value in the reply,
     * the server's msg is shown in a toast; a network error sends the same request again by
     * calling registered() from netErr.
     */
    private void registered() {
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        List<Cookie> cookies = cookieStore.getAllCookie();
        Log.i("allCookie:", "所有cookie如下：" + cookies.toString());
        OkGo.<String>post("https://api.sample-app.example/api/v1/sendmessage")//
                .tag(this)//
                .params("mobile", activityInputPhone.getText().toString().trim())
                .params("type", "logincode")
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mSendMessageData = gson.fromJson(response.body(), SendMessageData.class);
                        if (mSendMessageData.getError() == 0) {
                            Toast.makeText(LoginActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        registered();
                    }
                });
    }

    /**
     * 使用验证码进行登录操作
     */
    public void loginCode() {

        // Checks run in order and stop at the first failure: network, empty phone, empty code,
        // then a phone of exactly 11 characters, which intHuanXin needs when it takes substring(5,
        // 11).
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(LoginActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept in fields rather than locals because the success callback and intHuanXin read them
        // after the request returns.
        currentUsername = activityInputPhone.getText().toString().trim();
        currentPassword = activityInputPwd.getText().toString().trim();
        if (TextUtils.isEmpty(currentUsername)) {
            Toast.makeText(LoginActivity.this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
            Toast.makeText(LoginActivity.this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentUsername.length() != 11) {
            Toast.makeText(LoginActivity.this, "格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentPassword == null) {
            Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Posts the phone, the typed code and the device id; this uses a plain StringCallback, so
        // unlike login() a network error does not resend the request.
        OkGo.<String>post("https://api.sample-app.example/api/v1/logincode")//
                .tag(this)//
                .params("mobile", currentUsername)
                .params("code", currentPassword)
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mRegData = gson.fromJson(response.body(), RegData.class);
                        // An error value of 0 means success; any other value shows the server's
                        // msg and leaves the user on this screen.
                        if (mRegData.getError() == 0) {
                            webView.loadUrl("https://api.sample-app.example/api/v1/login" + "?mobile=" + currentUsername + "&code=" + currentPassword + "&deviceid=" + DeviceIDUtils.getDeviceId(LoginActivity.this));
                            // commit() writes synchronously, so LZSNMID is already readable when
                            // logAdd signs its request a few lines below.
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", mRegData.getData().getMid() + "");
                            editor.putString("PHONE", mRegData.getData().getPhone() + "");
                            editor.commit();
                            logAdd();
                            // intHuanXin still reads mRegData and currentUsername after the new
                            // activity is started, and finish() comes last.
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            intHuanXin();
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, mRegData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    /**
     * Shared between login(), loginCode() and their callbacks: the phone number, the password or
     * code from the second field, and the parsed login reply that intHuanXin takes the member id
     * from.
     */
    String currentUsername;
    String currentPassword;
    RegData mRegData;

    /**
     * Password login: the same checks as loginCode, then a post of mobile, password and device id;
     * a network error calls login() again from netErr, which rereads both fields.
     */
    public void login() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(LoginActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        currentUsername = activityInputPhone.getText().toString().trim();
        currentPassword = activityInputPwd.getText().toString().trim();
        if (TextUtils.isEmpty(currentUsername)) {
            Toast.makeText(LoginActivity.this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
            Toast.makeText(LoginActivity.this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentUsername.length() != 11) {
            Toast.makeText(LoginActivity.this, "格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentPassword == null) {
            Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        OkGo.<String>post("https://api.sample-app.example/api/v1/login")//
                .tag(this)//
                .params("mobile", currentUsername)
                .params("password", currentPassword)
                .params("deviceid", DeviceIDUtils.getDeviceId(this)).
                execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mRegData = gson.fromJson(response.body(), RegData.class);
                        // On success the order matters: preferences are committed first because
                        // getConversationIcon and logAdd read LZSNMID back from them. Unlike
                        // loginCode, this path also fetches the conversation list.
                        if (mRegData.getError() == 0) {
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", mRegData.getData().getMid() + "");
                            editor.putString("PHONE", mRegData.getData().getPhone() + "");
                            editor.commit();
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            intHuanXin();
                            getConversationIcon();
                            finish();
                            logAdd();
                        } else {
                            Toast.makeText(LoginActivity.this, mRegData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        login();
                    }
                });

    }

    /**
     * Signs into the chat client with user name "m" plus the member id and, as password, the md5
     * of the phone's last six characters. For an 11-character input 01234567890, substring(5, 11)
     * gives 567890, and that string is hashed. The local chat database is closed and the helper's
     * current user name set before the call. On success, groups and conversations are loaded, the
     * push nickname is set from App.currentUserNick and the profile is fetched; errors are only
     * logged.
     */
    private void intHuanXin() {
        // close db
        DemoDBManager.getInstance().closeDB();
        // reset current user name before login
        DemoHelper.getInstance().setCurrentUserName("m" + mRegData.getData().getMid());
        final long start = System.currentTimeMillis();
        // 截取手机号后6位
        String newpwd = currentUsername.substring(5, 11);
        Log.d(TAG, "md5 password generated");
        // call login method
        EMClient.getInstance().login("m" + mRegData.getData().getMid(), ToolsUtils.md5(newpwd), new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "login: onSuccess");
                // ** manually load all local groups and conversation
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        App.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // get user's info
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d(TAG, "login: onError: " + code);
                runOnUiThread(new Runnable() {
                    public void run() {

                    }
                });
            }
        });
    }

    /**
     * Parsed relation list; each entry's mid is passed on to getUserMsg.
     */
    private ConversationListData mConversationListData;

    /**
     * Fetches the stored member's relation list and, when the error value is 0, calls getUserMsg
     * once for each entry. netErr is overridden with an empty body, so a network failure here is
     * not retried and super is not called.
     */
    private void getConversationIcon() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        // One Date feeds both the time parameter and the token, so the two always agree even if
        // the clock moves between the format calls. The token is the md5 of the fixed prefix, the
        // time minus its first four characters, and mid; with yyyyMMddHHmmss, substring(4) drops
        // the four year digits and keeps MMddHHmmss.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.sample-app.example/api/v2/gteam/listrelation")//
                .tag(this)//
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(date).substring(4) + mid))
                .params("time", sdf.format(date))
                .params("deviceid", DeviceIDUtils.getDeviceId(this)).
                execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Gson gson = new Gson();
                        mConversationListData = gson.fromJson(response.body(), ConversationListData.class);
                        if (mConversationListData.getError() == 0) {
                            for (int j = 0; j < mConversationListData.getData().size(); j++) {
                                getUserMsg(mConversationListData.getData().get(j).getMid() + "");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {

                    }
                });
    }

    /**
     * 获取会话用户信息
     *
     * @param userid 会话用户id
     */
    private void getUserMsg(String userid) {
        // Same time-based token as getConversationIcon, signed with the stored member id; viewid
        // names the member to look up.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.sample-app.example/api/v1/member/view")//
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(date).substring(4) + mid))
                .params("time", sdf.format(date))
                .params("viewid", userid)
                .params("deviceid", DeviceIDUtils.getDeviceId(this)).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Gson gson = new Gson();
                        MessageFromFragData mMessageFromFragData = gson.fromJson(response.body(), MessageFromFragData.class);
                        // The cache key uses the same "m" prefix as the chat user name built in
                        // intHuanXin, so the two ids line up.
                        if (mMessageFromFragData.getError() == 0) {
                            //保存会话用户信息的Bean到内存中
                            UserCacheManager.save("m" + mMessageFromFragData.getData().getMid(), mMessageFromFragData.getData().getName(), mMessageFromFragData.getData().getIcon());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoLogin) {
            return;
        }
    }

    /**
     * Counts down 60 seconds in one-second ticks. Each tick sets the flag that blocks new code
     * requests and shows the whole seconds left; for example, 42000 ms remaining shows 42秒.
     * onFinish clears the flag and sets the label to 重新发送, so the next tap sends again.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000L, 1000L) {

        @Override
        public void onTick(long millisUntilFinished) {
            activityLoginVerificationBtn = true;
            activityLoginVerification.setText((millisUntilFinished / 1000L) + "秒");
        }

        @Override
        public void onFinish() {
            activityLoginVerificationBtn = false;
            activityLoginVerification.setText("重新发送");
        }
    };

    /**
     * The hardware back key opens MainActivity and finishes this screen; false is returned for
     * every key, so the event is always reported as not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听底部虚拟键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mainIntent = new Intent();
            mainIntent.setClass(this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }
        return false;
    }

    /**
     * Posts a signed record for the stored member id; the reply body is ignored, and a network
     * error calls logAdd() again. It reads LZSNMID, so both login paths call it only after the
     * preferences commit.
     */
    private void logAdd() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String mid = mSharedPreferences.getString("LZSNMID", "");
        OkGo.<String>post("https://api.sample-app.example/api/v1/member/balancelogadd")
                .tag(this)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(date).substring(4) + mid))
                .params("time", sdf.format(date))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("mid", mid)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        logAdd();
                    }
                });
    }
}
