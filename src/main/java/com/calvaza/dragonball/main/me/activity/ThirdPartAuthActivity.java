/*
 * Lets the logged-in member link Alipay and WeChat accounts. On every resume, getMessage loads the
 * member record into mUserMessage and labels each provider as authorised or not; the two click
 * handlers read that same record to decide whether to start a flow. The Alipay flow fetches a
 * signed auth string from the server, runs the SDK's authV2 on a worker thread, and passes the
 * result to mHandler on the main thread; on success it saves the returned user id to the server.
 * The WeChat flow only sends an SDK auth request, and its result is not handled here. Every
 * request carries an MD5 token built from a salt, the time and the member id, and an error 9 reply
 * resets the stored login.
 */
package com.calvaza.dragonball.main.me.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.me.AliSignData;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.model.me.UserMessage;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ThirdPartAuthActivity extends ToolBarBaseActivity {

    private LinearLayout zfb,wx;

    private CusFntTextView zfbLabel,wxLabel;

    private IWXAPI api;

    private SharedPreferences mSharedPreferences;

    /**
     * Stays empty until getMessage succeeds, which is why the click handlers check getData for
     * null first.
     */
    private UserMessage mUserMessage =new UserMessage();

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_third_part_auth,"第三方授权");
    }

    @Override
    public void initView() {
        mSharedPreferences=getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        zfb=(LinearLayout)findViewById(R.id.zfb);
        wx=(LinearLayout)findViewById(R.id.wx);

        zfbLabel=(CusFntTextView)findViewById(R.id.zfbLabel);
        wxLabel=(CusFntTextView)findViewById(R.id.wxLabel);
    }

    @Override
    public void initData() {

        zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the record has not loaded yet, the provider is treated as unauthorised and
                // the flow starts.
                if(mUserMessage.getData()!=null&&"y".equals(mUserMessage.getData().getAli())) {
                    Toast.makeText(ThirdPartAuthActivity.this, "已授权", Toast.LENGTH_SHORT).show();
                }else {
                    initGetAliSign();
                }
            }
        });

        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mUserMessage.getData()!=null&&"y".equals(mUserMessage.getData().getWechat())) {
                    Toast.makeText(ThirdPartAuthActivity.this, "已授权", Toast.LENGTH_SHORT).show();
                }else {
                    initWX();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means the labels reflect the server's state after the user
        // comes back from either provider's app.
        getMessage();
    }

    private void initWX(){
        // The SDK request is built only when the WeChat package is found on the device; otherwise
        // the user just sees a toast.
        if(isInstall(ThirdPartAuthActivity.this,"com.tencent.mm")){
            api = WXAPIFactory.createWXAPI(ThirdPartAuthActivity.this, "YOUR_WX_APP_ID");
            api.registerApp("YOUR_WX_APP_ID");
            final SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks for profile access, and the state string is returned
            // with the authorisation result so the response can be matched to this request.
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            api.sendReq(req);
        }else{
            Toast.makeText(ThirdPartAuthActivity.this,"微信未安装", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The what code that marks an Alipay result message for mHandler.
     */
    private static final int SDK_AUTH_FLAG = 2;

    private void initZfb(final String authInfo){
        // The SDK call waits for the user to finish authorising, so it runs on a new thread to
        // keep the main thread free.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(ThirdPartAuthActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                // The result map travels back through a Message, because the Toast and the
                // follow-up request must start on the main thread where mHandler runs.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Created without an explicit Looper while the activity is being built, so it is bound to the
     * main thread and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.i("authResult", authResult.toString()+"=="+authResult.getUser_id());
                        // The Alipay user id is sent as the "ali" parameter; concatenating with an
                        // empty string turns it into a String.
                        initGetUserData(authResult.getUser_id()+"");
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(ThirdPartAuthActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void initGetAliSign(){
        Date d =  new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        String mid=mSharedPreferences.getString("LZSNMID", "");

        if (mid.equals("未登录")){
            goLogin();
            return;
        }

        // The token is the MD5 of the salt, the formatted time with its four-digit year dropped
        // (MMddHHmmss), and the member id. The full yyyyMMddHHmmss time is sent as well,
        // presumably so the server can rebuild the token.
        GetRequest<String> post= OkGo.<String>get("https://api.appserver.example/api/v1/member/getalisign")
                .tag(this)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT"+sdf.format(d).substring(4)+mid))
                .params("time", sdf.format(d))
                .params("deviceid",DeviceIDUtils.getDeviceId(this))
                .params("mid",mid);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson= new Gson();
                AliSignData mUserInfo =gson.fromJson(response.body(), AliSignData.class);
                // On error 0, the data field is the signed auth string that initZfb hands to the
                // SDK.
                if(mUserInfo.getError()==0){
                    initZfb(mUserInfo.getData());
                }else{

                    // Error 9 is treated as a lost login. Storing the "未登录" sentinel makes every
                    // mid check on this and other screens redirect to login until the user signs
                    // in again.
                    if(mUserInfo.getError()==9){
                        SharedPreferences.Editor editor = mSharedPreferences.edit();//获取编辑器
                        editor.putString("LZSNMID", "未登录");
                        // commit writes synchronously, so the sentinel is saved before goLogin
                        // opens the next screen.
                        editor.commit();//提交修改
                        goLogin();
                    }

                    Toast.makeText(ThirdPartAuthActivity.this,mUserInfo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

    }

    /**
     * Stores the Alipay user id against the member; the server's message is toasted on both
     * success and failure.
     */
    private void initGetUserData(String openid){
        Date d =  new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        String mid=mSharedPreferences.getString("LZSNMID", "");

        if (mid.equals("未登录")){
            goLogin();
            return;
        }

        GetRequest<String> post= OkGo.<String>get("https://api.appserver.example/api/v1/member/savealiwechat")
                .tag(this)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT"+sdf.format(d).substring(4)+mid))
                .params("time", sdf.format(d))
                .params("deviceid",DeviceIDUtils.getDeviceId(this))
                .params("mid",mid)
                .params("ali",openid);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson= new Gson();
                Success mUserInfo =gson.fromJson(response.body(), Success.class);

                Toast.makeText(ThirdPartAuthActivity.this,mUserInfo.getMsg(),Toast.LENGTH_SHORT).show();

                // The same lost-login handling as in initGetAliSign, applied after the message
                // toast.
                if(mUserInfo.getError()==9){
                    SharedPreferences.Editor editor = mSharedPreferences.edit();//获取编辑器
                    editor.putString("LZSNMID", "未登录");
                    editor.commit();//提交修改
                    goLogin();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

    }

    //判断是否安装了指定包名的应用
    public static boolean isInstall(Context context, String text) {
        // Scans every installed package and compares names exactly; it returns false when the list
        // is null or has no match.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills mUserMessage and sets both labels to "已授权" when the field is exactly "y", and "未授权"
     * otherwise.
     */
    private void getMessage(){
        String mid=mSharedPreferences.getString("LZSNMID", "");

        if (mid.equals("未登录")){
            goLogin();
            return;
        }

        Date d =  new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");


        // Signed the same way as the other requests: the MD5 of the salt, MMddHHmmss and the mid,
        // plus the full time and the device id.
        PostRequest<String> post= OkGo.<String>post("https://api.appserver.example/api/v1/member/getone")
                .tag(this).params("mid",mid).params("token", ToolsUtils.md5("YOUR_TOKEN_SALT"+sdf.format(d).substring(4)+mid)).params("time", sdf.format(d)).params("deviceid", DeviceIDUtils.getDeviceId(this));
        post.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson= new Gson();
                mUserMessage =gson.fromJson(response.body(), UserMessage.class);

                if(mUserMessage.getError()==0){
                    if(mUserMessage!=null&&mUserMessage.getData()!=null){

                        if("y".equals(mUserMessage.getData().getAli())){
                            zfbLabel.setText("已授权");
                        }else{
                            zfbLabel.setText("未授权");
                        }

                        if("y".equals(mUserMessage.getData().getWechat())){
                            wxLabel.setText("已授权");
                        }else{
                            wxLabel.setText("未授权");
                        }

                    }


                }else {
                    if(mUserMessage.getError()==9){
                        SharedPreferences.Editor editor = mSharedPreferences.edit();//获取编辑器
                        editor.putString("LZSNMID", "未登录");
                        editor.commit();//提交修改
                        goLogin();
                    }
                    // The server message is toasted for every non-zero error, including error 9
                    // after the redirect has started.
                    Toast.makeText(ThirdPartAuthActivity.this,mUserMessage.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
                // On a network failure the whole request is issued again, with a fresh time and
                // token, for as long as failures keep arriving.
                getMessage();
            }
        });
    }
}
