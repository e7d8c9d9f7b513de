/*
 * Second step of password recovery. It takes the phone number passed in the "phone" extra and
 * posts a new password with its confirmation to the server. register is public and takes a View,
 * the shape Android needs for an XML onClick handler. It validates the input, posts mobile,
 * confirmpwd and password, and when the error field is 0 opens LoginActivity and finishes;
 * otherwise it shows the server's msg. The back icon and the back key both go to MainActivity.
 */
package com.calvaza.dragonball.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.contants.ContantsValues;
import com.calvaza.dragonball.model.login.RegData;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 忘记密码设置新密码
 */

public class ForgetPwdInputActivity extends BaseActivity {
    private ImageView activityForgetPwdInputBack;
    private EditText activityInputPwd;
    private EditText activityInputPwdSecond;
    private String phone;
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_forget_pwd_input);
        // Opens the private-mode preferences file named by ContantsValues.LOGIN.
        mSharedPreferences = this.getSharedPreferences(ContantsValues.LOGIN, Context.MODE_PRIVATE);
        initView();
        initData();
    }

    private void initView() {
        activityForgetPwdInputBack = (ImageView) findViewById(R.id.activityForgetPwdInputBack);
        activityInputPwd = (EditText) findViewById(R.id.activityInputPwd);
        // The second password box is looked up under the id activityInputPhone, so the layout must
        // hold an EditText with that id.
        activityInputPwdSecond = (EditText) findViewById(R.id.activityInputPhone);
    }

    private void initData() {
        // Read once here. A missing extra leaves phone null, which register treats as an empty
        // name and stops.
        phone = getIntent().getStringExtra("phone");
        activityForgetPwdInputBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                intent1.setClass(ForgetPwdInputActivity.this, MainActivity.class);
                ForgetPwdInputActivity.this.startActivity(intent1);
                ForgetPwdInputActivity.this.finish();
            }
        });
    }

    /**
     * 提交新密码
     *
     * @param view
     */
    public void register(View view) {
        // Both fields are trimmed, so surrounding spaces never count as part of a password.
        final String password = activityInputPwd.getText().toString().trim();
        final String confirm_pwd = activityInputPwdSecond.getText().toString().trim();
        // The checks run phone first, then confirmation, then equality. The first box only has to
        // match the second: "abc" and "abc" pass, while "" and "" stop at the empty-confirmation
        // check.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getResources().getString(R.string.User_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(confirm_pwd)) {
            Toast.makeText(this, getResources().getString(R.string.Confirm_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
            // Moves focus to the confirmation box so the user can fill it in straight away.
            activityInputPwdSecond.requestFocus();
            return;
        } else if (!password.equals(confirm_pwd)) {
            Toast.makeText(this, getResources().getString(R.string.Two_input_password), Toast.LENGTH_SHORT).show();
            return;
        }

        // After the equality check, password and confirmpwd always carry the same value.
        OkGo.<String>post("https://api.sample.example/api/v1/forgetpwd")
                .tag(this)
                .params("mobile", phone)
                .params("confirmpwd", confirm_pwd)
                .params("password", password)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        RegData mRegData = gson.fromJson(response.body(), RegData.class);
                        // The toasts use the application context, which outlives this activity
                        // once it finishes on success.
                        if (mRegData.getError() == 0) {
                            Toast.makeText(ForgetPwdInputActivity.this.getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // On success this goes to LoginActivity, not the LoginActivity2 that
                            // BaseFragment.goLogin opens.
                            intent.setClass(ForgetPwdInputActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ForgetPwdInputActivity.this.finish();
                        } else {
                            Toast.makeText(ForgetPwdInputActivity.this.getApplicationContext(), mRegData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    //返回键回到主页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every key returns false. For back, MainActivity is started and this screen finished
        // first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent1 = new Intent();
            intent1.setClass(this, MainActivity.class);
            this.startActivity(intent1);
            ForgetPwdInputActivity.this.finish();
        }
        return false;
    }
}
