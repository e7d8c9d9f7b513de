/*
 * Lets a user type a match update and submit it for the match and team given in the Intent extras.
 * The toolbar's right label checks the text and calls getData, which posts it signed with the
 * stored member id and a time-based token. On error 0 the screen closes; on error 9 the stored id
 * is set to "未登录" and the login flow starts.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 上传比赛动态：为一场比赛写下比赛动态并提交（与赛后举报同一路径，type "b"）
 */
public class UpdateDataActivity extends BaseActivity {

    private ImageView widgetToolBarBack;
    private TextView widgetToolBarLabel, widgetToolBarRightLabel;
    private EditText et;
    /**
     * Read once from the Intent extras "matchlogid" and "teamid" and sent as gamelogid and teamid;
     * a missing extra leaves the field null.
     */
    String matchlogid;
    String teamid;
    /**
     * The "LZSN" preferences hold the member id under "LZSNMID", which is "未登录" when the user is
     * signed out.
     */
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_data);
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        Intent intent = getIntent();
        matchlogid = intent.getStringExtra("matchlogid");
        teamid = intent.getStringExtra("teamid");
        widgetToolBarBack = (ImageView) findViewById(R.id.widgetToolBarBack);
        widgetToolBarLabel = (TextView) findViewById(R.id.widgetToolBarLabel);
        widgetToolBarRightLabel = (TextView) findViewById(R.id.widgetToolBarRightLabel);
        et = (EditText) findViewById(R.id.et);
        widgetToolBarLabel.setText("上传比赛动态");
        widgetToolBarRightLabel.setText("提交");
        widgetToolBarRightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed so that input made only of spaces counts as empty and is not
                // sent.
                if (TextUtils.isEmpty(et.getText().toString().trim())) {
                    Toast.makeText(UpdateDataActivity.this, "比赛动态不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    getData();
                }
            }
        });
        widgetToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getData() {
        // If no id is stored, an empty string is used.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        // One Date feeds both time and token, so both describe the same second.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The token is the md5 of the salt, the time without its four-digit year (MMddHHmmss) and
        // the mid. The text sent is trimmed the same way as when it was checked.
        OkGo.<String>post("https://api.sports-app.example/api/v2/gamelog/saveresult")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("gamelogid", matchlogid)
                .params("teamid", teamid)
                .params("type", "b")
                .params("val", et.getText().toString().trim())
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Error 9 clears the stored login by writing "未登录" before calling goLogin;
                        // any other nonzero code only shows msg.
                        Success mSuccess = new Gson().fromJson(response.body(), Success.class);
                        Toast.makeText(UpdateDataActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        if (mSuccess.getError() == 0) {
                            finish();
                        } else if (mSuccess.getError() == 9) {
                            mSharedPreferences.edit().putString("LZSNMID", "未登录").commit();
                            goLogin();
                        }
                    }

                    @Override
                    public void netErr() {
                        // After the base handler runs, the whole request is built again through
                        // getData, with a fresh time and token.
                        super.netErr();
                        getData();
                    }
                });
    }
}
