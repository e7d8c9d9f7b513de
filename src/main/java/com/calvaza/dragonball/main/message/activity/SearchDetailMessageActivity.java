/*
 * Shows one member's detail fields. onCreate inflates the layout and opens the preferences, then
 * initData starts a signed view request and wires the back arrow. The member id comes only from
 * the "selectconstant_viewid" extra and is sent unchanged, so callers pass the bare id. A progress
 * dialog stays up until the reply or an error arrives. On success nine labels are filled; on error
 * 9 the stored id is set to the signed-out sentinel and login opens.
 */
package com.calvaza.dragonball.main.message.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.model.message.MessageFromFragData;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户详情页面
 */
public class SearchDetailMessageActivity extends BaseActivity {
    private TextView activitySearchDetailName,activitySearchDetailSexLabel,activitySearchDetailHeightHightLabel,
            activitySearchDetailDateLabel,activitySearchDetailCityLabel,activitySearchDetailSchoolLabel,activitySearchDetailIDCardLabel,
            activitySearchDetailGoodLocationLabel,activitySearchDetailFootLabel;
    private LinearLayout activitySearchDetail;
    private ImageView activitySearchDetailBack;
    /**
     * True while the loading dialog is showing, and cleared when the user cancels it.
     */
    private boolean progressShow;
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail_message);
        mSharedPreferences=getSharedPreferences("LZSN",MODE_PRIVATE);

        // initView must run before initData, since the request callbacks and the back listener use
        // the views it looks up.
        initView();
        initData();

    }

    private void initView() {
        activitySearchDetailBack = (ImageView)findViewById(R.id.activitySearchDetailBack);
        activitySearchDetailName = (TextView)findViewById(R.id.activitySearchDetailName);
        activitySearchDetailSexLabel = (TextView)findViewById(R.id.activitySearchDetailSexLabel);
        activitySearchDetailHeightHightLabel = (TextView)findViewById(R.id.activitySearchDetailHeightHightLabel);
        activitySearchDetailDateLabel = (TextView)findViewById(R.id.activitySearchDetailDateLabel);
        activitySearchDetailCityLabel = (TextView)findViewById(R.id.activitySearchDetailCityLabel);
        activitySearchDetailSchoolLabel = (TextView)findViewById(R.id.activitySearchDetailSchoolLabel);
        activitySearchDetailIDCardLabel = (TextView)findViewById(R.id.activitySearchDetailIDCardLabel);
        activitySearchDetailGoodLocationLabel = (TextView)findViewById(R.id.activitySearchDetailGoodLocationLabel);
        activitySearchDetailFootLabel = (TextView)findViewById(R.id.activitySearchDetailFootLabel);
        activitySearchDetail= (LinearLayout) findViewById(R.id.activitySearchDetail);
    }

    private void initData() {
        getData();
        activitySearchDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchDetailMessageActivity.this.finish();
            }
        });
    }
    /**
     * 联网获取数据
     */
    private void getData() {

        final ProgressDialog pd = new ProgressDialog(SearchDetailMessageActivity.this);
        progressShow = true;
        // Reads, recentres and writes back the window attributes so the dialog sits in the middle
        // of the screen.
        WindowManager.LayoutParams params = pd.getWindow().getAttributes();
        pd.getWindow().setGravity(Gravity.CENTER);
        // Touching outside does not close the dialog, but back still cancels it and fires the
        // listener below.
        pd.setCanceledOnTouchOutside(false);
        pd.getWindow().setAttributes(params);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                progressShow = false;
            }
        });
        pd.show();

        // Empty when no id was ever stored; the signed-out sentinel sends the user to login.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }

        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Signed like the profile screen: a fixed prefix, the timestamp without its year, and the
        // member id, hashed with md5 and paired with the full timestamp sent as "time".
        String mmToken = "<TOKEN_SALT>" + sdf.format(d).substring(4) + mid;
        // Bare member id from the caller, sent as is with no prefix to strip.
        String viewid=getIntent().getStringExtra("selectconstant_viewid");

        OkGo.<String>post("https://api.app.example/api/v1/member/view")
                .tag(this)
                .params("mid", mid)
                .params("viewid", viewid)
                .params("token", ToolsUtils.md5(mmToken))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))//用户设备号获取
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        pd.dismiss();
                        Gson gson = new Gson();
                        MessageFromFragData mMessageFromFragData= gson.fromJson(response.body(), MessageFromFragData.class);

                        // Error 0 fills every label straight from the data object, with no
                        // formatting.
                        if (mMessageFromFragData.getError() == 0) {

                            activitySearchDetailName.setText(mMessageFromFragData.getData().getName());
                            activitySearchDetailSexLabel.setText(mMessageFromFragData.getData().getSex());
                            activitySearchDetailHeightHightLabel.setText(mMessageFromFragData.getData().getHeightweight());
                            activitySearchDetailDateLabel.setText(mMessageFromFragData.getData().getBirthday());
                            activitySearchDetailCityLabel.setText(mMessageFromFragData.getData().getAddress());
                            activitySearchDetailSchoolLabel.setText(mMessageFromFragData.getData().getSchool());
                            activitySearchDetailIDCardLabel.setText(mMessageFromFragData.getData().getIdnumber());
                            activitySearchDetailGoodLocationLabel.setText(mMessageFromFragData.getData().getPosition());
                            activitySearchDetailFootLabel.setText(mMessageFromFragData.getData().getFoot());

                        } else {
                            // Error 9 stores the signed-out sentinel before opening login; other
                            // codes only toast msg.
                            if (mMessageFromFragData.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(SearchDetailMessageActivity.this, mMessageFromFragData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A failed request only closes the dialog; the labels keep their layout
                    // defaults.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pd.dismiss();
                    }


                });
    }

}
