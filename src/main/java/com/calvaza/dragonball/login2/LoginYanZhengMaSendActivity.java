/*
 * Runs the second step of logging in with an SMS code. On open it asks the server to text a
 * "logincode" code to the phone passed in the intent, and starts a 60-second countdown that blocks
 * resending. It then posts the typed code to the login endpoint. On success it stores the member
 * id and phone in the "LZSN" preferences, opens MainActivity and logs in to EMClient as "m" plus
 * the member id. It also fetches the member's relations so that each related member's name and
 * icon are cached in UserCacheManager. The countdown and the activityLoginVerificationBtn flag
 * together gate resend clicks, and the typed code reaches loginCode only through the code field.
 */
package com.calvaza.dragonball.login2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.calvaza.dragonball.App;
import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.firstpage.ConversationListData;
import com.calvaza.dragonball.model.login.RegData;
import com.calvaza.dragonball.model.login.SendMessageData;
import com.calvaza.dragonball.model.message.MessageFromFragData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CusFntTextView;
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
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LoginYanZhengMaSendActivity extends ToolBarBaseActivity {

    private static final String TAG = "LoginYanZhengMaSendActivity";
    private CusFntTextView next;
    /**
     * Holds the most recent parsed sendmessage response and is overwritten on every send.
     */
    private SendMessageData mSendMessageData;
    private String phone;
    private CusFntTextView label, getYanZhengMa, xieyi;
    /**
     * Set by a successful logincode response and read afterwards by intHuanXin, so intHuanXin must
     * only run after onSuccess has assigned it.
     */
    RegData mRegData;
    private VerificationCodeInput verificationCodeInput;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_login_yan_zheng_ma_send,"登陆");
    }

    @Override
    public void initView() {
        verificationCodeInput = (VerificationCodeInput) findViewById(R.id.verificationCodeInput);
        getYanZhengMa=(CusFntTextView) findViewById(R.id.getYanZhengMa);
        next=(CusFntTextView) findViewById(R.id.next);
        label=(CusFntTextView) findViewById(R.id.label);
        xieyi=(CusFntTextView) findViewById(R.id.xieyi);
        pwdInput=(LinearLayout) findViewById(R.id.pwdInput);
        pwdInput2=(LinearLayout) findViewById(R.id.pwdInput2);
    }

    private int countdownSeconds = 60;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private LinearLayout pwdInput,pwdInput2;

    /**
     * True while the resend countdown is running. It is set on each tick and cleared in onFinish,
     * and while it is true, clicks on getYanZhengMa are ignored.
     */
    private boolean activityLoginVerificationBtn = false;

    /**
     * Stays null until VerificationCodeInput reports a complete entry, and is sent to logincode as
     * it is.
     */
    private String code;
    private SharedPreferences mSharedPreferences;

    @Override
    public void initData() {
        // The "LZSN" preferences carry LZSNMID between loginCode, which writes it, and
        // getConversationIcon and getUserMsg, which read it back to sign their requests.
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        shade.setVisibility(View.GONE);
        // The "phone" extra is used as the SMS target, as the login mobile and, in intHuanXin, as
        // the source of the chat password.
        phone = getIntent().getStringExtra("phone");
        label.setText("验证码发送至：" + phone);

        // Only the latest completed entry is kept. Pressing next before the input completes sends
        // whatever code currently holds.
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                Log.d("cacacacaca", "完成输入");
                code = content;
            }
        });
        getYanZhengMa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while the flag is true does nothing. Otherwise the countdown restarts
                // and a new code is requested.
                if (!activityLoginVerificationBtn) {
                    downTimer.start();
                    registered();
                }
            }
        });
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginYanZhengMaSendActivity.this, LoginUrl2Activity.class);
                startActivity(intent);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginCode();
            }
        });
        // Starting the countdown and calling registered() here means the first code is sent as
        // soon as the screen opens, without a click.
        downTimer.start();
        ToolsUtils.keepLoginBtnNotOver(pwdInput,pwdInput2);
        pwdInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ToolsUtils.closeKeyboard(LoginYanZhengMaSendActivity.this);
                // Returning false leaves the touch unconsumed, so it continues to any other
                // handling after the keyboard is closed.
                return false;
            }
        });
        registered();
    }

    /**
     * Counts down for 60000 ms and ticks about every 1000 ms. The flag is set in onTick rather
     * than at the click, so it becomes true once the first tick arrives.
     */
    private CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            activityLoginVerificationBtn = true;
            // Integer division truncates, so 59400 ms left shows as "59s后重新获取".
            getYanZhengMa.setText((millisUntilFinished / 1000) + "s后重新获取");

        }

        @Override
        public void onFinish() {

            activityLoginVerificationBtn = false;
            getYanZhengMa.setText("重新发送验证码");
        }

    };

    public void loginCode() {

        // Without a connection the method returns before any request is made, and only a toast is
        // shown.
        if (!EaseCommonUtils.isNetWorkConnected(LoginYanZhengMaSendActivity.this)) {
            Toast.makeText(LoginYanZhengMaSendActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }

        OkGo.<String>post("https://api.service.example/api/v1/logincode")
                .tag(this)
                .params("mobile", phone)
                .params("code", code)
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                            mRegData = gson.fromJson(response.body(), RegData.class);
                            // An error value of 0 means the login succeeded. Any other value shows
                            // the server's msg and leaves the user on this screen.
                            if (mRegData.getError() == 0) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "" + mRegData.getData().getMid());
                                editor.putString("PHONE", "" + mRegData.getData().getPhone());
                                // commit() writes synchronously, so LZSNMID is already stored when
                                // getConversationIcon reads it a few lines below.
                                editor.commit();

                                Intent intent2 = new Intent();
                                intent2.setClass(LoginYanZhengMaSendActivity.this, MainActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the
                                // top and removes any activities above it. finish() then closes
                                // this screen as well.
                                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent2);
                                // The chat login and the relation fetch both start here, after
                                // MainActivity has been launched, and run independently of each
                                // other.
                                intHuanXin();
                                getConversationIcon();
                                finish();
                            } else {
                                Toast.makeText(LoginYanZhengMaSendActivity.this, mRegData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    private void registered(){

        OkGo.<String>post("https://api.service.example/api/v1/sendmessage")
                .tag(this)
                .params("mobile", phone)
                .params("type", "logincode")
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mSendMessageData = gson.fromJson(response.body(), SendMessageData.class);
                        if (mSendMessageData.getError() == 0) {
                            Toast.makeText(LoginYanZhengMaSendActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(LoginYanZhengMaSendActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                    @Override
                    public void netErr() {
                        super.netErr();
                        // A network error re-sends the request by calling registered() again. It
                        // repeats for every consecutive network error, with no limit and no delay.
                        registered();
                    }
                });

    }

    private ConversationListData mConversationListData;

    /**
     * Fetches the member's relation list and calls getUserMsg once for each related member's mid,
     * so that their profiles are cached.
     */
    private void getConversationIcon() {

        String mid = mSharedPreferences.getString("LZSNMID", "");

        Date d = new Date();
        // The pattern yields 14 digits. substring(4) drops the four-digit year, so the token uses
        // the ten MMddHHmmss digits, while the time parameter carries all 14.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

        // token is md5 of the salt, the timestamp without the year, and the member id
        OkGo.<String>post("https://api.service.example/api/v2/gteam/listrelation")
                .tag(this)
                .params("mid",mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER"+df.format(d).substring(4)+mid))
                .params("time", df.format(d))
                .params("deviceid",DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mConversationListData = gson.fromJson(response.body(), ConversationListData.class);
                        if (mConversationListData.getError() == 0) {
                            // Each iteration fires its own member/view request. The responses
                            // arrive in any order, and each one caches a single member.
                            for (int i = 0; i < mConversationListData.getData().size(); i++) {
                                getUserMsg("" + mConversationListData.getData().get(i).getMid());
                            }
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    // netErr is overridden with an empty body and does not call super, so a
                    // network error here is silently ignored, unlike in registered().
                    @Override
                    public void netErr() {
                    }
                });

    }

    /**
     * Loads one member's profile by viewid, signed with the logged-in mid and the same token
     * scheme as getConversationIcon.
     */
    private void getUserMsg(String userid) {

        String mid = mSharedPreferences.getString("LZSNMID", "");

        Date d = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

        OkGo.<String>post("https://api.service.example/api/v1/member/view")
                .params("mid",mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER"+df.format(d).substring(4)+mid))
                .params("time", df.format(d))
                .params("viewid",userid)
                .params("deviceid",DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        MessageFromFragData mMessageFromFragData = gson.fromJson(response.body(), MessageFromFragData.class);

                        if (mMessageFromFragData.getError() == 0) {
                            // The cache key "m" plus mid matches the chat user name format used in
                            // intHuanXin, so the cached names and icons line up with chat users.
                            UserCacheManager.save("m" + mMessageFromFragData.getData().getMid(), mMessageFromFragData.getData().getName(), mMessageFromFragData.getData().getIcon());
                            // This fixed "notification" entry is written again on every successful
                            // profile response.
                            UserCacheManager.save("notification","系统通知","http://static.example/public/xitongxinnx.png");
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    /**
     * Logs in to EMClient as "m" plus the member id, with a password derived from the phone
     * number. It needs mRegData set and phone at least 11 characters long, or substring throws
     * StringIndexOutOfBoundsException.
     */
    private void intHuanXin() {

        // The local chat database is closed before the current user name changes, so the next user
        // does not keep the previous user's open database.
        DemoDBManager.getInstance().closeDB();

        // reset current user name before login
        DemoHelper.getInstance().setCurrentUserName("m" + mRegData.getData().getMid());

        // the chat password is derived from part of the phone number
        String pwd = phone.substring(5, 11);

        // call login method
        EMClient.getInstance().login("m" + mRegData.getData().getMid(), ToolsUtils.md5(pwd), new EMCallBack() {

            // This runs on an EMClient callback, not necessarily on the UI thread. The steps touch
            // only EMClient and DemoHelper.
            @Override
            public void onSuccess() {
                // manually load all local groups and conversations
                EMClient.getInstance().groupManager().loadAllGroups();
                // The groups and conversations are loaded from local storage into memory, so lists
                // opened in MainActivity can show them.
                EMClient.getInstance().chatManager().loadAllConversations();
                // update current user's display name for push
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        App.currentUserNick.trim());
                // A failed nickname update is only logged and does not stop the rest of the login.
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }

                // The profile fetch runs asynchronously, and nothing here waits for its result.
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(final int code, final String message) {
                // The failure callback is moved onto the UI thread, but the runnable is empty, so
                // a chat login failure has no visible effect.
                LoginYanZhengMaSendActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
        });


    }

    /**
     * Back returns to MainActivity with CLEAR_TOP and closes this screen. Returning false reports
     * every key, including back, as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent1 = new Intent();
            intent1.setClass(this, MainActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            finish();
        }
        return false;
    }



}
