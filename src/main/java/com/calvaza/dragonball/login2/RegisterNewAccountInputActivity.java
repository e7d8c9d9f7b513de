/*
 * Runs the second registration step. On open it sends a "reg" SMS code to phoneLabel, using the
 * same 60-second resend countdown as the login code screen. On next, it posts the typed code to
 * checkmessage. If the error value is zero it opens RegisterNewAccountInputPwdActivity with the
 * phone; otherwise the server message is shown. A non-cancelable loading dialog covers the check
 * request and is dismissed in both the success and the error callback.
 */
package com.calvaza.dragonball.login2;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.login.SendMessageData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.CustomProgressDialog;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterNewAccountInputActivity extends ToolBarBaseActivity {

    private CusFntTextView next, label, getYAnZhengMa, xieyi;
    private String phoneLabel;

    private VerificationCodeInput verificationCodeInput;

    private int countdownSeconds = 60;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private LinearLayout pwdInput,pwdInput2;

    /**
     * True while the countdown runs. It is set on each tick and cleared in onFinish, and it blocks
     * resend clicks.
     */
    private boolean activityLoginVerificationBtn = false;
    /**
     * Remains null until the code input reports a complete entry, and is sent to checkmessage as
     * it is.
     */
    private String code;
    /**
     * Shared by both requests, so it holds whichever sendmessage or checkmessage response was
     * parsed last.
     */
    private SendMessageData mSendMessageData;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_register_new_account_input,"注册");
    }

    @Override
    public void initView() {
        next=(CusFntTextView) findViewById(R.id.next);
        label=(CusFntTextView) findViewById(R.id.label);
        getYAnZhengMa=(CusFntTextView) findViewById(R.id.getYAnZhengMa);
        xieyi=(CusFntTextView) findViewById(R.id.xieyi);
        verificationCodeInput = (VerificationCodeInput) findViewById(R.id.verificationCodeInput);
        pwdInput=(LinearLayout) findViewById(R.id.pwdInput);
        pwdInput2=(LinearLayout) findViewById(R.id.pwdInput2);
    }

    @Override
    public void initData() {
        ToolsUtils.keepLoginBtnNotOver(pwdInput,pwdInput2);
        pwdInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ToolsUtils.closeKeyboard(RegisterNewAccountInputActivity.this);
                return false;
            }
        });
        // The "phoneLabel" extra from RegisterNewAccountActivity is used both for sending the code
        // and for checking it.
        phoneLabel = getIntent().getStringExtra("phoneLabel");
        label.setText("验证码发送至：" + phoneLabel);
        shade.setVisibility(View.GONE);

        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                Log.d("cacacacaca", "完成输入");
                code = content;
            }
        });
        // The check is sent even if no complete code has been entered yet.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registeredDuanxin();
            }
        });
        getYAnZhengMa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click during the countdown is ignored. Otherwise the 60 s countdown restarts
                // and another "reg" code is requested.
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
                intent.setClass(RegisterNewAccountInputActivity.this, LoginUrl2Activity.class);
                startActivity(intent);
            }
        });
        // The first code is requested as soon as the screen opens, together with the countdown.
        downTimer.start();
        registered();


    }

    /**
     * Counts down for 60000 ms, ticking about every 1000 ms. The flag becomes true on the first
     * tick rather than at the click.
     */
    private CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            activityLoginVerificationBtn = true;
            // Integer division truncates the remaining time, so 30800 ms left shows "30s后重新获取".
            getYAnZhengMa.setText((millisUntilFinished / 1000) + "s后重新获取");

        }

        @Override
        public void onFinish() {

            activityLoginVerificationBtn = false;
            getYAnZhengMa.setText("重新发送验证码");
        }

    };

    private void registeredDuanxin() {
        // The dialog cannot be cancelled, so it blocks the screen until onSuccess or onError
        // dismisses it.
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(this,"");
        mDialog.setCancelable(false);
        mDialog.show();
        OkGo.<String>post("https://api.service.example/api/v1/checkmessage")
                .tag(this)
                .params("mobile", phoneLabel)
                .params("type", "reg")
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is dismissed before the body is parsed, so it closes on every
                        // success path.
                        mDialog.dismiss();
                        Gson gson = new Gson();
                        mSendMessageData = gson.fromJson(response.body(), SendMessageData.class);
                        // Error 0 means the code was accepted. This screen stays open beneath the
                        // password screen, so back returns here.
                        if (mSendMessageData.getError() == 0) {
                            Intent DragonBall = new Intent();
                            DragonBall.putExtra("phoneLabel", phoneLabel);
                            DragonBall.setClass(getApplicationContext(), RegisterNewAccountInputPwdActivity.class);
                            startActivity(DragonBall);
                        } else {
                            Toast.makeText(RegisterNewAccountInputActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The dialog is dismissed after the parent's error handling, so a failed
                        // request does not leave the screen blocked.
                        mDialog.dismiss();
                    }
                });
    }

    private void registered() {
        OkGo.<String>post("https://api.service.example/api/v1/sendmessage")
                .tag(this)
                .params("mobile", phoneLabel)
                .params("type", "reg")
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mSendMessageData = gson.fromJson(response.body(), SendMessageData.class);
                        // Both branches show the server's msg, so success and failure differ only
                        // in the text returned.
                        if (mSendMessageData.getError() == 0) {
                            Toast.makeText(RegisterNewAccountInputActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegisterNewAccountInputActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Each network error re-sends the "reg" request by calling registered()
                        // again, with no limit and no delay.
                        registered();
                    }
                });

    }
}
