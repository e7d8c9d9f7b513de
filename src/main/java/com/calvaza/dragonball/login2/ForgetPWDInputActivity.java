/*
 * Second step of password recovery: it sends a verification code to the number received from the
 * previous screen, then checks the entered code with the server. initData sends the first code at
 * once and starts a 60-second CountDownTimer; while that runs, the activityLoginVerificationBtn
 * flag makes the resend button ignore clicks. VerificationCodeInput stores the finished entry in
 * code, and next posts it with the number to checkmessage. Only an error value of 0 opens
 * ForgetPWDInputPwdActivity, which receives the number under the same "phoneLabel" extra.
 */
package com.calvaza.dragonball.login2;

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
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  验证码
 *
 */
public class ForgetPWDInputActivity extends ToolBarBaseActivity {

    private CusFntTextView next,xieyi,label,getYanZhengMa;
    private VerificationCodeInput verificationCodeInput;
    private LinearLayout pwdInput,pwdInput2;
    private String phoneLabel;
    private SendMessageData mSendMessageData;
    /**
     * Written only by the completion listener, so it stays null until the input reports
     * completion.
     */
    private String code;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_forget_pwdinput, "忘记密码");
    }

    @Override
    public void initView() {
        verificationCodeInput = (VerificationCodeInput) this.findViewById(R.id.verificationCodeInput);
        next = (CusFntTextView) this.findViewById(R.id.next);
        xieyi = (CusFntTextView) this.findViewById(R.id.xieyi);
        label = (CusFntTextView) this.findViewById(R.id.label);
        getYanZhengMa = (CusFntTextView) this.findViewById(R.id.getYanZhengMa);
        pwdInput = (LinearLayout) this.findViewById(R.id.pwdInput);
        pwdInput2 = (LinearLayout) this.findViewById(R.id.pwdInput2);
    }

    @Override
    public void initData() {
        // Null if the caller supplied no such extra; the same value feeds both the send and the
        // check requests.
        phoneLabel = getIntent().getStringExtra("phoneLabel");
        label.setText("验证码发送至："+phoneLabel);
        shade.setVisibility(View.GONE);
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                Log.d("cacacacaca", "完成输入：" + content);
                code = content;
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registeredDuanxin();
            }
        });
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ForgetPWDInputActivity.this, LoginUrl2Activity.class);
                ForgetPWDInputActivity.this.startActivity(intent);
            }
        });
        getYanZhengMa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click during the countdown does nothing; otherwise the timer restarts before
                // the request, so the button shows the countdown while the code is being sent.
                if (!activityLoginVerificationBtn) {
                    downTimer.start();
                    registered();
                }
            }
        });
        ToolsUtils.keepLoginBtnNotOver(pwdInput,pwdInput2);
        pwdInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ToolsUtils.closeKeyboard(ForgetPWDInputActivity.this);
                return false;
            }
        });
        // The first code is sent automatically when the screen opens, in the same
        // timer-then-request order as the resend button.
        downTimer.start();
        registered();
    }

    private int countdownSeconds = 60;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private boolean activityLoginVerificationBtn = false;//倒计时中为true，此时不能再获取验证码

    /**
     * Runs 60000 ms in total with a tick every 1000 ms, and the label shows whole seconds left.
     * For example, 42500 ms remaining gives 42500 / 1000 = 42 and the text "42s后重新获取".
     */
    private CountDownTimer downTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long l) {
            activityLoginVerificationBtn = true;
            getYanZhengMa.setText((l / 1000) + "s后重新获取");
        }
        @Override
        public void onFinish() {
            // Clearing the flag here is what lets the resend button work again.
            activityLoginVerificationBtn = false;
            getYanZhengMa.setText("重新发送验证码");
        }
    };
    //获取验证码
    private void registered() {
        // The number is sent with type "forgetpwd", the same pair that registeredDuanxin later
        // sends to checkmessage.
        OkGo.<String>post("https://api.app.example/api/v1/sendmessage")
                .tag(this)
                .params("mobile", phoneLabel)
                .params("type", "forgetpwd")
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mSendMessageData = gson.fromJson(response.body(), SendMessageData.class);
                        // Both branches show the server's msg, so success and failure differ only
                        // in that text.
                        if(mSendMessageData.getError()==0){
                            Toast.makeText(ForgetPWDInputActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(ForgetPWDInputActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // A network failure re-sends the request by calling registered again; the
                        // countdown is not restarted.
                        registered();
                    }
                });
    }

    private void registeredDuanxin() {
        OkGo.<String>post("https://api.app.example/api/v1/checkmessage")
                .tag(this)
                .params("mobile", phoneLabel)
                .params("type", "forgetpwd")
                .params("code", code)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mSendMessageData = gson.fromJson(response.body(), SendMessageData.class);
                        // This screen is not finished, so going back from the password screen
                        // returns here.
                        if(mSendMessageData.getError()==0){
                            Intent intent = new Intent();
                            intent.putExtra("phoneLabel", phoneLabel);
                            intent.setClass(ForgetPWDInputActivity.this, ForgetPWDInputPwdActivity.class);
                            ForgetPWDInputActivity.this.startActivity(intent);
                        }else{
                            Toast.makeText(ForgetPWDInputActivity.this, mSendMessageData.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
