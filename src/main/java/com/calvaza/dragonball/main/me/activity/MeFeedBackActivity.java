/*
 * Sends free-text feedback for the stored member id to the server's addcomment endpoint. initData
 * turns the toolbar's right label into the submit button that calls getData, and adds a
 * TextWatcher that styles that label by whether the box holds non-blank text. getData shows a
 * modal progress dialog, signs the request with a token built from a salt, the request time and
 * the mid, and posts it. The callback always closes the dialog; on success it finishes the screen,
 * and error 9 clears the stored login and sends the user to log in.
 */
package com.calvaza.dragonball.main.me.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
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
 * des:意见反馈页面
 */

public class MeFeedBackActivity extends ToolBarBaseActivity {


    private EditText activityFeedBackEt;
    /**
     * Opened in initData; its "LZSNMID" entry is the member id sent with each request, or the
     * marker "未登录" when the user is logged out.
     */
    private SharedPreferences mSharedPreferences;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_me_feed_back,"意见反馈");
    }

    @Override
    public void initView() {
        activityFeedBackEt = (EditText)findViewById(R.id.activityFeedBackEt);

    }

    @Override
    public void initData() {
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        toolBarRightLabel.setVisibility(View.VISIBLE);
        toolBarRightLabel.setText("提交");
        toolBarRightLabel.setTextColor(getResources().getColor(R.color.voip_interface_text_color));
        toolBarRightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        // Toggles the submit label by trimmed content: "abc" turns it black_deep and clickable,
        // while "   " trims to length 0 and turns it grey and unclickable again.
        activityFeedBackEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    toolBarRightLabel.setTextColor(getResources().getColor(R.color.black_deep));
                    toolBarRightLabel.setClickable(true);
                } else {
                    toolBarRightLabel.setTextColor(getResources().getColor(R.color.voip_interface_text_color));
                    toolBarRightLabel.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getData() {//意见反馈
        final ProgressDialog pd = new ProgressDialog(this);// 创建
        WindowManager.LayoutParams params = pd.getWindow().getAttributes(); // 获取对话框当前的参值
        pd.getWindow().setGravity(Gravity.CENTER);
        // Touching outside can't dismiss the dialog, and the empty cancel listener below means a
        // back-press only hides it without stopping the request.
        pd.setCanceledOnTouchOutside(false);
        pd.getWindow().setAttributes(params);

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }

        });
        pd.show();
        // A missing id reads as ""; only the "未登录" marker opens the login screen.
        String mid = mSharedPreferences.getString("LZSNMID","");
        if(mid.equals("未登录")){
            goLogin();
        }

        // One Date feeds both the time parameter and the token, so they carry the same instant;
        // the token hashes the salt, then the time with substring(4) removing the four-digit year
        // (leaving MMddHHmmss), then the mid.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String viewid = getIntent().getStringExtra("selectconstant_viewid");
        OkGo.<String>post("https://api.app-server.example/api/v1/member/addcomment").tag(this).params("mid", mid).params("content",
                activityFeedBackEt.getText().toString()).params("token",ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) +mid)).params("time",sdf.format(d)).params("deviceid", DeviceIDUtils.getDeviceId(this)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                    // The dialog is closed before the body is read, so it goes away whatever the
                    // server answers.
                    pd.dismiss();
                    Gson gson = new Gson();
                    MessageFromFragData mMessageFromFragData = gson.fromJson(response.body(), MessageFromFragData.class);
                    // Error 0 means the feedback was accepted: the screen closes and the server's
                    // msg is toasted.
                    if (mMessageFromFragData.getError() == 0) {
                        MeFeedBackActivity.this.finish();
                        Toast.makeText(MeFeedBackActivity.this, mMessageFromFragData.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Error 9 is handled as an expired login: the stored id is overwritten
                        // with "未登录" (commit writes synchronously) before the login screen opens;
                        // every non-zero error still toasts the server's msg.
                        if(mMessageFromFragData.getError() == 9){
                             SharedPreferences.Editor editor = mSharedPreferences.edit();
                             editor.putString("LZSNMID","未登录");
                             editor.commit();
                             goLogin();
                        }
                        Toast.makeText(MeFeedBackActivity.this, mMessageFromFragData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The dialog is dismissed on transport failure too, since it can't be closed by
                // touching outside.
                pd.dismiss();
            }
        });
    }
}
