/*
 * Lets a player file a written report about a finished match. The toolbar's right label submits
 * the trimmed text of the input box, together with the match log id and team id that arrived in
 * the launching Intent. onCreate reads those extras and binds the toolbar before any click can
 * reach getData, which builds a signed POST from the stored member id and a timestamp. The
 * server's reply decides whether the screen closes, a message is shown, or the stored login is
 * cleared and the user is sent to log in.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class PostMatchReportActivity extends BaseActivity {

    private ImageView  widgetToolBarBack;
    private TextView  widgetToolBarLabel,widgetToolBarRightLabel;
    private EditText et;
    /**
     * Both ids are read from the launching Intent in onCreate and sent unchanged. If an extra is
     * absent, the field stays null.
     */
    String matchlogid;
    String teamid;
    private SharedPreferences mSharedPreferences;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_match_report);
        // The LZSN preferences file holds the member id under LZSNMID, and the reply handler below
        // writes the logged-out marker into the same key.
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        Intent intent = getIntent();
        matchlogid = intent.getStringExtra("matchlogid");
        teamid = intent.getStringExtra("teamid");
        widgetToolBarBack=(ImageView)findViewById(R.id.widgetToolBarBack);
        widgetToolBarLabel= (TextView) findViewById(R.id.widgetToolBarLabel);
        widgetToolBarRightLabel = (TextView)findViewById(R.id.widgetToolBarRightLabel);
        et = (EditText)findViewById(R.id.et);
        widgetToolBarRightLabel.setText("提交");
        widgetToolBarRightLabel.setTextColor(getResources().getColor(R.color.matchPiPeiZhong));
        widgetToolBarLabel.setText("赛后举报");
        widgetToolBarRightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et.getText().toString().trim() == null){

             }
                getData();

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
     * Sends the report with type "c" and the trimmed text as val. Both the time parameter and the
     * token are formatted from the single Date made per call, so they describe the same instant.
     */
    private void getData(){
        String mid = mSharedPreferences.getString("LZSNMID","");
        if (mid.equals("未登录")){
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.sports-app.example/api/v2/gamelog/saveresult")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("matchlogid",matchlogid)
                .params("teamid",teamid)
                .params("type","c")
                .params("val",et.getText().toString().trim())
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        // Error 0 shows the server's message and closes the screen. Any positive
                        // error shows the message and keeps the typed text for another try. A
                        // negative value matches neither branch and shows nothing.
                        if (mSuccess.getError() == 0) {
                            Toast.makeText(PostMatchReportActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (mSuccess.getError() > 0) {
                            // For error 9, the stored member id is overwritten with the logged-out
                            // marker before login opens, so the mid check at the top of getData
                            // sees the user as logged out next time.
                            if (mSuccess.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(PostMatchReportActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                    @Override
                    public void netErr() {
                        super.netErr();
                        // After the base handling, a network error sends the whole report again,
                        // rebuilding the timestamp and token from the current time.
                        getData();
                    }
                });
    }
}
