/*
 * Shows a friend's profile screen. On every resume it posts a signed view request for the member
 * named by the intent, then fills the avatar, name and note from the reply. It also caches that
 * name and icon for chat under the "m"+mid id and styles the action button by the relation flag.
 * The reply is kept in mMessageFromFragData, which the detail link, the action button and the
 * top-right menu read later. The button opens chat with a related member or sends a friend
 * request, and the menu opens reporting or removes the friendship. All three requests sign
 * themselves the same way, from the stored member id and the current time.
 */
package com.calvaza.dragonball.main.message.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.main.firstpage.activity.ReportActivity;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.model.message.MessageFromFragData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CircleImageView;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.calvaza.dragonball.widgets.toprigthmenu.MenuItem;
import com.calvaza.dragonball.widgets.toprigthmenu.TopRightMenu;
import com.google.gson.Gson;
import com.hyphenate.cache.UserCacheManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 好友个人资料页面
 */
public class MessageFromFragActivity extends ToolBarBaseActivity {
    /**
     * Opened on the "LZSN" preferences; its "LZSNMID" entry holds the signed-in member id, or
     * "未登录" once the server has answered with error 9.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Chat id of the member shown, taken from the "username" extra; getData overwrites it with the
     * "selectconstant_viewid" extra when that is present, and sends it without its first
     * character.
     */
    private String username;
    private String from;
    private CircleImageView MessageFromFragActivityMessage;
    private TextView activityMessageFromFragLabel,detail,activityMessageFromFragNote;
    private Button activityMessageFromFragBtn;
    /**
     * Last parsed view reply; null until the first getData success and replaced on each resume, so
     * the click handlers return early while it is missing.
     */
    MessageFromFragData mMessageFromFragData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences=getSharedPreferences("LZSN",MODE_PRIVATE);
        Intent intent=getIntent();
     username=intent.getStringExtra("username");
      from=intent.getStringExtra("from");

    }
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_message_from_frag, "个人资料");
    }
    @Override
    public void initView() {
        MessageFromFragActivityMessage = (CircleImageView) findViewById(R.id.MessageFromFragActivityMessage);
        activityMessageFromFragLabel = (TextView) findViewById(R.id.activityMessageFromFragLabel);
        detail = (TextView) findViewById(R.id.detail);
        activityMessageFromFragNote = (TextView) findViewById(R.id.activityMessageFromFragNote);
        activityMessageFromFragBtn = (Button) findViewById(R.id.activityMessageFromFragBtn);

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("practicing","onResume");
        // Reloads on every resume, so coming back from chat, report or the detail screen refreshes
        // the relation flag and the button.
        getData();
    }

    /**
     * Replaced with a newly built menu on each tap of the toolbar icon.
     */
    private TopRightMenu mTopRightMenu;
    private boolean dimBg=true;
    private boolean needAnim=true;

    /**
     * Passed to showIcon so each menu row draws its drawable.
     */
    private boolean showIcon=true;
    @Override
    public void initData() {
        Glide.with(this)
                .load("")
                .placeholder(R.drawable.more)
                .into(toolBarRightImgReal);
        // The toolbar's right icon opens a drop-down of two rows whose add order fixes the
        // positions handled below: 0 is report, 1 is remove friend.
        toolBarRightImg.setVisibility(View.VISIBLE);
        toolBarRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new TopRightMenu and item list are built per tap, so nothing from an earlier
                // tap carries over.
                mTopRightMenu = new TopRightMenu(MessageFromFragActivity.this);

                //添加菜单项
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new MenuItem(R.drawable.info, "好友举报"));
                menuItems.add(new MenuItem(R.drawable.export, "解除好友"));

                //显示
                mTopRightMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .showIcon(showIcon)     //显示菜单图标
                        .dimBackground(false)
                        .setAnimationStyle(R.style.TRM_ANIM_STYLE)  //设置动画
                        .addMenuList(menuItems)
                        .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position) {
                                // Positions follow the order the items were added; any other
                                // position is ignored.
                                switch (position) {
                                    case 0:
                                        Intent intent =new Intent();
                                        intent.setClass(MessageFromFragActivity.this,ReportActivity.class);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        // Removal sends its request at once, with no confirmation
                                        // step.
                                        getDelRelation();
                                        break;
                                }
                            }
                        })
                        .showAsDropDown(toolBarRightImg, -225, 0);

            }
        });
        // Opens the full detail screen for the member currently shown, once a reply has arrived.
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMessageFromFragData == null || mMessageFromFragData.getData() == null) return; // no profile yet
               Intent intent=new Intent(MessageFromFragActivity.this,SearchDetailMessageActivity.class);
                // Passes the bare member id, not the "m"-prefixed chat id, because the detail
                // screen posts it as viewid unchanged.
                intent.putExtra("selectconstant_viewid",mMessageFromFragData.getData().getMid());
                startActivity(intent);
            }
        });

        activityMessageFromFragBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMessageFromFragData == null || mMessageFromFragData.getData() == null) return; // no profile yet
                // Only the exact flags "y" and "n" act; any other value, or null, leaves the tap
                // doing nothing.
                if("y".equals(mMessageFromFragData.getData().getIsrelation())) {
                    // Blocks chatting with yourself by comparing the extra against the chat
                    // account currently signed in.
                    if(username.equals(EMClient.getInstance().getCurrentUser()))
                        Toast.makeText(MessageFromFragActivity.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                        // 进入聊天页面
                    else {
                        // Chat ids are the member id with an "m" prefix; for example, mid 42 opens
                        // chat with "m42", the same key UserCacheManager.save used.
                        startActivity(new Intent(MessageFromFragActivity.this,ChatActivity.class).putExtra("userId", "m"+mMessageFromFragData.getData().getMid()));
                    }
                }
                else if("n".equals(mMessageFromFragData.getData().getIsrelation())){

                    // Sends a friend request; the button keeps its add-friend look until the next
                    // resume reloads the profile.
                    getApplyRrelation();
                }
            }
        });
    }
    //打电话
    private void call(String p){
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:"+p);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }
    /**
     * 联网获取数据
     */
    private void getData(){

        final ProgressDialog pd = new ProgressDialog(this);
        // Reads the stored member id; it is empty when nothing was ever stored.
        String mid=mSharedPreferences.getString("LZSNMID","");
        if(mid.equals("未登录")){
            goLogin();
        }

        // One Date feeds both the token and the "time" field, so the two agree to the second.
        Date d=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        // Token input is a fixed prefix, the timestamp with its four-digit year dropped (leaving
        // MMddHHmmss), and the member id; its md5 goes out as "token".
        String mmToken = "<TOKEN_SALT>"+sdf.format(d).substring(4)+mid;

        // An explicit "selectconstant_viewid" extra takes precedence over the "username" extra.
        String viewid=getIntent().getStringExtra("selectconstant_viewid");
        if(viewid!=null){
            username=viewid;
        }
        // viewid drops the first character of username, turning a chat id like "m42" into the
        // member id "42", so username must be non-null and non-empty here.
        OkGo.<String>post("https://api.app.example/api/v1/member/view")
                .tag(this)
                .params("mid",mid)
                .params("viewid",username.substring(1))
                .params("token", ToolsUtils.md5(mmToken))
                .params("time",sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))//用户设备号获取
                .execute(new MyStringCallBack(this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        pd.dismiss();
                        Gson gson = new Gson();
                        // Stored before the error check, so later taps read whatever this reply
                        // holds, even when the server reported an error.
                        mMessageFromFragData = gson.fromJson(response.body(), MessageFromFragData.class);

                        // Error 0 means success; 9 marks the stored id as signed out and opens
                        // login; every non-zero code toasts the server's msg.
                        if (mMessageFromFragData.getError() == 0) {
                            DisplayMetrics dm = new DisplayMetrics();
                            //获取WindowManager
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int width = dm.widthPixels;
                            Glide.with(MessageFromFragActivity.this)
                                    .load(mMessageFromFragData.getData().getIcon())
                                    .placeholder(R.drawable.gggggeren)
                                    .into(MessageFromFragActivityMessage);
                            activityMessageFromFragLabel.setText(mMessageFromFragData.getData().getName());
                            activityMessageFromFragNote.setText(mMessageFromFragData.getData().getInstruction());
                            //缓存用户昵称和头像，供聊天使用
                            UserCacheManager.save("m"+mMessageFromFragData.getData().getMid(),mMessageFromFragData.getData().getName(),mMessageFromFragData.getData().getIcon());


                            // Button style follows the relation flag: "y" gets start-chat styling,
                            // "n" gets add-friend styling with the colours swapped, and any other
                            // value keeps the previous look.
                            if ("y".equals(mMessageFromFragData.getData().getIsrelation())) {
                                activityMessageFromFragBtn.setText("发起聊天");
                                activityMessageFromFragBtn.setBackgroundColor(getResources().getColor(R.color.color_FBFBFC));
                                activityMessageFromFragBtn.setTextColor(getResources().getColor(R.color.loginLin));
                            } else if ("n".equals(mMessageFromFragData.getData().getIsrelation())) {
                                activityMessageFromFragBtn.setText("添加好友");
                                activityMessageFromFragBtn.setBackgroundColor(getResources().getColor(R.color.loginLin));
                                activityMessageFromFragBtn.setTextColor(getResources().getColor(R.color.toolbar_white));
                            }


                        } else {
                            if (mMessageFromFragData.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                // commit() writes synchronously, so the sentinel is saved before
                                // login opens.
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(MessageFromFragActivity.this, mMessageFromFragData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pd.dismiss();
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        getData();
                    }

                });
    }

    /**
     * 申请添加好友
     */
    private void getApplyRrelation(){

        final ProgressDialog pd = new ProgressDialog(this);
        String mid=mSharedPreferences.getString("LZSNMID","");
        if(mid.equals("未登录")){
            goLogin();
        }

        Date d=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        String mmToken = "<TOKEN_SALT>"+sdf.format(d).substring(4)+mid;

        String viewid=getIntent().getStringExtra("selectconstant_viewid");
        // friendmid is the bare member id from the last view reply, so this only works after
        // getData has succeeded; the button handler checks that before calling.
        OkGo.<String>post("https://api.app.example/api/v1/member/applyrelation")
                .tag(this)
                .params("mid",mid)
                .params("friendmid",mMessageFromFragData.getData().getMid())
                .params("token", ToolsUtils.md5(mmToken))
                .params("time",sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))//用户设备号获取
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        pd.dismiss();
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);

                        // On server success the chat contact is also requested under the
                        // "m"-prefixed id; a HyphenateException there is only printed, and the
                        // server's message is still shown.
                        if (mSuccess.getError() == 0) {
                            try {
                                EMClient.getInstance().contactManager().addContact("m"+mMessageFromFragData.getData().getMid(), "");
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(MessageFromFragActivity.this, mSuccess.getMsg(),  Toast.LENGTH_SHORT).show();
                        } else {
                            if (mSuccess.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(MessageFromFragActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pd.dismiss();
                    }

                });
    }

    /**
     * 解除好友关系
     */
    private void getDelRelation(){
        if (mMessageFromFragData == null || mMessageFromFragData.getData() == null) return; // no profile yet

        final ProgressDialog pd = new ProgressDialog(this);
        String mid=mSharedPreferences.getString("LZSNMID","");
        if(mid.equals("未登录")){
            goLogin();
        }

        Date d=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        String mmToken = "<TOKEN_SALT>"+sdf.format(d).substring(4)+mid;

        String viewid=getIntent().getStringExtra("selectconstant_viewid");
        // Signed the same way as getData; the chat contact is removed only after the server
        // accepts the deletion.
        OkGo.<String>post("https://api.app.example/api/v1/member/delrelation")
                .tag(this)
                .params("mid",mid)
                .params("friendmid",mMessageFromFragData.getData().getMid())
                .params("token", ToolsUtils.md5(mmToken))
                .params("time",sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))//用户设备号获取
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        pd.dismiss();
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);

                        if (mSuccess.getError() == 0) {
                            try {
                                // deleteContact uses the "m"+mid id; if it fails, the failure is
                                // printed and the server-side removal stands.
                                EMClient.getInstance().contactManager().deleteContact("m"+mMessageFromFragData.getData().getMid());
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(MessageFromFragActivity.this, mSuccess.getMsg(),  Toast.LENGTH_SHORT).show();
                        } else {
                            if (mSuccess.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(MessageFromFragActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pd.dismiss();
                    }

                });
    }

}
