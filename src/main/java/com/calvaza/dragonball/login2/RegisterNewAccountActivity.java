/*
 * Runs the first registration screen. It reads the trimmed phone field and, if it is not empty,
 * opens RegisterNewAccountInputActivity with that value as the "phoneLabel" extra. Beyond
 * emptiness, no check is made on the format of the number.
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

public class RegisterNewAccountActivity extends ToolBarBaseActivity{

    private CusFntTextView next,xieyi;
    private EditText phone;

    private LinearLayout pwdInput,pwdInput2;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_register_new_account,"注册");
    }

    @Override
    public void initView() {
        next=(CusFntTextView) findViewById(R.id.next);
        phone=(EditText) findViewById(R.id.phone);
        xieyi=(CusFntTextView) findViewById(R.id.xieyi);
        pwdInput=(LinearLayout) findViewById(R.id.pwdInput);
        pwdInput2=(LinearLayout) findViewById(R.id.pwdInput2);
    }

    @Override
    public void initData() {
        shade.setVisibility(View.GONE);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneLabel = RegisterNewAccountActivity.this.phone.getText().toString().trim();
                // Spaces only count as empty, because of the trim above. For example, "  " shows
                // the toast and does not navigate.
                if ("".equals(phoneLabel)) {
                    Toast.makeText(RegisterNewAccountActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else {
                    Intent DragonBall=new Intent();
                    DragonBall.putExtra("phoneLabel", phoneLabel);
                    // The intent is built from the application context. This screen is not
                    // finished, so back returns to it.
                    DragonBall.setClass(getApplicationContext(),RegisterNewAccountInputActivity.class);
                    startActivity(DragonBall);
                }

            }
        });
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegisterNewAccountActivity.this, LoginUrl2Activity.class);
                startActivity(intent);
            }
        });
        // The same layout helper and keyboard-closing touch handler are used as on the login code
        // screen.
        ToolsUtils.keepLoginBtnNotOver(pwdInput,pwdInput2);
        pwdInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ToolsUtils.closeKeyboard(RegisterNewAccountActivity.this);
                // Returning false lets the touch keep propagating after the keyboard is closed.
                return false;
            }
        });
    }
}
