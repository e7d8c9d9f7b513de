/*
 * Shows a venue proposal for a match and lets the user edit and confirm it. On resume, the match
 * log id, team id and list of times are read from the launching Intent. Until a proposal has
 * loaded, getRecommendVenue fetches the suggested contact name, phone and address into the three
 * inputs. The next button requires a non-empty address, after which getListApply posts the edited
 * fields with the times, and success closes the screen. Both requests sign themselves with a token
 * built from the member id and the current time, and both treat error 9 as a lost login.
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
import com.calvaza.dragonball.model.me.RecommendVenueBean;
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

public class RecommendVenueActivity extends BaseActivity {

    private ImageView widgetToolBarBack;
    private TextView widgetToolBarLabel;
    private TextView next;
    private EditText recommendUser;
    private EditText recommendPhone;
    private EditText recommendAddress;
    private String matchlogid;
    private String teamid;
    /**
     * Raw list of time strings from the Intent's "time" extra. It is sent unchanged as repeated
     * mtime[] URL parameters.
     */
    private ArrayList time;
    private SharedPreferences mSharedPreferences;
    private boolean loaded; // the proposal has come: a later resume keeps what the user typed

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_venue);
        // LZSN is the preferences file whose LZSNMID entry both requests read for the member id,
        // and whose value the error-9 handling overwrites.
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        // initView must run before initData, because initData attaches listeners to the views that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        widgetToolBarBack = (ImageView) findViewById(R.id.widgetToolBarBack);
        widgetToolBarLabel = (TextView) findViewById(R.id.widgetToolBarLabel);
        next = (TextView) findViewById(R.id.next);
        recommendUser = (EditText) findViewById(R.id.recommendUser);
        recommendPhone = (EditText) findViewById(R.id.recommendPhone);
        recommendAddress = (EditText) findViewById(R.id.recommendAddress);
    }

    private void initData() {
        widgetToolBarLabel.setText("推荐场地");
        widgetToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the address is checked, so the name and phone may be sent empty.
                String address = recommendAddress.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(RecommendVenueActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    getListApply();
                }
            }
        });

    }

    /**
     * Extras are read here rather than in onCreate, and onCreate always runs first, so the views
     * exist before the fetch fills them. The fetch runs only while loaded is false. As a result, a
     * failed or still-pending load is requested again on each resume, and after a success the
     * user's edits survive leaving and returning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        matchlogid = intent.getStringExtra("matchlogid");
        teamid = intent.getStringExtra("teamid");
        time = intent.getStringArrayListExtra("time");
        if (!loaded) getRecommendVenue();
    }

    /**
     * Submits the possibly edited proposal against the same gamelogid and teamid used to fetch it.
     * A member id equal to the logged-out marker opens login and returns without sending a
     * request.
     */
    private void getListApply() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.sports-app.example/api/v2/gamelog/chosesave")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("gamelogid", matchlogid)
                .params("teamid", teamid)
                .addUrlParams("mtime[]",time)
                .params("rname", recommendUser.getText().toString().trim())
                .params("phone", recommendPhone.getText().toString().trim())
                .params("address", recommendAddress.getText().toString().trim())
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        // Success shows the server's message and closes the screen. A positive
                        // error keeps the screen open and shows the message.
                        if (mSuccess.getError() == 0) {
                            Toast.makeText(RecommendVenueActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (mSuccess.getError() > 0) {
                            if (mSuccess.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(RecommendVenueActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // A network error sends the same request again with a fresh timestamp and
                        // token, reading the inputs again at that moment.
                        getListApply();
                    }
                });
    }

    /**
     * Fetches the proposal for this match and team. It is only called from onResume while loaded
     * is false, and again from its own network-error handler.
     */
    private void getRecommendVenue() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.sports-app.example/api/v2/gamelog/chose")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("gamelogid", matchlogid)
                .params("teamid", teamid)
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        RecommendVenueBean mRecommendVenueBean = gson.fromJson(response.body(), RecommendVenueBean.class);
                        // loaded is set only here, on error 0, so a failed reply leaves the next
                        // onResume to ask again.
                        if (mRecommendVenueBean.getError() == 0) {
                            loaded = true;
                            // These setText calls replace whatever the user had typed. The loaded
                            // guard in onResume keeps them from running again after a success.
                            recommendUser.setText(mRecommendVenueBean.getData().getRname());
                            recommendPhone.setText(mRecommendVenueBean.getData().getPhone());
                            recommendAddress.setText(mRecommendVenueBean.getData().getAddress());
                        } else if (mRecommendVenueBean.getError() > 0) {
                            // Error 9 marks the stored login as lost before login opens, so the
                            // mid check at the top of each request routes straight to login
                            // afterwards.
                            if (mRecommendVenueBean.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(RecommendVenueActivity.this, mRecommendVenueBean.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                    @Override
                    public void netErr() {
                        super.netErr();
                        // Retries the fetch after a network error. loaded stays false until a
                        // reply with error 0 arrives.
                        getRecommendVenue();
                    }
                });

    }
}
