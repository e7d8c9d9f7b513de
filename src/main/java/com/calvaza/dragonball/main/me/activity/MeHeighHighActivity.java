/*
 * Lets the member enter height and weight and save them as one combined string through the
 * saveinfo endpoint. initData makes the toolbar's right label a save button that calls registered.
 * registered reads the stored member id, builds a signed request whose token hashes a salt, the
 * request time without its year and the mid, and posts the heightweight value. MyStringCallBack
 * delivers the result: success toasts and closes the screen after a second, error 9 resets the
 * login, and a network failure runs registered again.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * des:身高／体重页面
 */

public class MeHeighHighActivity extends ToolBarBaseActivity {
    private EditText MeHeighHighActivityHigh,MeHeighHighActivityHeigh;
    /**
     * Opened in initData; supplies "LZSNMID" for every save and is rewritten to "未登录" when the
     * server returns error 9.
     */
    private SharedPreferences mSharedPreferences;
    @Override
    public void initContentView() {
       setContentView(R.layout.activity_me_heigh_high,"身高/体重");
    }

    @Override
    public void initView() {
        MeHeighHighActivityHigh = (EditText)findViewById(R.id.MeHeighHighActivityHigh);
        MeHeighHighActivityHeigh = (EditText)findViewById(R.id.MeHeighHighActivityHeigh);
    }

    @Override
    public void initData() {
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        toolBarRightLabel.setText("保存");
        toolBarRightLabel.setTextColor(getResources().getColor(R.color.matchPiPeiZhong));
        toolBarRightLabel.setVisibility(View.VISIBLE);
        toolBarRightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registered();
            }
        });
    }
    private void registered() {//保存身高体重
        String mid = mSharedPreferences.getString("LZSNMID","");
        if(mid.equals("未登录")){
            goLogin();
        }
        // A single Date feeds both the time parameter and the token, so both describe the same
        // instant.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // Joins both trimmed inputs with units, so "175" and "60" give "175cm/60kg"; the
            // inputs are not checked, so two empty boxes send "cm/kg".
            String shengao = MeHeighHighActivityHigh.getText().toString().trim()+"cm/"+MeHeighHighActivityHeigh.getText().toString().trim()+"kg";
            OkGo.<String>post("https://api.app-server.example/api/v1.2/member/saveinfo").tag(this).params("mid", mid).params("token",ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) +mid)).params("time",sdf.format(d)).params("deviceid", DeviceIDUtils.getDeviceId(this)).params("heightweight",shengao).execute(new MyStringCallBack(this) {
                @Override
                public void onSuccess(Response<String> response) {
                    Gson gson = new Gson();
                    Success mSuccess = gson.fromJson(response.body(), Success.class);
                    if (mSuccess.getError() == 0) {
                        Toast.makeText(MeHeighHighActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        // Waits one second off the main thread so the success toast is visible
                        // before the screen closes.
                        new Thread(new Runnable() {
                            @Override
                            public void run () {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                 MeHeighHighActivity.this.finish();
                            }
                        }).start();
                    } else {
                        // Error 9 is treated as an expired login: the stored id becomes "未登录"
                        // before the login screen opens; any non-zero error toasts the server's
                        // msg.
                        if (mSuccess.getError() == 9) {
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                            goLogin();
                        }
                        Toast.makeText(MeHeighHighActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }

                @Override
                public void netErr() {
                    // Retries by calling registered again, which re-reads both fields and computes
                    // a fresh time and token for the new request.
                    registered();
                }
            });
        }


}
