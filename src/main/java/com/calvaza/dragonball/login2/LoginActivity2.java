/*
 * Entry screen that routes the user to one of four login-related screens, or back to MainActivity
 * from the toolbar. All four text views share this activity as their click listener, and onClick
 * picks the target by view id.
 */
package com.calvaza.dragonball.login2;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.widgets.CusFntTextView;

/**
 *      登录方式选择界面
 *
 */
public class LoginActivity2 extends ToolBarBaseActivity implements View.OnClickListener{

    //1.验证码登录
    private CusFntTextView LoginYanZhengMa;
    //2.账号密码登录
    private CusFntTextView loginPWD;
    //3.忘记密码
    private CusFntTextView forgetPWD;
    //4.注册新账号
    private CusFntTextView register;

    private LinearLayout toolBarRightImg1;

    @Override
    public void initContentView() {
        // Set before setContentView, so the window already hides the status bar when the layout is
        // attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login2);
    }

    @Override
    public void initView() {
        LoginYanZhengMa = (CusFntTextView) this.findViewById(R.id.LoginYanZhengMa);
        loginPWD = (CusFntTextView) this.findViewById(R.id.loginPWD);
        forgetPWD = (CusFntTextView) this.findViewById(R.id.forgetPWD);
        register = (CusFntTextView) this.findViewById(R.id.register);
        // The field is bound to the view whose id is toolBarRightImg111.
        toolBarRightImg1 = (LinearLayout) this.findViewById(R.id.toolBarRightImg111);
    }

    @Override
    public void initData() {
        LoginYanZhengMa.setOnClickListener(this);
        loginPWD.setOnClickListener(this);
        forgetPWD.setOnClickListener(this);
        register.setOnClickListener(this);
        toolBarRightImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                intent1.setClass(LoginActivity2.this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in
                // the task, and this screen then finishes itself.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LoginActivity2.this.startActivity(intent1);
                LoginActivity2.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LoginYanZhengMa:
                startActivity(new Intent(getApplicationContext(),LoginYanZhengMaActivity.class));
                // Every target except loginPWD finishes this screen, so backing out of them does
                // not return here; the user can still come back from the password login.
                finish();
                break;
            case R.id.loginPWD:
                startActivity(new Intent(getApplicationContext(),LoginPWDActivity.class));
                break;
            case R.id.forgetPWD:
                startActivity(new Intent(getApplicationContext(),ForgetPWDActivity.class));
                finish();
                break;
            case R.id.register:
                startActivity(new Intent(getApplicationContext(),RegisterNewAccountActivity.class));
                finish();
                break;
            // Any other id is ignored.
            default:
                break;
        }
    }
}
