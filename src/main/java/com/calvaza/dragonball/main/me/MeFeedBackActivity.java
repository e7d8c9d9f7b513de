/*
 * Collects free-text feedback and posts it to the server with the member id from the "LZSN"
 * preferences and the device id. A text watcher enables the send label only while the box holds
 * non-blank text. Tapping the label shows a modal progress dialog and sends the request. On a zero
 * error code the screen closes and the server message is toasted; any other code only toasts the
 * message, and a failed request only dismisses the dialog.
 */
package com.calvaza.dragonball.main.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.model.message.MessageFromFragData;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MeFeedBackActivity extends BaseActivity {
    /**
     * Preferences file "LZSN". It is read only for the stored "LZSNMID" member id, which defaults
     * to an empty string when absent.
     */
    private SharedPreferences mSharedPreferences;
    private TextView activityFeedBack;
    private ImageView activityFeedBackIv;
    private EditText activityFeedBackEt;
    /**
     * Set true when a submission dialog is shown and false when the user cancels that dialog.
     */
    private boolean progressShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_feed_back);
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        initView();

    }

    private void initView() {
        activityFeedBack = (TextView) findViewById(R.id.activityFeedBack);
        activityFeedBackIv = (ImageView) findViewById(R.id.activityFeedBackIv);
        activityFeedBackEt = (EditText) findViewById(R.id.activityFeedBackEt);

        // Tapping the send label starts the upload; the text watcher below drives whether the
        // label takes clicks.
        activityFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        activityFeedBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activityFeedBackEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes whitespace-only input such as "   " count as empty, so the label
                // turns the muted color and stops taking clicks; one visible character restores
                // the dark color and clickability.
                if (s.toString().trim().length() > 0) {
                    activityFeedBack.setTextColor(getResources().getColor(R.color.black_deep));
                    activityFeedBack.setClickable(true);
                } else {
                    activityFeedBack.setTextColor(getResources().getColor(R.color.voip_interface_text_color));
                    activityFeedBack.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getData() {
        // A new dialog is built for each submission and captured by the callback, so that same
        // instance is dismissed when the response arrives.
        final ProgressDialog pd = new ProgressDialog(this);
        progressShow = true;
        WindowManager.LayoutParams params = pd.getWindow().getAttributes();
        pd.getWindow().setGravity(Gravity.CENTER);
        // Touches outside the dialog do not close it, but the back key still cancels it;
        // cancelling only resets progressShow and leaves the request running.
        pd.setCanceledOnTouchOutside(false);
        pd.getWindow().setAttributes(params);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.show();
        // Read at send time, so the latest stored member id is used.
        String mid = mSharedPreferences.getString("LZSNMID","");
        Date date = new Date();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String applytime = getIntent().getStringExtra("selectconstant_viewid");
        // Tagged with the activity so OkGo can cancel it by tag; the content is sent untrimmed,
        // exactly as typed.
        OkGo.<String>post("https://test.teamplay.example/api/v1/member/addcomment")
                .tag(this)
                .params("mid",mid)
                .params("content",activityFeedBackEt.getText().toString())
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed before parsing, so the dialog closes even if the body cannot
                        // be parsed.
                        pd.dismiss();
                        Gson gson = new Gson();
                        MessageFromFragData mMessageFromFragData = gson.fromJson(response.body(), MessageFromFragData.class);
                        // Error 0 means accepted: the screen finishes and the server message is
                        // still toasted. Any other value keeps the screen open with the text in
                        // place so it can be sent again.
                        if (mMessageFromFragData.getError() == 0) {
                            finish();
                            Toast.makeText(MeFeedBackActivity.this,
                                    mMessageFromFragData.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(MeFeedBackActivity.this,
                                    mMessageFromFragData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // No message is shown on failure; the dialog closes and the typed text
                        // stays for another attempt.
                        pd.dismiss();
                    }
                });
    }
}
