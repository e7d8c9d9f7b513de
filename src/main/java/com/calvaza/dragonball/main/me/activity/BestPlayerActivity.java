/*
 * Lets the user pick one member of a team and submit them as the best player for a match log. Each
 * resume reads teamid and matchlogid from the launching intent and calls getListApply, which posts
 * a member-list request and fills lvCheck with a ReportCheckOneAdapter. The report button takes
 * the adapter's selected row and passes that member's mid to getUpDate, which posts the vote. Both
 * requests use the same signing scheme, a token hashed from a fixed prefix, the time without its
 * year, and the stored mid. Both send the user to login when the stored mid is the logged-out
 * marker or the server answers error 9.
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
import com.calvaza.dragonball.main.me.adapter.ReportCheckOneAdapter;
import com.calvaza.dragonball.model.me.AllTeamMemberData;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BestPlayerActivity extends BaseActivity{


    private ImageView widgetToolBarBack;
    private TextView widgetToolBarLabel;
    private Button activityReportBtn;

    private String index;
    /**
     * Preferences file "LZSN"; its key LZSNMID holds either the member id or the logged-out marker
     * that goLogin checks are made against.
     */
    private SharedPreferences mSharedPreferences;

    private ListView lvCheck;

    /**
     * Replaced by every successful member-list response; getUpDate rebuilds its adapter from this
     * same object rather than fetching the list again.
     */
    private AllTeamMemberData mAllTeamMemberData = new AllTeamMemberData();

    /**
     * Stays null until the first member list arrives, which the report button treats the same as
     * having no selection.
     */
    private ReportCheckOneAdapter mAdapter;
    private List<AllTeamMemberData.DataBean> data = new ArrayList<>();

    /**
     * Set in onResume rather than onCreate, so it is already filled in when getListApply runs from
     * onResume.
     */
    private String teamid;

    private String matchlogid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_player);
        mSharedPreferences = getSharedPreferences("LZSN",MODE_PRIVATE);
        index = getIntent().getStringExtra("index");
        initView();
        initData();
    }

    private void initView() {
        widgetToolBarBack = (ImageView) findViewById(R.id.widgetToolBarBack);
        widgetToolBarLabel = (TextView) findViewById(R.id.widgetToolBarLabel);
        lvCheck = (ListView) findViewById(R.id.lv_check);
        activityReportBtn = (Button) findViewById(R.id.activityReportBtn);
    }

    private void initData() {
        widgetToolBarLabel.setText("最佳球员");
        widgetToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        activityReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives -1 both when the list has not loaded yet (no adapter) and when the adapter
                // reports no chosen row, so one check covers both cases.
                int selectPosition = mAdapter == null ? -1 : mAdapter.getSelectPosition();
                if (-1 == selectPosition){
                    Toast.makeText(BestPlayerActivity.this,"请选择最佳球员",Toast.LENGTH_SHORT).show();
                }else {
                    // getItem returns Object, so the row is cast back to the member bean the
                    // adapter was built from.
                    AllTeamMemberData.DataBean checkBean = (AllTeamMemberData.DataBean) mAdapter.getItem(selectPosition);

                    Log.d("AddMembersActivity",checkBean.toString());

                    // Concatenating with "" turns the member's mid into the string that getUpDate
                    // sends as bestmid.
                    getUpDate(""+checkBean.getMid());
                }
            }
        });

    }

    /**
     * Loads the team's members for teamid and, on success, replaces both the held data and the
     * list adapter.
     */
    private void getListApply() {
        String mid = mSharedPreferences.getString("LZSNMID","");
        Date d = new Date();
        // The pattern gives 14 digits; substring(4) drops the four-digit year, so the token uses
        // the remaining 10 (month through seconds).
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Only the exact marker string skips the request; an empty mid, from a key never written,
        // is still sent.
        if (mid.equals("未登录")){
            goLogin();
            return;
        }

        // The token and the time parameter both come from the same Date d, so the time that is
        // sent matches the one that was hashed.
        OkGo.<String>post("https://api.sports-app.example/api/v1/member/matchlogteammember")
                .tag(this)
                .params("mid",mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("teamid",teamid)
                .params("deviceid", DeviceIDUtils.getDeviceId(BestPlayerActivity.this))
                .execute(new MyStringCallBack(BestPlayerActivity.this) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                        Gson gson = new Gson();
                        mAllTeamMemberData = gson.fromJson(response.body(),AllTeamMemberData.class);
                        // Zero means success and a positive code means failure; a negative code
                        // matches neither branch, so nothing is shown.
                        if (mAllTeamMemberData.getError() == 0){
                            mAdapter = new ReportCheckOneAdapter(BestPlayerActivity.this,mAllTeamMemberData.getData());
                            lvCheck.setAdapter(mAdapter);
                            lvCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The row's ViewHolder comes from the view's tag, so tapping
                                    // anywhere on the row toggles its checkbox, not only the box
                                    // itself.
                                    ReportCheckOneAdapter.ViewHolder holder = (ReportCheckOneAdapter.ViewHolder) view.getTag();
                                    holder.checkBox.toggle();
                                }
                            });

                        }else if (mAllTeamMemberData.getError() > 0){
                            // Error 9 overwrites the stored mid with the logged-out marker, so
                            // later requests here go straight to login without calling the server.
                            if (mAllTeamMemberData.getError() == 9){
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID","未登录");
                                // commit writes synchronously, so the marker is stored before
                                // goLogin runs.
                                editor.commit();
                                goLogin();
                            }
                            // The server message is shown for every positive error code, error 9
                            // included.
                            Toast.makeText(BestPlayerActivity.this,mAllTeamMemberData.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        getListApply();
                    }
                });
    }

    /**
     * Posts a vote naming id as bestmid for the current teamid and matchlogid, using the same
     * login check and signing as getListApply.
     */
    private void getUpDate(String id){
        String mid = mSharedPreferences.getString("LZSNMID","");
        if (mid.equals("未登录")){
            goLogin();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.sports-app.example/api/v2/gamelog/votesave")
                .tag(this)

                .params("mid",mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("teamid",teamid)
                .params("gamelogid",matchlogid)
                .params("bestmid",id)
                .params("deviceid", DeviceIDUtils.getDeviceId(BestPlayerActivity.this))
                .execute(new MyStringCallBack(BestPlayerActivity.this) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(),Success.class);
                        if (mSuccess.getError() == 0){
                            // On success the list gets a new adapter over the member data already
                            // held in mAllTeamMemberData, with the same row-tap toggle.
                            mAdapter = new ReportCheckOneAdapter(BestPlayerActivity.this,mAllTeamMemberData.getData());
                            lvCheck.setAdapter(mAdapter);
                            lvCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    ReportCheckOneAdapter.ViewHolder holder = (ReportCheckOneAdapter.ViewHolder) view.getTag();
                                    holder.checkBox.toggle();
                                }
                            });

                        }else if (mSuccess.getError() > 0){
                            if (mSuccess.getError() == 9){
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID","未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(BestPlayerActivity.this,mSuccess.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // The retry reuses the same id, so the vote for the same member is resent.
                        getUpDate(id);
                    }
                });
    }

    /**
     * Rereads the intent extras and reloads the list on every resume, including a return from the
     * login screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        teamid = intent.getStringExtra("teamid");
        matchlogid =  intent.getStringExtra("matchlogid");
        getListApply();
    }
}
