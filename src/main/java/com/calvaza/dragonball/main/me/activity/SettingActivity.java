/*
 * Settings screen where each row's click goes through onClick to a navigation, a cache-clearing
 * dialog, the friend-visibility picker, an update check or logout. The shared state is the member
 * id stored under LZSNMID in the "LZSN" preferences. requestData, updateShow and registered all
 * read that id, stop and open login when it holds the "未登录" marker, and write the marker back when
 * the server answers error 9. Every member request signs itself with an md5 token built from the
 * same timestamp it sends as time. onResume reloads the profile so the masked phone and visibility
 * label follow the server each time the screen returns.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.login.ModifyPasswordActivity;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.model.me.UpDateData;
import com.calvaza.dragonball.model.me.UserMessage;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.net.OkGoUpdateHttpUtil;
import com.calvaza.dragonball.widgets.CProgressDialogUtils;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.CustomDialog;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.calvaza.dragonball.widgets.update.UpdateVersionController;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends ToolBarBaseActivity implements View.OnClickListener{


    /**
     * Shows the visibility scope text, set from the server's isshow value in requestData and from
     * the picked item in onConstellationPicker.
     */
    private CusFntTextView activitySettingFriendLabel;
    /**
     * Toggled by onClick; only its visual state changes, since this class stores nothing for it.
     */
    private EaseSwitchButton switch_vibrate;
    /**
     * Opened in onCreate; holds LZSNMID, which is either the member id or the logged-out marker.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Last profile parsed by requestData, replaced on every successful reload.
     */
    UserMessage mUserMessage;
    /**
     * One-letter code n, y or b chosen in the picker and sent as isshow by updateShow; it stays
     * null until a pick is made.
     */
    private String isShow;
    private UpdateVersionController controller = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned here, before onResume triggers requestData, which reads it.
        mSharedPreferences = getSharedPreferences("LZSN",
                MODE_PRIVATE);//取得私有的共享参数
    }
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        // This activity is the single listener for every row; onClick tells the rows apart by view
        // id.
        findViewById(R.id.activitySettingFriend).setOnClickListener(this);
        findViewById(R.id.activitySettingAbout).setOnClickListener(this);
        findViewById(R.id.activitySettingFeedBack).setOnClickListener(this);
        findViewById(R.id.activitySettingUpdate).setOnClickListener(this);
        findViewById(R.id.activityClean).setOnClickListener(this);
        findViewById(R.id.activitySetLoginOut).setOnClickListener(this);

        switch_vibrate = (EaseSwitchButton) findViewById(R.id.switch_vibrate);
        switch_vibrate.setOnClickListener(this);
        findViewById(R.id.activityResetPwd).setOnClickListener(this);
        activitySettingFriendLabel = (CusFntTextView)findViewById(R.id.activitySettingFriendLabel);
    }

    @Override
    public void initData() {
        toolBarLabel.setText("设置");
        // The right label is shown but stays empty until requestData fills it with the masked
        // phone.
        toolBarRightLabel.setVisibility(View.VISIBLE);
    }



    // 将手机号第 4 到第 7 位替换为 *
    private   String   maskPhone(String   pNumber){
        // Indexes 3 to 6 inclusive become '*' and the rest is copied, so "12345678901" becomes
        // "123****8901" and a seven-char "1234567" becomes "123****". Null, empty or inputs of six
        // chars or fewer leave the builder null, so the input is returned unchanged.
        StringBuilder phoneNumber = null;
        if (pNumber != null && !TextUtils.isEmpty(pNumber) && pNumber.length() > 6) {
             phoneNumber = new StringBuilder();
            for (int i = 0; i < pNumber.length(); i++) {
                char c = pNumber.charAt(i);
                if (i >= 3 && i <= 6) {
                    phoneNumber.append('*');
                } else {
                    phoneNumber.append(c);
                }
            }
        }
        return phoneNumber == null ? pNumber : phoneNumber.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activityResetPwd://修改密码
                Intent intentp = new Intent();
                intentp.setClass(SettingActivity.this, ModifyPasswordActivity.class);
                startActivity(intentp);
                break;
            case R.id.activityClean:// 清除缓存
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                // Nothing is deleted unless the positive button is pressed.
                builder.setMessage("确定清除缓存？");
                builder.setTitle("提示");
                builder
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes each top-level entry of the app cache directory;
                                // File.delete removes only files and empty directories, so
                                // non-empty subdirectories remain.
                                for (File file : getCacheDir().listFiles()) {
                                    file.delete();
                                }
                                // Glide's memory cache has to be cleared on the main thread, while
                                // clearDiskCache has to run off it, hence the split between this
                                // call and the new thread.
                                Glide.get(SettingActivity.this).clearMemory();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.get(SettingActivity.this).clearDiskCache();
                                    }
                                }).start();
                                dialog.dismiss();

                            }
                        });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.switch_vibrate://震动
                // Flips only the switch's displayed state; no preference is written here.
                if(switch_vibrate.isSwitchOpen()){
                    switch_vibrate.closeSwitch();
                }else{
                    switch_vibrate.openSwitch();
                }
                break;
            case R.id.activitySettingFriend://好友信息保密
              // Opens the picker; the chosen scope is saved on the server through updateShow.
              onConstellationPicker();
              break;
            case  R.id.activitySettingAbout://关于
                Intent intent1= new Intent();
                intent1.setClass(SettingActivity.this, MeAboutActivity.class);
                startActivity(intent1);
                break;
            case  R.id.activitySettingFeedBack://意见反馈
                Intent intent2= new Intent();
                intent2.setClass(SettingActivity.this, MeFeedBackActivity.class);
                startActivity(intent2);
                break;
            case  R.id.activitySettingUpdate://检查更新
                upDate();
                break;
            case  R.id.activitySetLoginOut://退出
                registered();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile each time the screen becomes visible, so coming back from the
        // password, about or feedback screens refreshes the phone and visibility label.
        requestData();
    }

    private void upDate(){
        // Posts with no parameters; the version string in the answer is compared with the
        // installed versionName from packageCode.
        OkGo.<String>post("https://api.app.example/api/v2/getandroid/version")
                .tag(this)//
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        UpDateData mUpDateData = gson.fromJson(response.body(),
                                UpDateData.class);
                        if (mUpDateData.getError()==0){
                        String code = packageCode(SettingActivity.this);
                            String netCode = mUpDateData.getData().getVersion();
                            // Plain string equality, so any server string that differs from the
                            // installed one, whether older or newer, opens the update flow.
                            if(!code.equals(netCode)){
                                updateDiy(netCode,mUpDateData.getData().getDownloadurl());
                            }else{
                                Toast.makeText(SettingActivity.this,"已是最新版本",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(SettingActivity.this,mUpDateData.getMsg(),Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // On a network error the whole check is sent again from the start.
                        upDate();
                    }


                });
    }


    /**
     * 检查版本更新
     */
    public void updateDiy(final String code,final String url) {
        //接口参数
        Map<String, String> params = new HashMap<>();
        // Builds an UpdateAppManager that fetches its own URL with GET through OkGoUpdateHttpUtil;
        // onBefore and onAfter wrap the check in a progress dialog.
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
                .setUpdateUrl("https://api.app.example/api/v1/getandroid/version")
                //是否使用Post方式
                .setPost(false)
                //post请求需要添加参数
                .setParams(params)
                .hideDialogOnDownloading(false)
                //设置顶部背景图
                .setTopPic(R.drawable.top_8)
                //自定义主题颜色
                .setThemeColor(0xFFFFAC5D)
                .build()
                //直接调用检查新版本
                .checkNewApp(new UpdateCallback() {


                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // The bean's version, download link and log come from the code and url
                        // passed in by upDate, not from this response. The body only has to parse
                        // as a JSON object, and on JSONException the bean is returned without
                        // those fields.
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            updateAppBean
                                    //是否更新Yes,No
                                    .setUpdate("Yes")
                                    //新版本号
                                    .setNewVersion(code)
                                    //下载地址
                                    .setApkFileUrl(url)
                                    //更新内容
                                    .setUpdateLog("有最新的版本，请及时更新")
                                    //是否强制更新
                                    .setConstraint(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {

                        // Shows the library's update dialog; setConstraint(false) in parseJson
                        // lets the user dismiss it.
                        updateAppManager.showDialogFragment();
                    }

                    @Override
                    public void onBefore() {
                        CProgressDialogUtils.showProgressDialog(SettingActivity.this);
                    }

                    @Override
                    public void onAfter() {
                        CProgressDialogUtils.cancelProgressDialog(SettingActivity.this);
                    }

                    @Override
                    public void noNewApp() {
                        // Reached when the manager decides there is no update for the parsed bean.
                        Toast.makeText(SettingActivity.this,"没有新版本",Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Returns the installed versionName, not versionCode, because the server sends a version
     * string; returns null when the package lookup throws.
     */
    public static String packageCode(Context context) {
        PackageManager manager = context.getPackageManager();
        String code = null;
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            int   versionCode = info.versionCode;
            code = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
    private void requestData(){
        // The literal "未登录" is the logged-out marker, written on error 9 and on logout.
        String mid = mSharedPreferences.getString("LZSNMID","");
        if(mid.equals("未登录")){
            goLogin();
            return;
        }

        // token = md5(盐 + MMddHHmmss + mid)
        Date d = new Date();
        // The token and time both format the same Date d, so the signed stamp and the sent stamp
        // always agree. substring(4) drops the four year digits of yyyyMMddHHmmss, leaving the ten
        // MMddHHmmss digits that sit between the salt and mid in the md5 input.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.app.example/api/v1/member/getone")
                .tag(this)//
                .params("mid",mid)
                .params("token",ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER"+sdf.format(d).substring(4)+mid))
                .params("time",sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mUserMessage = gson.fromJson(response.body(),
                                UserMessage.class);
                        if(mUserMessage.getError()==0){
                            // The phone is masked before display; a null mobile leaves the label
                            // as it was.
                            if (mUserMessage.getData().getMobile()!=null){
                                toolBarRightLabel.setText(maskPhone(mUserMessage.getData().getMobile()));
                            }
                            String show = "";
                            // Maps isshow n, y, b to the same labels, in the same order, as the
                            // picker's indexes 0, 1, 2; any other value writes an empty label.
                            if ("n".equals(mUserMessage.getData().getIsshow())){
                                show = "基本信息";
                            }else if ("y".equals(mUserMessage.getData().getIsshow())){
                                show = "所有信息";
                            }else if ("b".equals(mUserMessage.getData().getIsshow())){
                                show = "球员信息";
                            }
                            activitySettingFriendLabel.setText(show);
                        }else{
                            // Error 9 means the session has ended: the marker is stored and the
                            // login screen opens instead of a toast.
                            if(9==mUserMessage.getError()){
                                if(mUserMessage.getError()==9){
                                    SharedPreferences.Editor editor = mSharedPreferences.edit();//获取编辑器
                                    editor.putString("LZSNMID", "未登录");
                                    editor.commit();
                                    goLogin();
                                }
                            }else{
                                Toast.makeText(SettingActivity.this,mUserMessage.getMsg(),Toast.LENGTH_SHORT).show();

                            }

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Retries the whole reload, building a fresh timestamp and token.
                        requestData();
                    }


                });
    }


    /**
     * 选择好友可见的信息范围
     */
    public void onConstellationPicker() {
        // The title is chosen by whether the default locale's display language name contains "中文".
        boolean isChinese = Locale.getDefault().getDisplayLanguage().contains("中文");
        // Order matters: indexes 0, 1, 2 map to n, y, b in onItemPicked and match requestData's
        // label mapping.
        final String[] filed = new String[]{"基本信息","所有信息","球员信息"};

        SinglePicker<String> picker = new SinglePicker<>(this, filed);
        // Looping lets the wheel wrap from the last item back to the first.
        picker.setCanLoop(true);

        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText(isChinese ? "请选择" : "Please pick");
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
                // An index outside 0 to 2 leaves isShow at its previous value.
                if (index == 0)
                    isShow = "n";
                else if (index == 1)
                    isShow = "y";
                else if (index == 2)
                    isShow = "b";
                // The label changes at once, before the server answers; only a failed update
                // reports anything back.
                activitySettingFriendLabel.setText(item);
                updateShow();
            }
        });
        picker.show();
    }


    private void updateShow(){
        String mid = mSharedPreferences.getString("LZSNMID","");
        if(mid.equals("未登录")){
            goLogin();
            return;
        }

        Date d = new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        // Sends the picked isshow with the same signed parameters as requestData; nothing on the
        // client changes on success.
        OkGo.<String>post("https://api.app.example/api/v1/member/updateshow")
                .tag(this)//
                .params("mid",mid)
                .params("token",ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER"+sdf.format(d).substring(4)+mid))
                .params("time",sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("isshow",isShow)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(),
                                Success.class);
                        if(mSuccess.getError()==0){

                        }else{
                            // On error 9 both the login redirect and the toast run, unlike
                            // requestData, which only redirects.
                            if(mSuccess.getError()==9){
                                SharedPreferences.Editor editor = mSharedPreferences.edit();//获取编辑器
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(SettingActivity.this,mSuccess.getMsg(),Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Retries with a new timestamp and the current isShow.
                        updateShow();
                    }


                });
    }
    //退出
    private void registered(){
        String mid = mSharedPreferences.getString("LZSNMID","");
        if(mid.equals("未登录")){
            goLogin();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        // The logout call uses GET but carries the same signed parameters as the POST requests.
        OkGo.<String>get("https://api.app.example/api/v1/member/logout")
                .tag(this)//
                .params("mid",mid)
                .params("token",ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER"+sdf.format(d).substring(4)+mid))
                .params("time",sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(),
                                Success.class);
                        // On success the marker is stored, MainActivity starts, this screen
                        // finishes, and logout() then signs out through DemoHelper; the toast
                        // still uses this activity as its context after finish().
                        if(mSuccess.getError()==0){
                            SharedPreferences.Editor editor = mSharedPreferences.edit();//获取编辑器
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                            Intent intent = new Intent();
                            intent.setClass(SettingActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(SettingActivity.this,mSuccess.getMsg(),Toast.LENGTH_SHORT).show();
                            logout();
                        }else{
                            if(mSuccess.getError()==9){
                                SharedPreferences.Editor editor = mSharedPreferences.edit();//获取编辑器
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(SettingActivity.this,mSuccess.getMsg(),Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Retries logout from the start, rechecking the stored id first.
                        registered();
                    }


                });
    }
    /**
     * logout
     *
     */
    void logout() {
        // Writes the marker again, so it holds even when logout is called outside registered's
        // success path.
        SharedPreferences.Editor editor = mSharedPreferences.edit();//获取编辑器
        editor.putString("LZSNMID", "未登录");
        editor.commit();



        // DemoHelper's logout reports through EMCallBack; runOnUiThread keeps the toast on the
        // main thread whatever thread delivers the callback.
        DemoHelper.getInstance().logout(true,new EMCallBack() {

            @Override
            public void onSuccess() {
                // Success needs no UI work because registered has already moved to MainActivity.
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(SettingActivity.this, "退出失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
