/*
 * Lets the user pick a friend to invite to a match. onResume loads the member's relations into a
 * TestCheckOneAdapter, and tapping a row toggles the checkbox in the ViewHolder stored as that
 * row's tag. The confirm button sends the adapter's friendmid together with the intent's "matchid"
 * extra; on success it opens StartPiPeiActivity and finishes. Both requests use the same md5 token
 * over the stored "LZSNMID". A reply with error 9 writes the "未登录" marker and routes to login.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.main.firstpage.adatper.TestCheckOneAdapter;
import com.calvaza.dragonball.model.firstpage.AddMemberData;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CustomProgressDialog;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 邀请球友
 */

public class AddMembersActivity extends ToolBarBaseActivity {
    private ListView lvCheck;
    private Button bt_confirm;
    /**
     * Stays null until the first load returns error 0, and getApplyData uses that to refuse a
     * confirm before any list exists.
     */
    private TestCheckOneAdapter mAdapter;
    private AddMemberData mAddMemberData;
    private SharedPreferences mSharedPreferences;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_add_members,"邀请球友");
    }

    @Override
    public void initView() {
        lvCheck = (ListView) findViewById(R.id.lv_check);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
    }

    @Override
    public void initData() {
        Glide.with(this).load(R.drawable.chacah).placeholder(
                R.drawable.chacah).into(toolBarRightImgReal);
        toolBarRightImg.setVisibility(View.VISIBLE);
        // With the back arrow hidden, the right image is the only toolbar exit, and it simply
        // finishes the activity.
        toolBarBack.setVisibility(View.GONE);
        toolBarRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSharedPreferences = getSharedPreferences("LZSN",MODE_PRIVATE);


        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplyData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume that loads successfully builds a new adapter, so any selection held in the
        // previous adapter is dropped.
        getData();
    }

    private void getData() {
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(this, "");

        // The dialog cannot be cancelled by the user; only onSuccess or onError dismisses it.
        mDialog.setCancelable(false);

        mDialog.show();

        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {//跳转登陆界面
            goLogin();
        }
        //生成时间戳
        Date d = new Date();
        // Both parameters format the same Date. substring(4) removes the year, so the token hashes
        // the salt, MMddHHmmss and mid, while time sends the full yyyyMMddHHmmss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.matchapp.example/api/v2/gteam/listrelation").tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT"+sdf.format(d).substring(4)+mid))
                .params("time",sdf.format(d))
                .params("deviceid",DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        Gson gson = new Gson();
                        mAddMemberData = gson.fromJson(response.body(), AddMemberData.class);
                        if (mAddMemberData.getError() == 0) {
                            // mAdapter now points at a new adapter built for this reply, so
                            // getApplyData reads friendmid from the most recent list.
                            mAdapter = new TestCheckOneAdapter(AddMembersActivity.this,mAddMemberData.getData());
                            lvCheck.setAdapter(mAdapter);
                            lvCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Relies on TestCheckOneAdapter storing its ViewHolder as each
                                    // row view's tag. Toggling the checkbox is the only selection
                                    // step taken here; friendmid is read from the adapter later.
                                    TestCheckOneAdapter.ViewHolder holder = (TestCheckOneAdapter.ViewHolder) view.getTag();
                                    holder.checkBox.toggle();
                                }
                            });
                        } else if (mAddMemberData.getError() == 9) {//跳转登陆界面
                            Toast.makeText(AddMembersActivity.this, mAddMemberData.getMsg(), Toast.LENGTH_SHORT).show();

                            // commit writes synchronously, so the marker is stored before goLogin
                            // runs.
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                            goLogin();
                        } else {
                            Toast.makeText(AddMembersActivity.this, mAddMemberData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * 邀请球友
     */
    private void getApplyData(){
        // A null adapter means the list never loaded, and an empty friendmid means no friend is
        // chosen. In either case only a toast is shown and nothing is sent.
        if(mAdapter == null || "".equals(mAdapter.friendmid)){
            Toast.makeText(AddMembersActivity.this, "请选择好友", Toast.LENGTH_SHORT).show();
        }else{
            // The match id comes from the launching intent, not from the loaded list.
            String macthidas = getIntent().getStringExtra("matchid");
            String mid = mSharedPreferences.getString("LZSNMID", "");
            if (mid.equals("未登录")) {//跳转登陆界面
                goLogin();
            }
            //生成时间戳
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // Unlike getData, no loading dialog is shown here. The callback is a MyStringCallBack
            // constructed with this activity.
            OkGo.<String>post("https://api.matchapp.example/api/v1/member/addapplyinvite").tag(this)
                    .params("mid",mid)
                    .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                    .params("time", sdf.format(d))
                    .params("matchid", macthidas)
                    .params("friendmid", mAdapter.friendmid)
                    .params("deviceid", DeviceIDUtils.getDeviceId(this))
                    .execute(new MyStringCallBack(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            Success mSuccess = gson.fromJson(response.body(), Success.class);
                            // On success the screen opens StartPiPeiActivity and finishes itself,
                            // so pressing back from there does not return to this picker.
                            if (mSuccess.getError() == 0) {
                                Intent mIntent = new Intent();
                                mIntent.setClass(AddMembersActivity.this, StartPiPeiActivity.class);
                                startActivity(mIntent);
                                finish();
                            } else if (mSuccess.getError() == 9) {//跳转登陆界面
                                Toast.makeText(AddMembersActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();

                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            } else {
                                Toast.makeText(AddMembersActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // A failure gets only MyStringCallBack's own onError handling; nothing
                            // here changes state.
                            super.onError(response);
                        }
                    });
        }
    }
}
