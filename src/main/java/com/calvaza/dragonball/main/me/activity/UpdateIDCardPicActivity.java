/*
 * Lets a user pick an ID-card photo, uploads it to object storage at once, and then submits the
 * resulting address to the member profile. Tapping the image opens the photo picker; a pick shows
 * a preview and starts the upload. Only the upload's completion callback sets picUrl, and the
 * submit button requires picUrl before registered sends it. The request is signed like the other
 * member calls and handles error codes 0 and 9.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.OssUpdate;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.liji.takephoto.TakePhoto;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 上传身份证照片：自动核验未通过（isauth 为 "2"）时，选一张身份证照片上传并提交审核
 */
public class UpdateIDCardPicActivity extends ToolBarBaseActivity {

    private ImageView idCardPic;
    private TextView idCardPicLabel;
    private SharedPreferences mSharedPreferences;
    /**
     * Null until an upload finishes. Picking another photo keeps the previous value until the new
     * upload's callback replaces it.
     */
    private String picUrl;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_update_idcard_pic, "上传身份证照片");
    }

    @Override
    public void initView() {
        idCardPic = (ImageView) findViewById(R.id.idCardPic);
        idCardPicLabel = (TextView) findViewById(R.id.idCardPicLabel);
    }

    @Override
    public void initData() {
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        idCardPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakePhoto takePhoto = new TakePhoto(UpdateIDCardPicActivity.this);
                takePhoto.setOnPictureSelected(new TakePhoto.onPictureSelected() {
                    @Override
                    public void select(String path) {
                        Glide.with(UpdateIDCardPicActivity.this).load("file://" + path).into(idCardPic);
                        // The object key is default/ plus the current time to the second, so a
                        // pick at 10:30:00 gives default/<yyyyMMdd>103000.jpg.
                        final String key = "default/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                        new OssUpdate().initOSS().asyncPutObjectFromLocalFile(key, path, new Runnable() {
                            @Override
                            public void run() {
                                // The address is ENDPOINT with the key appended directly, with no
                                // separator added.
                                picUrl = OssUpdate.ENDPOINT + key;
                                idCardPicLabel.setText("已选择照片");
                            }
                        });
                    }
                });
                takePhoto.show();
            }
        });
        findViewById(R.id.idCardPicBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks submitting until at least one upload has completed.
                if (picUrl == null) {
                    Toast.makeText(UpdateIDCardPicActivity.this, "请先选择身份证照片", Toast.LENGTH_SHORT).show();
                } else {
                    registered();
                }
            }
        });
    }

    private void registered() {
        // If no id is stored, an empty string is used.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        // One Date gives both time and the token input (MMddHHmmss after dropping the year), so
        // both describe the same second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.app.example/api/v1.2/member/saveinfo")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("idcardimg", picUrl)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Error 0 closes the screen; error 9 stores "未登录" and calls goLogin; any
                        // other code only shows msg.
                        Success mSuccess = new Gson().fromJson(response.body(), Success.class);
                        Toast.makeText(UpdateIDCardPicActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        if (mSuccess.getError() == 0) {
                            finish();
                        } else if (mSuccess.getError() == 9) {
                            mSharedPreferences.edit().putString("LZSNMID", "未登录").commit();
                            goLogin();
                        }
                    }
                });
    }
}
