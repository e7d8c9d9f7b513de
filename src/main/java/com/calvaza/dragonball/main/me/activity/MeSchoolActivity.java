/*
 * Lets the user edit their school and send it to the server. initData loads the "LZSN"
 * preferences, shows the toolbar's 保存 label, switches its colour as the field gains or loses text,
 * and wires a click to registered. registered posts the trimmed school with the stored mid, a time
 * stamp, an md5 token and the device id. On the reply it closes the screen or marks the user
 * logged out and calls goLogin, then toasts the server message either way.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 学校修改
 */
public class MeSchoolActivity extends ToolBarBaseActivity {
    private ImageView meNameBack;
    /**
     * The input whose trimmed text is sent as the school parameter.
     */
    private EditText MeSchoolActivityLabel;
    /**
     * Set in initData and read by registered for LZSNMID, so a save click works only after
     * initData has run.
     */
    private SharedPreferences mSharedPreferences;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_me_school,"学校");
    }

    @Override
    public void initView() {
        MeSchoolActivityLabel=findViewById(R.id.MeSchoolActivityLabel);
    }

    @Override
    public void initData() {
        // 登陆状态信息存储
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        toolBarRightLabel.setText("保存");
        toolBarRightLabel.setVisibility(View.VISIBLE);
        MeSchoolActivityLabel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Black while the field has text and the balance text colour when it is empty; the
                // click handler does not check this, so an empty school can still be sent.
                if (s.length() > 0){
                    toolBarRightLabel.setTextColor(MeSchoolActivity.this.getResources().getColor(R.color.umeng_black));
                } else {
                    toolBarRightLabel.setTextColor(MeSchoolActivity.this.getResources().getColor(R.color.balance_text_color));
                }
            }
        });
        toolBarRightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registered();
            }
        });
    }
    private void registered(){
        // A missing key gives "", which differs from the logged-out marker, so the request is sent
        // with an empty mid.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        // The error-9 branch stores this same marker, so after a forced logout every later save
        // goes to login without contacting the server.
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        // A single Date serves both the token and the time parameter, keeping the two consistent
        // across the two format calls.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The token is the md5 of a fixed prefix, the time stamp with its first four characters
        // dropped (fourteen digits become ten, MMddHHmmss) and the mid; the full stamp is posted
        // as time.
        OkGo.<String>post("https://api.sports-app.example/api/v1.2/member/saveinfo")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("school",MeSchoolActivityLabel.getText().toString().trim())
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        // Error 0 finishes the screen; error 9 overwrites the stored mid with the
                        // logged-out marker and opens login; other codes keep the screen open. The
                        // toast after this runs for every code.
                        if (mSuccess.getError()==0){
                            finish();
                        } else if (mSuccess.getError()==9){
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            // commit is synchronous, so the marker is saved before goLogin is
                            // called.
                            editor.commit();
                            goLogin();
                        }
                        Toast.makeText(MeSchoolActivity.this,mSuccess.getMsg(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        // A network failure repeats the whole request, with a new time stamp and
                        // token.
                        registered();
                    }
                });
    }
}
