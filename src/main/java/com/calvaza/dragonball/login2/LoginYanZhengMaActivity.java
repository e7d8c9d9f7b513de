/*
 * Collects a mobile number for code-based login and passes it in the "phone" extra to
 * LoginYanZhengMaSendActivity. That activity sends the code, and this screen only checks that the
 * field is not empty. The agreement link opens LoginUrl2Activity, and touching the form closes the
 * keyboard.
 */
package com.calvaza.dragonball.login2;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.ToolsUtils;

public class LoginYanZhengMaActivity extends ToolBarBaseActivity {
    private CusFntTextView next;
    private EditText input;
    private CusFntTextView xieyi;
    private LinearLayout forgetPWD2;
    private LinearLayout forgetPWD;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_login_yan_zheng_ma,"登录");
    }

    @Override
    public void initView() {
        next = (CusFntTextView) findViewById(R.id.next);
        input = (EditText) findViewById(R.id.input);
        xieyi = (CusFntTextView)findViewById(R.id.xieyi);
        forgetPWD2 = (LinearLayout)findViewById(R.id.forgetPWD2);
        forgetPWD  = (LinearLayout)findViewById(R.id.forgetPWD);
    }

    @Override
    public void initData() {

        //保持登录按钮不被遮挡
        ToolsUtils.keepLoginBtnNotOver(forgetPWD,forgetPWD2);

        forgetPWD.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //关闭键盘
                ToolsUtils.closeKeyboard(LoginYanZhengMaActivity.this);
                // false lets the touch keep going to child views after the keyboard closes.
                return false;
            }
        });

        // Hides the base toolbar's shade view on this screen.
        shade.setVisibility(View.GONE);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = input.getText().toString().trim();
                // Only blank input (after trim) is rejected; the number's length and format are
                // not checked here.
                if ("".equals(phone)) {
                    Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_LONG).show();
                } else {
                    Intent DragonBall = new Intent();
                    DragonBall.putExtra("phone", phone);
                    // The next activity reads the number from the "phone" extra.
                    DragonBall.setClass(getApplicationContext(), LoginYanZhengMaSendActivity.class);
                    startActivity(DragonBall);
                }
            }
        });
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LoginYanZhengMaActivity.this,LoginUrl2Activity.class);
                startActivity(intent);

            }
        });

    }
}
