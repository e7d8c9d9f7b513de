/*
 * Lets the user pick one reason for ending a match or for forfeiting it, and posts that reason to
 * the server. onCreate reads a mode string and the match log and team ids from the Intent.
 * initData then builds the fixed reason list for that mode, sets the title and the type code, and
 * binds a single-choice adapter to the list. The report button reads the adapter's selected
 * position and passes that reason's text to getData, which sends it with the signed login fields.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.main.firstpage.adatper.ReportCheckOneAdapter;
import com.calvaza.dragonball.model.firstpage.TestCheckBean;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 结束比赛/主动弃权举报
 */

public class EndPlayActivity extends BaseActivity {

    private ImageView widgetToolBarBack;
    private TextView widgetToolBarLabel;
    private Button activityReportBtn;


    private ListView lvCheck;

    /**
     * Reason rows for the current mode. List positions match the adapter's select position. The
     * list stays null if the Intent's index matches neither mode.
     */
    private List<TestCheckBean> mData;

    private ReportCheckOneAdapter mAdapter;  // adapter

    private SharedPreferences mSharedPreferences;

    // 通过 Intent 传递的值
    String matchlogid;
    String teamid;
    /**
     * Set only in initData: "d" for ending a match and "e" for forfeiting. It is posted unchanged
     * as the type parameter.
     */
    String type;
    private String index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_play);
        // Key LZSNMID in this file holds either the member id or the logged-out marker string.
        // getData reads it on every report.
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        Intent intent = getIntent();
        index = intent.getStringExtra("index");
        matchlogid = intent.getStringExtra("matchlogid");
        teamid = intent.getStringExtra("teamid");
        // initView must run first, because initData sets text and listeners on the views it finds.
        initView();
        initData();
    }

    /**
     * 绑定id
     */
    private void initView() {
        widgetToolBarBack = (ImageView) findViewById(R.id.widgetToolBarBack);
        widgetToolBarLabel = (TextView) findViewById(R.id.widgetToolBarLabel);
        activityReportBtn = (Button) findViewById(R.id.activityReportBtn);
        lvCheck = (ListView) findViewById(R.id.lv_check);
    }

    /**
     * 填充数据
     */
    private void initData() {
        // The mode is chosen by comparing the Intent extra with each title. Calling equals on the
        // literal means a missing extra (null) does not throw; it just skips both branches.
        if ("结束比赛".equals(index)) {
            widgetToolBarLabel.setText("结束比赛");
            type = "d";
            mData = new ArrayList<>();
            mData.add(new TestCheckBean(1, "比赛正常结束"));
            mData.add(new TestCheckBean(2, "对方在参赛时间未到齐"));
            mData.add(new TestCheckBean(3, "比赛中途因伤病提前结束"));
            mData.add(new TestCheckBean(4, "因天气问题双方无法参赛"));
        } else if ("主动弃权".equals(index)) {
            widgetToolBarLabel.setText("主动弃权");
            type = "e";
            mData = new ArrayList<>();
            mData.add(new TestCheckBean(1, "队员问题磨合等问题"));
            mData.add(new TestCheckBean(2, "场地距离过远"));
            mData.add(new TestCheckBean(3, "家长/老师/教练等未允许"));
        }


        activityReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mAdapter is assigned later in initData, but this only runs on a click, after
                // initData has finished. A value of -1 means no row is checked.
                int selectPosition = mAdapter.getSelectPosition();
                if (-1 == selectPosition) {
                    Toast.makeText(EndPlayActivity.this, "请选择举报选项", Toast.LENGTH_SHORT).show();
                } else {
                    TestCheckBean model = mData.get(selectPosition);
                    Log.d("AddMembersActivity", model.toString());
                    // The reason's display text is what gets posted as val, not its number.
                    getData(model.getName());
                    // finish is called right after the request is queued, so the screen closes
                    // without waiting for the server's reply.
                    finish();
                }
            }
        });

        widgetToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new ReportCheckOneAdapter(EndPlayActivity.this, mData);
        lvCheck.setAdapter(mAdapter);
        lvCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row view must carry a ReportCheckOneAdapter.ViewHolder as its tag. A tap
                // anywhere on the row toggles that row's checkbox.
                ReportCheckOneAdapter.ViewHolder holder = (ReportCheckOneAdapter.ViewHolder) view.getTag();
                holder.checkBox.toggle();
            }
        });
    }

    private void getData(final String name) {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        // If the stored id equals the logged-out marker, login opens and nothing is posted. An
        // empty id (key absent) is still sent.
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        // One Date is formatted twice, so the time parameter and the time inside the token come
        // from the same instant.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The token is the md5 of the prefix, the time string from index 4 on, and the member id.
        // With pattern yyyyMMddHHmmss, substring(4) drops the four year digits and keeps the ten
        // digits from month to second.
        OkGo.<String>post("https://api.ballapp.example/api/v2/gamelog/saveresult")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("gamelogid", matchlogid)
                .params("teamid", teamid)
                .params("type", type)
                .params("val", name)
                .execute(new MyStringCallBack(EndPlayActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        // On error 0 the server's message is shown. Any positive code also shows
                        // the message, and code 9 first replaces the stored id with the logged-out
                        // marker and opens login. A negative code shows nothing.
                        if (mSuccess.getError() == 0) {
                            Toast.makeText(EndPlayActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (mSuccess.getError() > 0) {
                            if (mSuccess.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }

                            Toast.makeText(EndPlayActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // On a network failure the same reason is sent again by calling getData
                        // with the captured name.
                        getData(name);
                    }
                });
    }
}
