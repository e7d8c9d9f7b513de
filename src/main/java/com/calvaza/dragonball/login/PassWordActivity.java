/*
 * Final registration step: the phone number from the "phone" extra is combined with a password
 * typed twice and posted to the sign-in endpoint. register validates the inputs first, and only a
 * response with error 0 leads on. In that case the WebView is pointed at the login endpoint with
 * the same credentials, and the returned member id and phone are saved in the "LZSN" preferences
 * under the keys ModifyPasswordActivity reads. MainActivity is then started, and intHuanXin logs
 * the member into the Hyphenate chat client before this screen finishes. Back, by icon or key,
 * returns to MainActivity.
 */
package com.calvaza.dragonball.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.App;
import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.model.login.RegData;
import com.calvaza.dragonball.widgets.CustomProgressDialog;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * desc   :设置密码
 */
public class PassWordActivity extends BaseActivity {

    private ImageView activityPassWordBack;
    private EditText activityInputPwd;
    private EditText activityInputPwdSecond;
    private TextView activityLoginRegistered;
    private SharedPreferences mSharedPreferences;
    /**
     * Set only from the "phone" extra in initData. register rejects an empty value, and intHuanXin
     * derives the chat password from it.
     */
    private String phone;
    private String mycodes;
    private WebView webView;
    /**
     * Reassigned on every register call before validation. The sign-in request and the WebView
     * login URL both read it.
     */
    String confirm_pwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pass_word);
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        initView();
        initData();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webViewwebViewwebView);
        activityPassWordBack = (ImageView) findViewById(R.id.activityPassWordBack);
        activityInputPwd = (EditText) findViewById(R.id.activityInputPwd);
        activityInputPwdSecond = (EditText) findViewById(R.id.activityInputPwdSecond);
        activityLoginRegistered = (TextView) findViewById(R.id.activityLoginRegistered);
    }

    private void initData() {

        WebSettings mWebSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        mWebSettings.setSupportZoom(true);    //支持缩放
        mWebSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。 若为false，则该WebView不可缩放
        mWebSettings.setSavePassword(false); //设置WebView是否保存密码


        // Extras are read here, after initView and before any click can reach register, so phone
        // is already set when validation runs.
        Intent intent = getIntent();
         phone = intent.getStringExtra("phone");
         mycodes = intent.getStringExtra("code");




        activityPassWordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PassWordActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Opens LoginUrlActivity on top of this screen without finishing it, unlike the back icon.
        activityLoginRegistered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PassWordActivity.this, LoginUrlActivity.class);
                startActivity(intent);
            }
        });
    }

    public void register(View view) {
        // The loading dialog is built on every call but shown only once all checks pass, so
        // rejected input never leaves a dialog on screen.
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(this, "");
        mDialog.setCancelable(false);
        // Both passwords are trimmed before they are compared and sent, so leading or trailing
        // spaces never count.
        final String password = activityInputPwd.getText().toString().trim();
        confirm_pwd = activityInputPwdSecond.getText().toString().trim();
        // The checks run in this order and stop at the first failure. An empty first password only
        // moves focus, with no toast.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getResources().getString(R.string.User_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            activityInputPwd.requestFocus();
        } else if (TextUtils.isEmpty(confirm_pwd)) {
            Toast.makeText(this, getResources().getString(R.string.Confirm_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
            activityInputPwdSecond.requestFocus();
        } else if (!password.equals(confirm_pwd)) {
            Toast.makeText(this, getResources().getString(R.string.Two_input_password), Toast.LENGTH_SHORT).show();
        } else {
            mDialog.show();

            OkGo.<String>post("https://api.app.example/api/v1/signin")
                    .tag(this)
                    .params("mobile", phone)
                    .params("confirmpwd", confirm_pwd)
                    .params("password", password)
                    .params("deviceid", DeviceIDUtils.getDeviceId(this))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Dismissed before parsing, so the dialog closes whatever error code
                            // comes back.
                            mDialog.dismiss();
                            Gson gson = new Gson();
                            RegData mRegData = gson.fromJson(response.body(), RegData.class);
                            if (mRegData.getError() == 0) {

                                // Mobile and the two passwords are URL-encoded here, while the
                                // device id is appended exactly as returned.
                                webView.loadUrl("https://api.app.example/api/v1/login?mobile=" + Uri.encode(phone) + "&password="+Uri.encode(password)+"&confirmpwd="+Uri.encode(confirm_pwd)+"&deviceid="+ DeviceIDUtils.getDeviceId(PassWordActivity.this));
                                Toast.makeText(getApplicationContext(), mRegData.getMsg(), Toast.LENGTH_SHORT).show();
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                // The mid from RegData is turned into a string by appending "",
                                // the form ModifyPasswordActivity later reads back from LZSNMID.
                                // commit writes synchronously, so both values are stored before
                                // MainActivity starts.
                                editor.putString("LZSNMID", mRegData.getData().getMid() + "");
                                editor.putString("PHONE", mRegData.getData().getPhone());
                                editor.commit();
                                Intent intent = new Intent(PassWordActivity.this, MainActivity.class);

                                startActivity(intent);
                                // Passes the mid as an int. The phone argument is not used by
                                // intHuanXin, which reads the phone field instead.
                                intHuanXin(mRegData.getData().getMid(), mRegData.getData().getPhone()+"");

                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), mRegData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // On a transport error this only closes the dialog after
                            // super.onError, and the screen stays open for another attempt.
                            super.onError(response);
                            mDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Logs into the Hyphenate chat client as "m" plus the member id, so mid 42 becomes user "m42".
     * The password is the MD5 of the six characters at indexes 5 to 10 of the phone field, so
     * 01234567890 gives md5("567890"). A non-cancelable dialog stays up until the login callback
     * fires.
     */
    private void intHuanXin(int mid, String phonesas) {
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(this, "");
        mDialog.setCancelable(false);
        mDialog.show();
        //重新登录环信账号
        com.hyphenate.chatuidemo.db.DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName("m" + mid);

        long time = System.currentTimeMillis();
        String pwd = phone.substring(5, 11);

        //使用环信登录
        EMClient.getInstance().login("m" + mid, ToolsUtils.md5(pwd), new EMCallBack() {
            @Override
            public void onSuccess() {
                // On success this loads groups and conversations and sets the push nickname from
                // the trimmed App.currentUserNick. A failed nickname update is only logged, and
                // the profile is then fetched asynchronously.
                mDialog.dismiss();
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(App.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                // The error path switches to the UI thread before closing the dialog, then shows a
                // toast with the server message appended to the failure text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }




    // 按下键盘调用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes this screen. super is never called, and false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 重写后退键

            Intent intent1 = new Intent();
            intent1.setClass(this, MainActivity.class);
            startActivity(intent1);
            finish();
        }
        return false;
    }
}
