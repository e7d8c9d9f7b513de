/*
 * Shows and edits the member's profile: avatar, name, real-name status and self-introduction. Each
 * onResume starts the refresh layout, whose listener calls getMessage to fetch the profile with a
 * signed request and fill the views, keeping the parsed result in mUserMessage for later checks.
 * Row clicks open the nickname, verification, player-detail, third-party and introduction screens
 * through one shared Intent. Picking a photo uploads it to OSS, records its public URL in iconUrl
 * and the user cache, then registered posts that URL to saveinfo and closes the screen on success.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.contants.ContantsValues;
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
import com.hyphenate.cache.UserCacheManager;
import com.liji.takephoto.TakePhoto;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * des:个人资料主界面
 */

public class MeMessageActivity extends ToolBarBaseActivity implements View.OnClickListener {
    private LinearLayout third,personIn,activityMeMessagePhoto, activityMeMessageDetail, activityMeMessageAuthentication, activityMeMessageName;
    private CircleImageView activityMeMessagePhotoIv;
    private TextView activityMeMessageAuthenticationLabel, activityMeMessageNameLabel;
    private EditText activityMeMessageLabel;
    private Button activityMeMessageBtn;
    private String MeMessageSchoolLabel;
    /**
     * Opened in initData before any request; "LZSNMID" gives the member id, and the value "未登录"
     * marks a logged-out user.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Verification flag read from the result of request 111; starts as "n" and is only compared
     * with "y".
     */
    private String YANZHENG = "n";
    String pos = "";
    /**
     * Replaced by each getMessage response; starting with an empty object keeps the getData()
     * calls in the click handlers from hitting a null reference before the first load.
     */
    private UserMessage mUserMessage = new UserMessage();
    /**
     * Shared by all row clicks; each case calls setClass before starting it, so the target is
     * always the row just tapped.
     */
    Intent intent = new Intent();
    Date day = new Date();
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    RefreshLayout refreshLayout;
    private String Instruction;
    private String shengao;
    private ImageView nidaye;
@Override
    public void initContentView() {
        setContentView(R.layout.activity_me_message, "个人资料");
    }

    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        third = (LinearLayout) findViewById(R.id.third);
        third.setOnClickListener(this);
        nidaye = (ImageView)findViewById(R.id.nidaye);
        activityMeMessageDetail = (LinearLayout) findViewById(R.id.activityMeMessageDetail);
        activityMeMessageDetail.setOnClickListener(this);
        activityMeMessagePhoto = (LinearLayout) findViewById(R.id.activityMeMessagePhoto);
        activityMeMessagePhoto.setOnClickListener(this);
        activityMeMessageAuthentication = (LinearLayout) findViewById(R.id.activityMeMessageAuthentication);
        activityMeMessageAuthentication.setOnClickListener(this);
        personIn = (LinearLayout) findViewById(R.id.personIn);
        personIn.setOnClickListener(this);
        activityMeMessageName = (LinearLayout) findViewById(R.id.activityMeMessageName);
        activityMeMessageName.setOnClickListener(this);
        activityMeMessagePhotoIv = (CircleImageView) findViewById(R.id.activityMeMessagePhotoIv);
        activityMeMessagePhotoIv.setImageResource(R.drawable.em_default_avatar);
        activityMeMessageAuthenticationLabel = (TextView) findViewById(R.id.activityMeMessageAuthenticationLabel);
        activityMeMessageNameLabel = (TextView) findViewById(R.id.activityMeMessageNameLabel);
        activityMeMessageLabel = (EditText) findViewById(R.id.activityMeMessageLabel);
        activityMeMessageBtn = (Button) findViewById(R.id.activityMeMessageBtn);
    }

    @Override
    public void initData() {
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);

        // The button saves the avatar through registered, sending whatever iconUrl holds at that
        // moment.
        activityMeMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registered();
            }
        });
        //原生刷新
        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Posting with zero delay runs getMessage on a later pass of the main loop
                    // rather than inside the refresh callback itself.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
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
        // Reloads the profile every time the screen comes to the front, so changes made in the
        // screens opened from here show up on return.
        refreshLayout.autoRefresh();


    };





    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activityMeMessagePhoto:
                // The picker's callback first shows the local file, then uploads it; the upload
                // key and the later URL use the same Date and format, so a pick at time T becomes
                // "default/T.jpg" in both.
                final TakePhoto takePhoto = new TakePhoto(this);
                takePhoto.setOnPictureSelected(new TakePhoto.onPictureSelected() {
                    @Override
                    public void select(String photoPath) {
                        Glide.with(MeMessageActivity.this)
                                .load("file://" + photoPath)
                                .placeholder(R.drawable.em_default_avatar)
                                .into(activityMeMessagePhotoIv);
                        OssUpdate oss = new OssUpdate();
                        final Date d = new Date();
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        // Runs after the upload finishes: records the public URL, refreshes the
                        // cached name and avatar for "m"+mid when the profile has loaded, and
                        // saves the new icon through registered.
                        oss.initOSS().asyncPutObjectFromLocalFile("default/" + sdf.format(d) + ".jpg", photoPath, new Runnable() {
                            @Override
                            public void run() {
                                iconUrl = "http://icons.app-server.example/" + "default/" + sdf.format(d) + ".jpg";
                                if (mUserMessage.getData() != null)
                                    UserCacheManager.save("m"+mUserMessage.getData().getMid(),mUserMessage.getData().getName(),iconUrl);
                                registered();
                            }
                        });
                    }
                });
                takePhoto.show();
                break;
            case R.id.activityMeMessageName:
                intent.setClass(this, NickNameActivity.class);
                startActivity(intent);
                break;
            case R.id.activityMeMessageAuthentication:
                // Verification opens only after the profile has loaded and only while status is
                // not "y"; for a verified user the tap does nothing.
                if(mUserMessage.getData() != null && !"y".equals(mUserMessage.getData().getStatus()))
                {
                    intent.setClass(this, MeMessssageRealNameAuthenticationActivity.class);
                    startActivityForResult(intent,ContantsValues.MEMESSAGE_Authentication);
                }
            break;
            case R.id.activityMeMessageDetail:
                intent.setClass(this,MeMessagePlayerInformationActivity.class);
                startActivityForResult(intent,ContantsValues.MEMESSAGE_Detail);
                break;
            case R.id.third:
                intent.setClass(this, ThirdPartAuthActivity.class);
                startActivity(intent);
                break;case R.id.personIn:
                intent.setClass(this, SeltIntroductionActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 111 is handled; every other result, including the player-detail
        // request, is ignored here.
        switch (requestCode) {
            case 111:
                YANZHENG = data.getStringExtra("YANZHENG");
                // A "y" result with isauth "2" opens the ID-card photo screen and closes this one;
                // any other result calls registered, which posts the current iconUrl, still unset
                // if no photo was uploaded.
                if ("y".equals(YANZHENG)&&"2".equals(mUserMessage.getData().getIsauth())) {
                    Intent i = new Intent();
                    i.setClass(this, UpdateIDCardPicActivity.class);
                    startActivity(i);
                    finish();
                } else {

                        registered();


                }
                break;
        }
    }

    /**
     * 获取个人信息
     */
    private void getMessage() {
        // For a logged-out user the method returns before any request is sent.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        // Same token scheme as the save: salt, then the time without its year via substring(4),
        // then the mid, all from one Date.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.app-server.example/api/v1/member/getone").tag(this).params("mid", mid).params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid)).params("time", sdf.format(d)).params("deviceid", DeviceIDUtils.getDeviceId(this)).execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The refresh indicator is stopped first, so it ends for both success and server
                // errors.
                refreshLayout.refreshComplete();
                Gson gson = new Gson();
                mUserMessage = gson.fromJson(response.body(), UserMessage.class);
                if (mUserMessage.getError() == 0) {
                    Glide.with(MeMessageActivity.this)
                            .load(mUserMessage.getData().getIcon())
                            .placeholder(R.drawable.em_default_avatar)
                            .into(activityMeMessagePhotoIv);
                    if (mUserMessage!=null&&mUserMessage.getData()!=null) {
                        // A status of "y" hides the nidaye image; the raw status string is then
                        // shown as the label text.
                        if("y".equals(mUserMessage.getData().getStatus()))
                        {
                            nidaye.setVisibility(View.INVISIBLE);
                        }
                        activityMeMessageAuthenticationLabel.setText(mUserMessage.getData().getStatus());
                        MeMessageSchoolLabel = mUserMessage.getData().getSchool();
                        Instruction = mUserMessage.getData().getInstruction();
                        activityMeMessageLabel.setText(Instruction);
                        activityMeMessageLabel.setText(mUserMessage.getData().getInstruction());
                        activityMeMessageNameLabel.setText(mUserMessage.getData().getName());
                    }
                } else {
                    // Error 9 is treated as an expired login: the stored id becomes "未登录" before
                    // the login screen opens, and the server's msg is toasted for any non-zero
                    // error.
                    if (mUserMessage.getError() == 9) {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("LZSNMID", "未登录");
                        editor.commit();
                        goLogin();
                    }
                    Toast.makeText(MeMessageActivity.this, mUserMessage.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                // After the base handling, retries the whole fetch, which re-reads the id and
                // builds a fresh time and token.
                super.netErr();
                getMessage();
            }
        });
    }
    /**
     * Public URL of the last uploaded avatar; set only by the upload callback and sent as the icon
     * parameter by registered.
     */
    private String iconUrl;

    /**
     * Saves iconUrl as the member's icon. On error 0 the server's message is toasted and, one
     * second later on a background thread, the whole profile screen is finished; error 9 clears
     * the stored login and opens login.
     */
    private void registered() {//保存头像
        String mid = mSharedPreferences.getString("LZSNMID","");
        if(mid.equals("未登录")){
            goLogin();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.app-server.example/api/v1.2/member/saveinfo").tag(this).params("mid", mid).params("token",ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) +mid)).params("time",sdf.format(d)).params("deviceid", DeviceIDUtils.getDeviceId(this)).params("icon",iconUrl).execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Success mSuccess = gson.fromJson(response.body(), Success.class);
                if (mSuccess.getError() == 0) {
                    Toast.makeText(MeMessageActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            MeMessageActivity.this.finish();
                        }
                    }).start();
                } else {
                    if (mSuccess.getError() == 9) {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("LZSNMID", "未登录");
                        editor.commit();
                        goLogin();
                    }
                    Toast.makeText(MeMessageActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                // Retries the save with a new time and token and the current iconUrl.
                registered();
            }
        });
    }

















}
