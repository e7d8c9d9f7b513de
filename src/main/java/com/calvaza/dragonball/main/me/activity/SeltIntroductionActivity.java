/*
 * Loads the member's self-introduction into an editable field and saves it back to the server.
 * Opening the screen or resuming it calls getMessage until one load succeeds, and tapping the
 * toolbar's right label calls registered. Both requests read the member id from the "LZSN"
 * preferences, sign it with a time-based token, and parse the JSON reply with Gson. On error 9
 * both write the sentinel back to the stored id and open login.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.model.me.UserMessage;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SeltIntroductionActivity extends ToolBarBaseActivity {
    private EditText Name;
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced by each load response, so it always holds the last parsed reply rather than the
     * empty instance created here.
     */
    private UserMessage mUserMessage = new UserMessage();
    private boolean loaded; // the introduction has come: a later resume keeps what the user typed
    @Override
    public void initContentView() {

       setContentView(R.layout.activity_selt_introduction, "自我介绍");
    }

    @Override
    public void initView() {
        Name = (EditText) findViewById(R.id.Name);
    }

    @Override
    public void initData() {
        // The key "LZSNMID" in this file holds either the member id or the sentinel written on
        // error 9, which later calls check before sending anything.
        mSharedPreferences = getSharedPreferences("LZSN",MODE_PRIVATE);
        // The right toolbar label serves as the save button; it is only shown here, after the
        // layout is set in initContentView.
        toolBarRightLabel.setVisibility(View.VISIBLE);
        toolBarRightLabel.setText("保存");
        Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the colour changes with the text length: the click listener is never
                // removed, so tapping save with an empty field still sends an empty instruction.
                if (s.length()>0){
                    toolBarRightLabel.setTextColor(getResources().getColor(R.color.umeng_black));
                }else {
                    toolBarRightLabel.setTextColor(getResources().getColor(R.color.balance_text_color));
                }
            }
        });

        toolBarRightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registered();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume and on every later one until a load succeeds. Once loaded is
        // true, coming back to the screen does not overwrite the field.
        if (!loaded) getMessage();
    }
    /**
     * 获取用户信息
     */
    private void getMessage(){
        String mid = mSharedPreferences.getString("LZSNMID","");
        // The sentinel means a prior error-9 reply cleared the login, so the request is skipped
        // and login is opened instead.
        if ("未登录".equals(mid)){
            goLogin();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.app.example/api/v1/member/getone")
                .tag(this)
                .params("mid",mid)
                .params("token",ToolsUtils.md5("YOUR_TOKEN_SALT"+sdf.format(d).substring(4)+mid))
                .params("time",sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this){
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mUserMessage =gson.fromJson(response.body(),UserMessage.class);
                        // Error 0 is success. Only then, and only with a non-null data block, does
                        // the field get filled and the loaded flag get set, stopping further loads
                        // on resume.
                        if (mUserMessage.getError()==0){
                            if (mUserMessage !=null && mUserMessage.getData()!=null){
                                loaded = true;
                                Name.setText(mUserMessage.getData().getInstruction());
                            }
                        }else{


                            if (mUserMessage.getError()==9){
                                SharedPreferences.Editor editor =mSharedPreferences.edit();
                                editor.putString("LZSNMID","未登录");
                                editor.commit();
                                goLogin();
                            }

                            // Any nonzero error shows the server's message, including error 9
                            // after login has already been opened.
                            Toast.makeText(SeltIntroductionActivity.this,mUserMessage.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // On a network failure the whole request is sent again, with a fresh time
                        // and token, after the base callback's handling runs.
                        getMessage();
                    }
                });
    }

    /**
     * 保存自我介绍
     */
    private void registered(){

        String mid = mSharedPreferences.getString("LZSNMID","");
        if ("未登录".equals(mid)){
            goLogin();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.app.example/api/v1.2/member/saveinfo")
                .tag(this)
                .params("mid",mid)
                .params("token",ToolsUtils.md5("YOUR_TOKEN_SALT"+sdf.format(d).substring(4)+mid))
                .params("time",sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("instruction",Name.getText().toString().trim())
                .execute(new MyStringCallBack(this){
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess =gson.fromJson(response.body(),Success.class);
                        if (mSuccess.getError()==0){
                            Toast.makeText(SeltIntroductionActivity.this,mSuccess.getMsg(),Toast.LENGTH_SHORT).show();
                            // The one-second sleep lets the success toast appear before the screen
                            // closes, and it runs off the main thread so the UI is not blocked
                            // meanwhile.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    finish();
                                }
                            }).start();
                        }else {

                            if (mSuccess.getError()==9){
                                SharedPreferences.Editor editor =mSharedPreferences.edit();
                                editor.putString("LZSNMID","未登录");
                                editor.commit();
                                goLogin();
                            }

                            Toast.makeText(SeltIntroductionActivity.this,mSuccess.getMsg(),Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }

                    @Override
                    public void netErr() {
                        // Unlike the load callback, this one does not call super.netErr(). It only
                        // sends the save again with the current field text and a new token.
                        registered();

                    }
                });
    }


}
