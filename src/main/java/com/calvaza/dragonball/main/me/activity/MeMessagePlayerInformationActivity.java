/*
 * Shows and edits a player's profile: foot, position, height/weight, school, city and avatar. Each
 * time the activity resumes, the refresh layout auto-refreshes, which runs getMessage. getMessage
 * posts the member id and a time-based token to the server and fills the labels from the returned
 * UserMessage, also seeding pos and foot. The pickers, the map dialog callback and the photo
 * upload each update one shared value (foot, pos, the city label text or iconUrl) and then call
 * registered, which posts all of those values together. A successful save triggers another
 * auto-refresh, so the screen reloads what the server now holds.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.main.me.dialog.GDMapDialogFrag;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.model.me.UserMessage;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CircleImageView;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.OssUpdate;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.calvaza.dragonball.widgets.cusRefresh.DragonRefreshHeader;
import com.calvaza.dragonball.widgets.cusRefresh.RefreshLayout;
import com.google.gson.Gson;
import com.liji.takephoto.TakePhoto;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 球员信息Acttivity
 */
public class MeMessagePlayerInformationActivity extends ToolBarBaseActivity implements View.OnClickListener, GDMapDialogFrag.MyListener {

    /**
     * Each profile row is a clickable LinearLayout paired with a TextView label that shows the
     * field's current value; initView routes every row's clicks to onClick.
     */
    private LinearLayout activityMeMessageHeightHight;
    private TextView activityMeMessageHeightHightLabel;
    private LinearLayout activityMeMessageGoodLocation;
    private TextView activityMeMessageGoodLocationLabel;
    private LinearLayout activityMeMessageFoot;
    private TextView activityMeMessageFootLabel;
    private LinearLayout activityMeMessageCity;
    private TextView activityMeMessageCityLabel;
    private LinearLayout activityMeMessageSchool;
    private LinearLayout activityMeMessagePhoto;
    private TextView activityMeMessageSchoolLabel;
    private CircleImageView activityMeMessagePhotoIv;
    /**
     * Position code sent as "position": "f", "m", "b" or "gk". It is set from the loaded profile
     * or from the position picker, and stays null until one of those sets it.
     */
    private String pos;
    /**
     * Foot code "l" or "r", sent as "foot". It starts empty, so a save made before any load or
     * pick passes an empty string.
     */
    String foot = "";
    /**
     * Opened in initData. It holds the member id under "LZSNMID"; the text "未登录" (not logged in)
     * stored there marks a logged-out user.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Address of the avatar uploaded from this screen. It is assigned only after an upload
     * finishes, so any save before that passes null as the "img" value.
     */
    private String iconUrl;
    /**
     * Replaced by the parsed body of each getMessage response.
     */
    private UserMessage mUserMessage = new UserMessage();
    RefreshLayout refreshLayout;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_me_message_player_information, "球员信息");
    }

    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        activityMeMessageHeightHight = (LinearLayout) findViewById(R.id.activityMeMessageHeightHight);
        activityMeMessageHeightHight.setOnClickListener(this);
        activityMeMessageHeightHightLabel = (TextView) findViewById(R.id.activityMeMessageHeightHightLabel);
        activityMeMessageGoodLocation = (LinearLayout) findViewById(R.id.activityMeMessageGoodLocation);
        activityMeMessageGoodLocation.setOnClickListener(this);
        activityMeMessageGoodLocationLabel = (TextView) findViewById(R.id.activityMeMessageGoodLocationLabel);
        activityMeMessageFoot = (LinearLayout) findViewById(R.id.activityMeMessageFoot);
        activityMeMessageFoot.setOnClickListener(this);
        activityMeMessageFootLabel = (TextView) findViewById(R.id.activityMeMessageFootLabel);
        activityMeMessageSchool = (LinearLayout) findViewById(R.id.activityMeMessageSchool);
        activityMeMessageSchool.setOnClickListener(this);
        activityMeMessageSchoolLabel = (TextView) findViewById(R.id.activityMeMessageSchoolLabel);
        activityMeMessageCity = (LinearLayout) findViewById(R.id.activityMeMessageCity);
        activityMeMessageCity.setOnClickListener(this);
        activityMeMessageCityLabel = (TextView) findViewById(R.id.activityMeMessageCityLabel);
        activityMeMessagePhoto = (LinearLayout) findViewById(R.id.activityMeMessagePhoto);
        activityMeMessagePhoto.setOnClickListener(this);
        activityMeMessagePhotoIv = (CircleImageView) findViewById(R.id.activityMeMessagePhotoIv);
    }

    @Override
    public void initData() {
        // Must be opened before onResume, because the auto-refresh leads to getMessage, which
        // reads the member id from it.
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        if (refreshLayout!= null) {
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The refresh indicator is ended at once and the load then starts;
                    // getMessage's success handler calls refreshComplete again when data arrives.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.refreshComplete();
                            getMessage();
                        }
                    }, 0);
                }
            });
        }
        refreshLayout.setRefreshHeader(new DragonRefreshHeader(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires the listener set in initData, so the profile reloads every time this screen
        // returns to the foreground. That includes coming back from MeHeighHighActivity or
        // MeSchoolActivity, which is how those edits appear here.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.activityMeMessagePhoto:
                // TakePhoto lets the user pick an image; the local file path of the chosen picture
                // arrives in select.
                final TakePhoto takePhoto = new TakePhoto(this);
                takePhoto.setOnPictureSelected(new TakePhoto.onPictureSelected() {
                    @Override
                    public void select(String path) {
                        OssUpdate oss = new OssUpdate();
                        // d and sdf are captured as final so the URL built after the upload uses
                        // exactly the same timestamp as the upload key. A new Date there would
                        // name a different object.
                        final Date d = new Date();
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

                        // Uploads the file under the key "default/<yyyyMMddHHmmss>.jpg"; the
                        // Runnable runs once the upload completes.
                        oss.initOSS().asyncPutObjectFromLocalFile("default/" + sdf.format(d) + ".jpg", path, new Runnable() {
                            @Override
                            public void run() {
                                iconUrl = "http://icons.football-app.example/" + "default/" + sdf.format(d) + ".jpg";
                                // iconUrl has to be set before registered, because registered
                                // reads it as the "img" value.
                                registered();
                            }
                        });
                    }
                });
                takePhoto.show();
                break;
            case R.id.activityMeMessageHeightHight://球员资料-身高体重
                intent = new Intent();
                intent.setClass(this, MeHeighHighActivity.class);
                startActivity(intent);
                break;
            case R.id.activityMeMessageGoodLocation://球员资料-擅长位置
                onConstellationLocation();
                break;
            case R.id.activityMeMessageFoot://球员资料-利弱脚
                onConstellationPicker();
                break;
            case R.id.activityMeMessageCity://球员资料-当前城市
                // The dialog reports the chosen address back through onComplete.
                GDMapDialogFrag.newInstence().show(getFragmentManager(), "gdmap");

                break;
            case R.id.activityMeMessageSchool://球员资料-学校
                intent = new Intent();
                intent.setClass(this, MeSchoolActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 获取个人信息
     */
    private void getMessage() {
        // A missing key yields an empty string, which passes this check, so the request is still
        // made with an empty mid.
        final String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        // One Date is formatted for both "time" and the token, so the two always agree. The
        // 14-character stamp yyyyMMddHHmmss loses its four year digits through substring(4),
        // leaving the 10 characters MMddHHmmss in the hashed text.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.football-app.example/api/v1/member/getone")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        refreshLayout.refreshComplete();
                        Gson gson = new Gson();
                        mUserMessage = gson.fromJson(response.body(), UserMessage.class);
                        // Error 0 means success. Any other value falls through to the toast below,
                        // and the labels keep their previous text.
                        if (mUserMessage.getError() == 0) {
                            if (mUserMessage != null && mUserMessage.getData() != null) {
                                activityMeMessageFootLabel.setText(mUserMessage.getData().getFoot());
                                activityMeMessageGoodLocationLabel.setText(mUserMessage.getData().getPosition());
                                activityMeMessageHeightHightLabel.setText(mUserMessage.getData().getHeightweight());
                                activityMeMessageSchoolLabel.setText(mUserMessage.getData().getSchool());
                                activityMeMessageCityLabel.setText(mUserMessage.getData().getAddress());

                                // The placeholder shows while the image loads, and also when the
                                // profile has no image.
                                Glide.with(MeMessagePlayerInformationActivity.this).load(mUserMessage.getData().getImg()).placeholder(R.drawable.em_default_avatar).into(activityMeMessagePhotoIv);

                                // Maps the Chinese position name back to the code the save
                                // endpoint expects. Any other text leaves pos as it was, so a
                                // later save resends the previous code.
                                if ("前锋".equals(mUserMessage.getData().getPosition())) {
                                    pos = "f";
                                } else if ("中场".equals(mUserMessage.getData().getPosition())) {
                                    pos = "m";
                                } else if ("后卫".equals(mUserMessage.getData().getPosition())) {
                                    pos = "b";
                                } else if ("守门员".equals(mUserMessage.getData().getPosition())) {
                                    pos = "gk";
                                }
                                // The foot value is shown in the label exactly as the server
                                // returns it, and only "l" or "r" is copied into foot.
                                if ("l".equals(mUserMessage.getData().getFoot())) {
                                    foot = "l";
                                } else if ("r".equals(mUserMessage.getData().getFoot())) {
                                    foot = "r";
                                }
                            }
                        } else {
                            // Error 9 logs the user out. The stored id is replaced with "未登录" so
                            // later calls go straight to goLogin, and commit writes it
                            // synchronously before navigating.
                            if (mUserMessage.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            // Shown for every non-zero error, including 9.
                            Toast.makeText(MeMessagePlayerInformationActivity.this, mUserMessage.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Re-issues the whole request after a network error; each attempt builds a
                        // new time and token.
                        getMessage();
                    }
                });
    }

    public void onConstellationPicker() {
        // Chinese is detected by the display language name containing "中文"; otherwise the English
        // labels are used. Both arrays share the same order, so an index means the same foot in
        // either language.
        boolean chinese = Locale.getDefault().getDisplayLanguage().contains("中文");
        SinglePicker<String> picker = new SinglePicker<>(this, chinese ? new String[]{
                "左脚", "右脚"} : new String[]{
                "Left foot", "Right foot"
        });
        // Everything from here to setBackgroundColor is appearance only. The colors are ARGB ints,
        // for example 0xFFEE0000 is opaque red.
        picker.setCanLoop(true);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText(chinese ? "请选择" : "Please pick");
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF33B5E5);
        picker.setSubmitTextSize(13);
        picker.setSelectedTextColor(0xFFEE0000);
        picker.setUnSelectedTextColor(0xFF999999);
        LineConfig config = new LineConfig();
        config.setColor(0xFFEE0000);//线颜色
        config.setAlpha(140);//线透明度
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        picker.setSelectedIndex(7);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Index 0 is left and 1 is right. The save runs immediately with the other fields
                // as this screen currently holds them.
                if (index ==0 ) {
                    foot = "l";
                } else if (1 == index) {
                    foot = "r";
                }
                registered();

            }
        });
        picker.show();
    }

    /**
     * Same picker setup as onConstellationPicker, but with the four positions.
     */
    public void onConstellationLocation() {
        boolean chinese = Locale.getDefault().getDisplayLanguage().contains("中文");
        SinglePicker<String> picker = new SinglePicker<>(this, chinese ? new String[]{
                "前锋", "中场", "后卫", "守门员"} : new String[]{
                "Forward", "Midfielder", "Defender", "Goalkeeper"
        });
        picker.setCanLoop(true);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText(chinese ? "请选择" : "Please pick");
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF33B5E5);
        picker.setSubmitTextSize(13);
        picker.setSelectedTextColor(0xFFEE0000);
        picker.setUnSelectedTextColor(0xFF999999);
        LineConfig config = new LineConfig();
        config.setColor(0xFFEE0000);//线颜色
        config.setAlpha(140);//线透明度
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        picker.setSelectedIndex(7);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Indices follow the array order, Forward f, Midfielder m, Defender b, Goalkeeper
                // gk, matching the names getMessage maps back from the server.
                if (index == 0) {
                    pos = "f";
                } else if (1 == index) {
                    pos = "m";
                } else if (2 == index) {
                    pos = "b";
                } else if (3 == index) {
                    pos = "gk";
                }
                registered();
            }
        });

        picker.show();
    }

    @Override
    public void onComplete(String address) {
        activityMeMessageCityLabel.setText(address);
        registered();
    }


    /**
     * 球员信息修改
     */
    private void registered() {
        // Same login guard as getMessage: a stored "未登录" sends the user to goLogin without a
        // request.
        final String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        Date d = new Date();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Every save sends all the editable values at once: the address from the label, pos, foot
        // and iconUrl. Changing one field therefore resends the others with whatever values this
        // screen holds at that moment.
        OkGo.<String>post("https://api.football-app.example/api/v1.2/member/saveinfo")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("address", activityMeMessageCityLabel.getText().toString().trim())
                .params("position", pos)
                .params("foot", foot)//l:左脚，r:右脚
                .params("img", iconUrl)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        if (mSuccess.getError() == 0) {
                            // Reloads the profile so the labels show the values the server saved.
                            refreshLayout.autoRefresh();
                        } else {
                            // On error 9 the stored id is cleared and the user is sent to log in,
                            // as in getMessage; other errors only show the toast.
                            if (mSuccess.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                        }
                        // The server's message is shown on success and on failure alike.
                        Toast.makeText(MeMessagePlayerInformationActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        // Unlike getMessage, this retries without calling super.netErr first, and
                        // each retry sends the values as they are when it runs.
                        registered();
                    }

                });
    }
}
