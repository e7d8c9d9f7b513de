/*
 * Final step of password recovery: it takes the new password twice and posts it with the phone
 * number to forgetpwd. register reads the number from the "phoneLabel" extra set by
 * ForgetPWDInputActivity, and reads the two trimmed fields at click time. A response with error 0
 * shows a success toast, opens LoginActivity2 and finishes this screen. Any other value shows the
 * server's msg and leaves the form in place.
 */
package com.calvaza.dragonball.login2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.login.RegData;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 *  设置密码
 *
 */
public class ForgetPWDInputPwdActivity extends ToolBarBaseActivity {

    private CusFntTextView next,xieyi;
    private LinearLayout forgetPWD,forgetPWD2;
    private String phone;
    private SharedPreferences mSharedPreferences;
    private EditText pwd1,pwd2;
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_forget_pwdinput_pwd, "忘记密码");
    }

    @Override
    public void initView() {
        next = (CusFntTextView) this.findViewById(R.id.next);
        xieyi = (CusFntTextView) this.findViewById(R.id.xieyi);
        pwd1 = (EditText) this.findViewById(R.id.pwd1);
        pwd2 = (EditText) this.findViewById(R.id.pwd2);
        forgetPWD2 = (LinearLayout) this.findViewById(R.id.forgetPWD2);
        forgetPWD = (LinearLayout) this.findViewById(R.id.forgetPWD);
    }

    @Override
    public void initData() {
        ToolsUtils.keepLoginBtnNotOver(forgetPWD,forgetPWD2);
        // Returning false lets the layout's own touch handling continue after the keyboard is
        // closed.
        forgetPWD.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ToolsUtils.closeKeyboard(ForgetPWDInputPwdActivity.this);
                return false;
            }
        });
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        shade.setVisibility(View.GONE);
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ForgetPWDInputPwdActivity.this, LoginUrl2Activity.class);
                ForgetPWDInputPwdActivity.this.startActivity(intent);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    public void register() {
        // Re-read from the intent on every click; it is the number forwarded by the previous
        // screen after its code check.
        phone = getIntent().getStringExtra("phoneLabel");
        // Both entries are sent as typed, minus surrounding whitespace; the code compares nothing
        // locally, so any mismatch reaches the server unchanged.
        String password = pwd1.getText().toString().trim();
        String confirm_pwd = pwd2.getText().toString().trim();
        //请求修改密码
        OkGo.<String>post("https://api.app.example/api/v1/forgetpwd")
                .tag(this)
                .params("mobile", phone)
                .params("confirmpwd", confirm_pwd)
                .params("password", password)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The body is parsed as RegData, and only its error and msg values are
                        // read.
                        RegData mRegData = gson.fromJson(response.body(), RegData.class);
                        if (mRegData.getError() == 0) {
                            Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent();
                            // Finishing after starting the login screen keeps this form out of the
                            // back stack.
                            intent.setClass(ForgetPWDInputPwdActivity.this, LoginActivity2.class);
                            ForgetPWDInputPwdActivity.this.startActivity(intent);
                            ForgetPWDInputPwdActivity.this.finish();

                        } else {
                            Toast.makeText(getApplicationContext(), mRegData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
