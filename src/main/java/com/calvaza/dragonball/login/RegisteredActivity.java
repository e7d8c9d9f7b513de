/*
 * First registration step: verifies a phone number by SMS before moving on to PassWordActivity.
 * The verification button starts a 60-second countdown and asks the server to send a "reg" code to
 * the entered number. The next button checks that the phone and code fields are filled, then posts
 * both to the check endpoint. Only error 0 from the check opens PassWordActivity with the trimmed
 * phone in the "phone" extra and finishes this screen; any other result just shows the server's
 * message.
 */
package com.calvaza.dragonball.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.calvaza.dragonball.widgets.CustomProgressDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * desc   :注册界面
 */
public class RegisteredActivity extends BaseActivity {

    private ImageView activityRegisteredBack;
    private EditText activityInputPhone;
    private Button activityRegisteredNext;
    /**
     * This field receives the SMS code, which registeredDuanxin sends as "code".
     */
    private EditText activityInputPwd;
    private Button activityLoginVerification;
    private TextView activityLoginRegistered;
    /**
     * Holds the last reply parsed from either endpoint, and each response overwrites it.
     */
    private SendMessageData mSendMessageData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_registered);
        initView();
        initData();
    }

    private void initView() {
        activityRegisteredNext = (Button) findViewById(R.id.activityRegisteredNext);
        activityLoginVerification = (Button) findViewById(R.id.activityLoginVerification);
        activityRegisteredBack = (ImageView) findViewById(R.id.activityRegisteredBack);
        activityInputPhone = (EditText) findViewById(R.id.activityInputPhone);
        activityInputPwd = (EditText) findViewById(R.id.activityInputPwd);
        activityLoginRegistered = (TextView) findViewById(R.id.activityLoginRegistered);
    }

    private void initData() {

        activityLoginRegistered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(RegisteredActivity.this, LoginUrlActivity.class);
                startActivity(intent);
            }
        });

        activityRegisteredNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks stop at the first empty field. Both values are trimmed, so whitespace
                // alone counts as empty.
                if (TextUtils.isEmpty(activityInputPhone.getText().toString().trim())) {
                    Toast.makeText(RegisteredActivity.this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(activityInputPwd.getText().toString().trim())) {
                    Toast.makeText(RegisteredActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    //校验验证码
                    registeredDuanxin();
                }

            }
        });

        // 返回
        activityRegisteredBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent1 = new Intent();
                intent1.setClass(RegisteredActivity.this, MainActivity.class);
                startActivity(intent1);
                finish();
            }
        });

        //获取验证码
        activityLoginVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag blocks another send while the countdown runs. The timer starts before
                // the request, so it keeps counting even if sending fails.
                if (!activityLoginVerificationBtn) {
                    downTimer.start();
                    registered();
                }
            }
        });
    }

    // 按钮状态
    private boolean activityLoginVerificationBtn = false;

    // 倒计时器
    private CountDownTimer downTimer = new CountDownTimer(60 * 1000 , 1000) {
        // Created with the activity but started only from the click handler, after initView has
        // bound the button it writes to. The lock flag is set on each tick rather than at the
        // click itself.
        @Override
        public void onTick(long l) {
            activityLoginVerificationBtn = true;
            // Shows whole seconds left by integer division, so 59400 ms remaining gives 59400 /
            // 1000 = 59 and displays "59秒".
            activityLoginVerification.setText((l /1000) + "秒");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is unlocked and relabelled so a new code can be
            // requested.
            activityLoginVerificationBtn = false;
            activityLoginVerification.setText("重新发送");
        }
    };

    private void registered() {
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(this, "");
        mDialog.setCancelable(false);
        // The trimmed phone is sent as entered, with the same type "reg" that registeredDuanxin
        // uses for the check.
        mDialog.show();
        //请求接口
        OkGo.<String>post("https://api.app.example/api/v1/sendmessage")
                .tag(this)
                .params("mobile", activityInputPhone.getText().toString().trim())
                .params("type", "reg")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        Gson gson = new Gson();
                        mSendMessageData = gson.fromJson(response.body(), SendMessageData.class);
                        // Both branches only show the server's message, and a failed send does not
                        // stop or reset the countdown.
                        if (mSendMessageData.getError() == 0) {
                            Toast.makeText(RegisteredActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegisteredActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Sends the phone, type "reg" and the typed code to the check endpoint. A non-cancelable
     * loading dialog blocks input until a reply or error arrives.
     */
    private void registeredDuanxin() {
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(this, "");
        mDialog.setCancelable(false);
        mDialog.show();
        //请求接口
        OkGo.<String>post("https://api.app.example/api/v1/checkmessage")
                .tag(this)
                .params("mobile", activityInputPhone.getText().toString().trim())
                .params("type", "reg")
                .params("code", activityInputPwd.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        Gson gson = new Gson();
                        mSendMessageData = gson.fromJson(response.body(), SendMessageData.class);
                        if (mSendMessageData.getError() == 0) {
                            Toast.makeText(RegisteredActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                            // The phone is read from its field again here, so the extra carries
                            // whatever the field holds when the reply arrives.
                            Intent intent = new Intent();
                            intent.setClass(RegisteredActivity.this, PassWordActivity.class);
                            intent.putExtra("phone", activityInputPhone.getText().toString().trim());
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(RegisteredActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport errors close the dialog after super.onError, and the screen
                        // stays open.
                        super.onError(response);
                        mDialog.dismiss();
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
