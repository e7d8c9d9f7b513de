/*
 * First step of password recovery. The user enters a phone number, asks the server to send an SMS
 * code, then submits that code for checking. registered posts the send request behind a progress
 * dialog. registeredDuanxin posts the check; when the error field is 0, it opens
 * ForgetPwdInputActivity with the phone number as the "phone" extra and finishes. Gson parses both
 * responses into SendMessageData, kept in mSendMessageData. The back icon and the hardware back
 * key both go to MainActivity.
 */
package com.calvaza.dragonball.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.model.login.SendMessageData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 忘记密码页面
 */

public class ForgetPwdActivity extends BaseActivity {
    private TextView activityForgetPwdNext;
    private ImageView activityForgetPwdBack;
    private EditText activityInputPhone;
    private EditText activityInputPwd;
    private TextView activityLoginVerification;
    private SendMessageData mSendMessageData;
    private Button activityRegisteredNext;
    /**
     * Set true when a request starts and false when the user cancels the send-code dialog. onError
     * only dismisses that dialog while the flag is still true.
     */
    private boolean progressShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_forget_pwd);
        initView();
        initData();
    }

    private void initView() {
        activityForgetPwdNext = (TextView) findViewById(R.id.activityForgetPwdNext);
        activityForgetPwdBack = (ImageView) findViewById(R.id.activityForgetPwdBack);
        activityInputPhone = (EditText) findViewById(R.id.activityInputPhone);
        activityInputPwd = (EditText) findViewById(R.id.activityInputPwd);
        activityLoginVerification = (TextView) findViewById(R.id.activityLoginVerification);
        activityRegisteredNext = (Button) findViewById(R.id.activityRegisteredNext);
    }

    //业务逻辑
    private void initData() {
        activityForgetPwdNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before the code. The check request runs only when both
                // trimmed fields are non-empty, so blank or space-only input never reaches the
                // server.
                if (TextUtils.isEmpty(activityInputPhone.getText().toString().trim())) {
                    Toast.makeText(ForgetPwdActivity.this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // activityInputPwd holds the SMS code on this screen, as the toast text shows.
                    if (TextUtils.isEmpty(activityInputPwd.getText().toString().trim())) {
                        Toast.makeText(ForgetPwdActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        registeredDuanxin();
                    }

                }
            }
        });
        //返回
        activityForgetPwdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity, then finishes this activity so it does not stay on the back
                // stack.
                Intent intent1 = new Intent();
                intent1.setClass(ForgetPwdActivity.this, MainActivity.class);
                ForgetPwdActivity.this.startActivity(intent1);
                ForgetPwdActivity.this.finish();
            }
        });
        //发送验证码
        activityLoginVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registered();
            }
        });
    }

    //获取验证码
    private void registered() {
        // The dialog is final so both callbacks can dismiss it. Touching outside does not cancel
        // it, but the back key can, and that clears progressShow.
        final ProgressDialog pd = new ProgressDialog(this);
        progressShow = true;
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();

        // Sends the trimmed phone with type forgetpwd. The request is tagged with this activity,
        // so OkGo can cancel it by that tag.
        OkGo.<String>post("https://api.sample.example/api/v1/sendmessage")
                .tag(this)
                .params("mobile", activityInputPhone.getText().toString().trim())
                .params("type", "forgetpwd")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed unconditionally here, unlike in onError. A successful send
                        // (error 0) shows nothing, and any non-zero error shows the server's msg.
                        pd.dismiss();
                        Gson gson = new Gson();
                        mSendMessageData = gson.fromJson(response.body(), SendMessageData.class);
                        if (mSendMessageData.getError() != 0) {
                            Toast.makeText(ForgetPwdActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (progressShow) {
                            pd.dismiss();
                        }
                    }
                });
    }

    //检查验证码
    private void registeredDuanxin() {
        // This flow builds no dialog of its own. The callback is a MyStringCallBack constructed
        // with this activity.
        progressShow = true;
        // Sends the same trimmed phone and type forgetpwd as the send-code request, plus the
        // trimmed code.
        OkGo.<String>post("https://api.sample.example/api/v1/checkmessage")
                .tag(this)
                .params("mobile", activityInputPhone.getText().toString().trim())
                .params("type", "forgetpwd")
                .params("code", activityInputPwd.getText().toString().trim())
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mSendMessageData = gson.fromJson(response.body(), SendMessageData.class);
                        // An error of 0 means the code passed. The phone goes forward as the
                        // "phone" extra, which ForgetPwdInputActivity needs to be non-empty before
                        // it submits, and this screen finishes.
                        if (mSendMessageData.getError() == 0) {
                            Intent intent = new Intent();
                            intent.setClass(ForgetPwdActivity.this, ForgetPwdInputActivity.class);
                            intent.putExtra("phone", activityInputPhone.getText().toString().trim());
                            startActivity(intent);
                            ForgetPwdActivity.this.finish();
                        } else {
                            Toast.makeText(ForgetPwdActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (!progressShow) {

                        }

                    }
                });
    }

    //返回键回到主页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every key returns false without calling super. For back, MainActivity is started and
        // this screen finished first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent1 = new Intent();
            intent1.setClass(this, MainActivity.class);
            this.startActivity(intent1);
            ForgetPwdActivity.this.finish();
        }
        return false;
    }
}
