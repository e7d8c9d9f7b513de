/*
 * Shows the match-report screen. It has a toolbar whose right icon closes the screen in place of
 * the hidden back arrow, a list of four fixed report reasons where tapping a row toggles its
 * checkbox, and a submit button that shows a toast. initData builds the list and then calls
 * getWarningReason. That method shows a progress dialog and posts the stored member id, a
 * time-based token, the time and the device id to the warning-reason endpoint. The progressShow
 * flag is shared by the dialog's cancel listener and the request's error callback.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.main.firstpage.adatper.ReportCheckOneAdapter;
import com.calvaza.dragonball.model.firstpage.TestCheckBean;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 赛事举报页面
 */

public class ReportActivity extends ToolBarBaseActivity {

    /**
     * Reason rows, each built in initData from an index, a display label and a short key, and
     * handed to ReportCheckOneAdapter.
     */
    private List<TestCheckBean> mData;
    private ListView lvCheck;
    private Button    activityReportBtn;
    private ReportCheckOneAdapter mAdapter;
    private SharedPreferences mSharedPreferences;
    /**
     * True from the moment the dialog is created until the user cancels it, so onError knows
     * whether there is still a dialog to dismiss.
     */
    private boolean progressShow;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_report, "赛事举报");
    }

    @Override
    public void initView() {
        lvCheck = (ListView) findViewById(R.id.lv_check);
        activityReportBtn = (Button) findViewById(R.id.activityReportBtn);

    }

    @Override
    public void initData() {

        Glide.with(this).load(R.drawable.chacah)
                .placeholder(R.drawable.chacah)
                .into(toolBarRightImgReal);
        toolBarRightImg.setVisibility(View.VISIBLE);
        // The back arrow is hidden, so the right-hand icon, which calls finish(), is the toolbar's
        // way to leave the screen.
        toolBarBack.setVisibility(View.GONE);
        toolBarRightImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be assigned before getWarningReason runs at the end of initData, because that
        // method reads LZSNMID from it.
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);

        activityReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(ReportActivity.this, "举报成功", Toast.LENGTH_SHORT).show();

            }
        });

        mData = new ArrayList<>();

        TestCheckBean testCheckBean=new TestCheckBean(1,"此账号可能被盗用了","fake");
        mData.add(testCheckBean);
        TestCheckBean testCheckBean1=new TestCheckBean(2,"发布不适当内容对我造成骚扰","indecent");
        mData.add(testCheckBean1);
        TestCheckBean testCheckBean2=new TestCheckBean(3,"存在欺诈骗钱行为","cheat");
        mData.add(testCheckBean2);
        TestCheckBean testCheckBean3=new TestCheckBean(4,"存在侵权行为","breaklaw");
        mData.add(testCheckBean3);

        mAdapter = new ReportCheckOneAdapter(this, mData);
        lvCheck.setAdapter(mAdapter);
        lvCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Expects the adapter to store a ReportCheckOneAdapter.ViewHolder as each row's
                // tag, so tapping anywhere on the row flips the same checkbox the holder exposes.
                ReportCheckOneAdapter.ViewHolder holder = (ReportCheckOneAdapter.ViewHolder) view.getTag();
                holder.checkBox.toggle();
            }
        });
        // Runs last, once the preferences and views are set up.
        getWarningReason();


    }

    private void getWarningReason() {
        final ProgressDialog pd = new ProgressDialog(this);
        progressShow = true;
        WindowManager.LayoutParams params = pd.getWindow().getAttributes();
        pd.getWindow().setGravity(Gravity.CENTER);
        // Outside touches cannot close the dialog, but cancelling it by other means still runs the
        // listener below and clears progressShow.
        pd.setCanceledOnTouchOutside(false);
        pd.getWindow().setAttributes(params);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.show();

        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        // A missing key yields an empty string, while the literal "未登录" is the value stored to
        // mark a logged-out user.
        String mid = mSharedPreferences.getString("LZSNMID", "");

        if (mid.equals("未登录")) {
            goLogin();
        }
        String url = "https://api.sportsapp.example/api/v2/games/getwarningreason";

        // The token is the MD5 of a fixed prefix, the yyyyMMddHHmmss time with its four year
        // digits dropped (the 10 characters MMddHHmmss), and mid; the full 14-character time is
        // sent alongside.
        OkGo.<String>post(url)
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        pd.dismiss();
                        Gson gson = new Gson();
                        Success success = gson.fromJson(response.body(), Success.class);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        if (progressShow) {
                            pd.dismiss();
                        }

                    }
                });
    }
}
