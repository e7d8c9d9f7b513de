/*
 * Collects a phone number for password recovery and hands it to the code-entry screen. initView
 * binds the views, then initData, which depends on those fields, wires the listeners. The next
 * button reads the trimmed input and starts ForgetPWDInputActivity with it under the "phoneLabel"
 * extra. xieyi opens LoginUrl2Activity, and touching the outer layout closes the keyboard.
 */
package com.calvaza.dragonball.login2;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.ToolsUtils;

/**
 *  忘记密码输入用户名界面
 *
 */
public class ForgetPWDActivity extends ToolBarBaseActivity {

    private CusFntTextView next,xieyi;
    private EditText input;
    private LinearLayout forgetPWD2,forgetPWD;
    String phoneLabel;
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_forget_pwd2, "忘记密码");
    }

    @Override
    public void initView() {
        next = (CusFntTextView) this.findViewById(R.id.next);
        xieyi = (CusFntTextView) this.findViewById(R.id.xieyi);
        input = (EditText) this.findViewById(R.id.input);
        forgetPWD2 = (LinearLayout) this.findViewById(R.id.forgetPWD2);
        forgetPWD = (LinearLayout) this.findViewById(R.id.forgetPWD);
    }

    @Override
    public void initData() {
        ToolsUtils.keepLoginBtnNotOver(forgetPWD,forgetPWD2);
        // Returning false leaves the touch unconsumed, so the layout's normal touch handling still
        // runs after the keyboard is closed.
        forgetPWD.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ToolsUtils.closeKeyboard(ForgetPWDActivity.this);
                return false;
            }
        });
        shade.setVisibility(View.GONE);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time and forwarded without checks; the key
                // "phoneLabel" must match the one ForgetPWDInputActivity reads.
                phoneLabel = input.getText().toString().trim();

                Intent intent = new Intent();
                intent.putExtra("phoneLabel", phoneLabel);
                intent.setClass(ForgetPWDActivity.this, ForgetPWDInputActivity.class);
                ForgetPWDActivity.this.startActivity(intent);
            }
        });
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ForgetPWDActivity.this, LoginUrl2Activity.class);
                ForgetPWDActivity.this.startActivity(intent);
            }
        });
    }
}
