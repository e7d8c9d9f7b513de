/*
 * Handles mobile-and-password login. initData wires the buttons, and login() posts the credentials
 * to the server. On success it saves the member id and phone to the "LZSN" preferences, opens
 * MainActivity, signs in to the Hyphenate chat client and starts loading contact profiles.
 * getConversationIcon reads the saved member id back and calls getUserMsg once for each related
 * member, which caches that member's nickname and avatar for the chat UI. Because the later
 * requests depend on the saved id, the preferences must be written before they run.
 */
package com.calvaza.dragonball.login2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvaza.dragonball.App;
import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.firstpage.ConversationListData;
import com.calvaza.dragonball.model.login.RegData;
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

public class LoginPWDActivity extends ToolBarBaseActivity {
    private static final String TAG = "LoginPWDActivity";
    private EditText phone;
    private EditText pwd;
    private CusFntTextView next;
    private String phoneLabel;
    private String pwdLabel;
    private CusFntTextView forget;
    /**
     * Set by login()'s success callback and read later by intHuanXin for the member id, so
     * intHuanXin only works after a successful parse.
     */
    RegData mRegData;
    private SharedPreferences mSharedPreferences;
    /**
     * Holds the last related-member list; each entry's mid drives one getUserMsg request.
     */
    private ConversationListData mConversationListData;
    private CusFntTextView xieyi;
    private LinearLayout loginPWD2;
    private LinearLayout loginPWD21;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_login_pwd,"登陆");
    }

    @Override
    public void initView() {
        phone = (EditText) findViewById(R.id.phone);
        pwd = (EditText) findViewById(R.id.pwd);
        next = (CusFntTextView) findViewById(R.id.next);
        forget = (CusFntTextView) findViewById(R.id.forget);
        xieyi = (CusFntTextView)findViewById(R.id.xieyi);
        loginPWD2  = (LinearLayout)findViewById(R.id.loginPWD2);
        loginPWD21  = (LinearLayout)findViewById(R.id.loginPWD21);
    }

    @Override
    public void initData() {
        // The same private preferences file is read again in getConversationIcon and getUserMsg
        // for the "LZSNMID" key written after login.
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        shade.setVisibility(View.GONE);
        // These values are taken before the user types anything; login() reads the fields again,
        // and that later read is the one sent and used by intHuanXin.
        phoneLabel = phone.getText().toString().trim();
        pwdLabel = pwd.getText().toString().trim();

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgetPWDActivity.class));
            }
        });
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LoginPWDActivity.this,LoginUrl2Activity.class);
                startActivity(intent);
            }
        });

        //保持登录按钮不被遮挡
        ToolsUtils.keepLoginBtnNotOver(loginPWD2,loginPWD21);

        // Returning false leaves the touch unconsumed, so child views still get it after the
        // keyboard is closed.
        loginPWD2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //关闭键盘
                ToolsUtils.closeKeyboard(LoginPWDActivity.this);
                return false;
            }
        });

    }



    /**
     * Checks connectivity first and shows a toast if there is none; otherwise it sends mobile,
     * password and device id, and all follow-up work happens in the callback.
     */
    public void login() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
        } else {
            phoneLabel = phone.getText().toString().trim();
            pwdLabel = pwd.getText().toString().trim();
            OkGo.<String>post("https://api.app.example/api/v1/login")
                    .tag(LoginPWDActivity.this)
                    .params("mobile", phoneLabel)
                    .params("password", pwdLabel)
                    .params("deviceid", DeviceIDUtils.getDeviceId(this))
                    .execute(new MyStringCallBack(LoginPWDActivity.this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            mRegData = gson.fromJson(response.body(), RegData.class);
                            // An error value of 0 means success; any other value shows the
                            // server's msg text instead.
                            if (mRegData.getError() == 0) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID",""+mRegData.getData().getMid());
                                editor.putString("PHONE", "" + mRegData.getData().getPhone());
                                // commit() writes synchronously, so the "LZSNMID" read in
                                // getConversationIcon, two calls later on this thread, sees the
                                // new id.
                                editor.commit();
                                //登录成功
                                Intent intent = new Intent(LoginPWDActivity.this, MainActivity.class);
                                // CLEAR_TOP removes activities above an existing MainActivity in
                                // the task instead of stacking a second one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                intHuanXin();
                                getConversationIcon();
                                // Finishes only after the chat login and profile requests are
                                // started; their callbacks still refer to this activity.
                                finish();
                            } else {
                                Toast.makeText(LoginPWDActivity.this, mRegData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void netErr() {
                            super.netErr();
                            // On a network error the whole login is run again, including a fresh
                            // connectivity check and a fresh read of both fields.
                            login();
                        }
                    });
        }
    }

    /**
     * 登陆成功后登录环信
     */
    private void intHuanXin() {

        // Closes the local chat database before the current user name changes, so the next open is
        // for the new user.
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName("m" + mRegData.getData().getMid());

        long start = System.currentTimeMillis();

        //获取手机号后6位
        String label = phoneLabel.substring(5, 11);
        // The chat user id is "m" plus the member id. The password is the md5 of phoneLabel
        // characters 5 to 10, which are the last six digits of an 11-digit number. Input shorter
        // than 11 characters makes substring throw.
        EMClient.getInstance().login("m" + mRegData.getData().getMid(), ToolsUtils.md5(label), new EMCallBack() {//回调

            @Override
            public void onSuccess() {
                Log.d(TAG, "login: onSuccess");
                // Groups and conversations are loaded into memory right after sign-in, before the
                // nickname and profile are updated.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                //updatenickname
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        App.currentUserNick.trim());
                // A failed nickname update is only logged and does not undo the login.
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                //异步获取当前用户的昵称和头像
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "login: onProgress");
            }

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "login: onError: " + code);
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });

            }
        });
    }

    //获取conversation的icon
    private void getConversationIcon() {

        // Falls back to an empty string if no member id was saved.
        String mid = mSharedPreferences.getString("LZSNMID","");
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // time is the yyyyMMddHHmmss format of d (14 characters), and the token is the md5 of a
        // fixed prefix, that string minus its 4-digit year (10 characters, MMddHHmmss), and the
        // mid. Both values format the same Date d, so they always match.
        OkGo.<String>post("https://api.app.example/api/v2/gteam/listrelation")
                .tag(this)
                .params("mid",mid)
            .params("token",ToolsUtils.md5("YOUR_TOKEN_SALT"+ sdf.format(d).substring(4)+mid))
            .params("time",sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(LoginPWDActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mConversationListData= gson.fromJson(response.body(), ConversationListData.class);
                        if(mConversationListData.getError()==0){
                            // Sends one getUserMsg request for each related member, so a list of n
                            // entries makes n parallel requests.
                            for (int j = 0; j < mConversationListData.getData().size(); j++) {
                                getUserMsg(""+mConversationListData.getData().get(j).getMid());
                            }
                        }
                    }
                    @Override
                    public void netErr() {

                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    //获取用户信息并缓存昵称和头像
    private void getUserMsg(String userid) {
        // Uses the same token scheme as getConversationIcon, built from the logged-in mid; the
        // member being looked up goes separately as viewid.
        String mid =mSharedPreferences.getString("LZSNMID","");
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.app.example/api/v1/member/view")
                .params("mid",mid)
                .params("token",ToolsUtils.md5("YOUR_TOKEN_SALT"+ sdf.format(d).substring(4)+mid))
                .params("time",sdf.format(d))
                .params("viewid",userid)
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        MessageFromFragData mMessageFromFragData = gson.fromJson(response.body(), MessageFromFragData.class);
                        if (mMessageFromFragData.getError() == 0) {
                            // The cache key is "m" plus the member id, the same form used as the
                            // chat user id in intHuanXin, so chat screens can find the name and
                            // icon.
                            UserCacheManager.save("m" + mMessageFromFragData.getData().getMid(), mMessageFromFragData.getData().getName(), mMessageFromFragData.getData().getIcon());
                            // The fixed system-notification entry is saved again on every
                            // successful member lookup, writing the same values each time.
                            UserCacheManager.save("notification", "系统通知",
                                    "http://icons.app.example/public/xitongxinnx.png");
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

}
