/*
 * Collects two passwords for the phone number passed in by the previous screen and posts them,
 * with a device id, to the sign-in endpoint. On a response with error 0 it saves the returned
 * member id and phone in the "LZSN" preferences, opens MainActivity, then logs into the EMClient
 * chat service as "m" plus that id. initView must run before initData, because initData attaches
 * listeners to the views it looks up. phoneLabel is read once in initData and used twice: as the
 * mobile parameter of the request and as the source of the chat password.
 */
package com.calvaza.dragonball.login2;

import android.app.Dialog;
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
import com.calvaza.dragonball.model.login.RegData;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.CustomProgressDialog;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class RegisterNewAccountInputPwdActivity extends ToolBarBaseActivity {

    private CusFntTextView xieyi, next;
    private EditText pwd1, pwd2;
    /**
     * Same "LZSN" preferences file that MoneyActivity reads the "LZSNMID" key from, so the id
     * saved here is what later payment requests send.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Read from the "phoneLabel" intent extra in initData, so it stays null if the launching
     * screen did not supply it.
     */
    private String phoneLabel;
    private LinearLayout pwdInput, pwdInput2;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_register_new_account_input_pwd, "注册");
    }

    @Override
    public void initView() {
        xieyi = (CusFntTextView) findViewById(R.id.xieyi);
        next = (CusFntTextView) findViewById(R.id.next);
        pwd1 = (EditText) findViewById(R.id.pwd1);
        pwd2 = (EditText) findViewById(R.id.pwd2);
        pwdInput = (LinearLayout) findViewById(R.id.pwdInput);
        pwdInput2 = (LinearLayout) findViewById(R.id.pwdInput2);

    }

    @Override
    public void initData() {
        ToolsUtils.keepLoginBtnNotOver(pwdInput, pwdInput2);
        // Returning false leaves the touch unconsumed, so the input fields still receive it after
        // the keyboard is closed.
        pwdInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ToolsUtils.closeKeyboard(RegisterNewAccountInputPwdActivity.this);
                return false;
            }
        });

        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        phoneLabel = getIntent().getStringExtra("phoneLabel");
        shade.setVisibility(View.GONE);
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegisterNewAccountInputPwdActivity.this, LoginUrl2Activity.class);
                startActivity(intent);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });


    }

    //注册
    public void register() {
        // The dialog cannot be cancelled, so the user cannot tap next again while the request is
        // pending; both onSuccess and onError dismiss it.
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(RegisterNewAccountInputPwdActivity.this, "");
        mDialog.setCancelable(false);
        mDialog.show();
        OkGo.<String>post("https://backend.example/api/v1/signin")
                .tag(this)
                .params("mobile", phoneLabel)
                .params("confirmpwd", pwd1.getText().toString().trim())
                .params("password", pwd2.getText().toString().trim())
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        Gson gson = new Gson();
                        RegData mRegData = gson.fromJson(response.body(), RegData.class);

                        // Any error other than 0 only shows the server message and leaves the user
                        // on this screen to retry.
                        if (mRegData.getError() == 0) {
                            Toast.makeText(getApplicationContext(), mRegData.getMsg(), Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            // The numeric mid is turned into a string by concatenation, so a mid
                            // of 42 is stored as "42".
                            editor.putString("LZSNMID", "" + mRegData.getData().getMid());
                            editor.putString("PHONE", mRegData.getData().getPhone());
                            editor.commit();
                            Intent intent2 = new Intent(RegisterNewAccountInputPwdActivity.this, MainActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                            // MainActivity in the task instead of stacking a second one.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent2);
                            // The chat login starts before finish(), and its callbacks still use
                            // this activity's dialog and resources.
                            intHuanXin(mRegData.getData().getMid(), mRegData.getData().getPhone() + "");
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), mRegData.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * Closes the local chat database and sets the current user name before logging in, so the
     * login runs under the new account name. The chat user is "m" plus the member id, for example
     * "m42".
     */
    private void intHuanXin(final int mid, String phonesas) {
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(RegisterNewAccountInputPwdActivity.this, "");
        mDialog.setCancelable(false);
        mDialog.show();
        DemoDBManager.getInstance().closeDB();

        // reset current user name before login
        DemoHelper.getInstance().setCurrentUserName("m" + mid);

        // chat password is derived from digits of the phone number
        String pwd = phoneLabel.substring(5, 11);

        EMClient.getInstance().login("m" + mid, ToolsUtils.md5(pwd), new EMCallBack() {

            @Override
            public void onSuccess() {
                mDialog.dismiss();
                // After a successful login, groups and conversations are loaded into memory and
                // the push nickname is set from App.currentUserNick. A failed nickname update is
                // only logged and does not undo the login.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        App.currentUserNick.trim());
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
                // EMCallBack errors are posted to the UI thread because the dialog and the Toast
                // must be touched from that thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        mDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
