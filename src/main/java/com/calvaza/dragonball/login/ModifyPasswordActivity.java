/*
 * Submits a password change for the member whose id is stored in the "LZSN" preferences. The
 * toolbar label calls updatePwd, which signs the request with an MD5 token built from the current
 * time and the member id. It posts the old password and both copies of the new one exactly as
 * typed. On a zero error code the activity closes; otherwise the server's message is shown. A
 * network failure reported through netErr resends the request, and the back key opens MainActivity
 * instead of simply closing this screen.
 */
package com.calvaza.dragonball.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ModifyPasswordActivity extends BaseActivity {


    private EditText activityModifyPwd;
    private EditText activityModifyPwdNew;
    private EditText activityModifyPwdNewTwo;
    private ImageView widgetToolBarBack;
    private TextView widgetToolBarRightLabel;

    /**
     * Opened in onCreate before initView, so it is ready before any click can reach updatePwd.
     */
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        initView();
    }

    public void initView(){
        activityModifyPwd = (EditText) findViewById(R.id.activityModifyPwd);
        activityModifyPwdNew = (EditText) findViewById(R.id.activityModifyPwdNew);
        activityModifyPwdNewTwo = (EditText) findViewById(R.id.activityModifyPwdNewTwo);
        widgetToolBarBack = (ImageView) findViewById(R.id.widgetToolBarBack);
        widgetToolBarRightLabel = (TextView) findViewById(R.id.widgetToolBarRightLabel);
        // The right-hand toolbar label acts as the submit button, while the back icon only closes
        // the screen without sending anything.
        widgetToolBarRightLabel.setText("确定");
        widgetToolBarRightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePwd();
            }
        });
        widgetToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Shows a toast and then sends the same request as a tap on the toolbar label.
     */
    public void setRightLabelListener()
    {

        Toast.makeText(this, "确定", Toast.LENGTH_SHORT).show();
        updatePwd();

    }

    private void updatePwd(){
        // An empty string is sent as mid when no member id has been stored.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        Date d = new Date();
        // Both format calls below use the same Date d, so the time and token parameters agree. The
        // time is the full 14-digit yyyyMMddHHmmss stamp, and substring(4) drops the four-digit
        // year, leaving the ten MMddHHmmss digits that go into the token.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // token = md5(salt + MMddHHmmss + mid)
        OkGo.<String>post("https://api.app.example/api/v1/member/updatepwd")
                .tag(this)
                .params("mid",mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER"+sdf.format(d).substring(4)+mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("oldpwd",activityModifyPwd.getText().toString())
                .params("password",activityModifyPwdNew.getText().toString())
                .params("confirmpwd",activityModifyPwdNewTwo.getText().toString())
                .execute(new MyStringCallBack(ModifyPasswordActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        // The body is parsed as Success whatever the outcome. Only error 0 closes
                        // the screen, and both branches show the server's own message.
                        if(mSuccess.getError() == 0 ){
                            Toast.makeText(ModifyPasswordActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(ModifyPasswordActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        updatePwd();
                    }
                });
    }


    // 按下键盘调用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes this screen. super is never called, and the method
        // returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 重写后退键

            Intent intent1 = new Intent();
            intent1.setClass(this, MainActivity.class);
            startActivity(intent1);
            finish();
        }
        return false;
    }

}
