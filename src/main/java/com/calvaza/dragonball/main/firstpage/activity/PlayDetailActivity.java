/*
 * Shows one match's detail screen. Each time the screen resumes, it fetches the match record from
 * the gamecontent endpoint and fills the text fields, the banner image, the prize icon and an
 * embedded info page, and it sets the favourite heart from the server's collect flag. The heart
 * switches between the addcollect and delcollect calls. The join button either opens XuanZeDialog,
 * whose choice comes back through getType, or goes straight to the kf endpoint, which opens the
 * participation screen on success. The match id comes from the launching intent and the member id
 * from the LZSN preferences, and the last parsed LongShaoBean stays in mPlayDetail, where every
 * later action reads it.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.login2.LoginUrl2Activity;
import com.calvaza.dragonball.main.firstpage.XuanZeDialog;
import com.calvaza.dragonball.model.firstpage.AddBean;
import com.calvaza.dragonball.model.firstpage.LongShaoBean;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.calvaza.dragonball.widgets.cusRefresh.DragonRefreshHeader;
import com.calvaza.dragonball.widgets.cusRefresh.RefreshLayout;
import com.calvaza.dragonball.widgets.toprigthmenu.MenuItem;
import com.calvaza.dragonball.widgets.toprigthmenu.TopRightMenu;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the banner click listener, which opens a full-screen image viewer, and as the
 * XuanZeDialog.Type callback that receives the join type the user picked.
 */
public class PlayDetailActivity extends ToolBarBaseActivity implements OnBannerListener, XuanZeDialog.Type {
    private ImageView playDetailIcon;
    private TextView ActivityPlayDetailFavoriteNumber;
    private ImageView ActivityPlayDetailHeartIv;
    private LinearLayout ActivityPlayDetailHeart;
    private CusFntTextView ActivityPlayDetailName, ActivityPlayDetailTime, ActivityPlayDetailAllTime,
            ActivityPlayDetailAge1, ActivityPlayDetailAge2, ActivityPlayDetailAge3, ActivityPlayDetailMethod, ActivityPlayDetailPersonNum;
    private TextView ActivityPlayDetailTeamNumber;
    private WebView webView;
    private Button ActivityPlayDetailAddMemberbtn;
    private RelativeLayout first_page_money;
    private ProgressDialog dialog;
    /**
     * Holds the LZSN preferences. The LZSNMID key carries either the member id or, after a server
     * error 9, the logged-out marker string that sends actions to goLogin.
     */
    private SharedPreferences mSharedPreferences;

    @Override
    public void initContentView() {
        // The second argument is the toolbar title.
        setContentView(R.layout.activity_play_detail, "赛事详情");
    }

    /**
     * Pull-to-refresh container. Its listener is the normal entry point to getDataFirst; the only
     * other callers are network retries.
     */
    RefreshLayout refreshLayout;

    @Override
    public void initView() {
        ActivityPlayDetailAddMemberbtn = (Button) findViewById(R.id.ActivityPlayDetailAddMemberbtn);
        ActivityPlayDetailHeartIv = (ImageView) findViewById(R.id.ActivityPlayDetailHeartIv);
        ActivityPlayDetailHeart = (LinearLayout) findViewById(R.id.ActivityPlayDetailHeart);
        ActivityPlayDetailName = (CusFntTextView) findViewById(R.id.ActivityPlayDetailName);
        ActivityPlayDetailTime = (CusFntTextView) findViewById(R.id.ActivityPlayDetailTime);
        ActivityPlayDetailAllTime = (CusFntTextView) findViewById(R.id.ActivityPlayDetailAllTime);
        ActivityPlayDetailAge1 = (CusFntTextView) findViewById(R.id.ActivityPlayDetailAge1);
        ActivityPlayDetailAge2 = (CusFntTextView) findViewById(R.id.ActivityPlayDetailAge2);
        ActivityPlayDetailAge3 = (CusFntTextView) findViewById(R.id.ActivityPlayDetailAge3);
        ActivityPlayDetailMethod = (CusFntTextView) findViewById(R.id.ActivityPlayDetailMethod);
        ActivityPlayDetailPersonNum = (CusFntTextView) findViewById(R.id.ActivityPlayDetailPersonNum);
        ActivityPlayDetailTeamNumber = (TextView) findViewById(R.id.ActivityPlayDetailTeamNumber);
        ActivityPlayDetailFavoriteNumber = (TextView) findViewById(R.id.ActivityPlayDetailFavoriteNumber);
        webView = (WebView) findViewById(R.id.webView);
        playDetailIcon = (ImageView) findViewById(R.id.playDetailIcon);
        first_page_money = (RelativeLayout) findViewById(R.id.first_page_money);
        fragmentFirstPageLlTodayMoney = (CusFntTextView) findViewById(R.id.fragmentFirstPageLlTodayMoney);
        // Views are looked up once here. initData and all response handlers assume these
        // references are already set, so this must run before them.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
    }

    private CusFntTextView fragmentFirstPageLlTodayMoney;
    private TopRightMenu mTopRightMenu;

    @Override
    public void initData() {
        // Must be assigned before any click or refresh handler can run, because every one of them
        // reads LZSNMID from it.
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        Glide.with(this).load(R.drawable.leftarrowas).placeholder(R.drawable.leftarrowas).into(toolBarRightImgReal);
        toolBarRightImg.setVisibility(View.VISIBLE);
        toolBarRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu, item list and listener are built on every tap of the toolbar icon,
                // so no menu state carries over between taps.
                mTopRightMenu = new TopRightMenu(PlayDetailActivity.this);
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new MenuItem(R.drawable.export, "分享"));
                menuItems.add(new MenuItem(R.drawable.info, "举报"));
                mTopRightMenu
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)//宽 Height and Width
                        .showIcon(showIcon)//显示菜单图标
                        .dimBackground(dimBg)//背景变暗
                        .needAnimationStyle(needAnim)//显示动画
                        .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                        .addMenuList(menuItems)
                        .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position) {
                                // Positions follow the order the items were added above: 0 is
                                // share and 1 is report.
                                switch (position) {
                                    case 0:
                                        // mShareAction is created by initUmeng, which runs later
                                        // in initData but always before a user tap can reach this
                                        // handler.
                                        mShareAction.open();
                                        break;
                                    case 1: {
                                        Intent intent = new Intent();
                                        intent.setClass(PlayDetailActivity.this, ReportActivity.class);
                                        startActivity(intent);
                                    }
                                    break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .showAsDropDown(toolBarRightImg, -225, 0);
            }
        });


        first_page_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PlayDetailActivity.this, BonusPoolActivity.class);
                startActivity(intent);
            }
        });
        initUmeng();

        ActivityPlayDetailAddMemberbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact marker string routes to login. Any other stored value, including
                // the empty default, is treated as a member id.
                if (mSharedPreferences.getString("LZSNMID", "").equals("未登录")) {
                    goLogin();
                } else {
                    // With an empty groupid the user first picks a type in XuanZeDialog, and the
                    // answer returns through getType. Otherwise the join request goes out at once
                    // with type "s".
                    if ("".equals(mPlayDetail.getData().getGroupid())) {
                        // The dialog receives the match's gameid under the argument key teamid.
                        String teamid = mPlayDetail.getData().getGameid();
                        Bundle bundle = new Bundle();
                        bundle.putString("teamid", teamid);
                        XuanZeDialog mXuanZeDialog = new XuanZeDialog();
                        mXuanZeDialog.setmType(PlayDetailActivity.this);
                        mXuanZeDialog.setArguments(bundle);
                        mXuanZeDialog.show(getFragmentManager(), "mXuanZeDialog");
                    } else {
                        getApplyVatchData("s");
                    }
                }
            }
        });

        // 设置 WebViewClient 类
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Every link the info page tries to follow is passed to LoginUrl2Activity as the url
            // extra. Returning true stops the WebView from navigating, so this screen stays on
            // infourl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.setClass(PlayDetailActivity.this, LoginUrl2Activity.class);
                startActivity(intent);
                return true;
            }
        });
        ActivityPlayDetailHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ifFav tracks the last known server state. It is set from iscollect in
                // getDataFirst and changed only when addCollect or delCollect gets error 0.
                if (!ifFav) {
                    addCollect();
                } else {
                    delCollect();
                }
            }
        });
        if (refreshLayout != null) {
            //加载
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A zero delay still defers the reload until the refresh callback has
                    // returned. The intent extra is read again on each refresh, so macthid always
                    // matches the id the screen was launched with.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = getIntent();
                            macthid = intent.getStringExtra("FirstPageToPlayDetailActivity");
                            getDataFirst();
                        }
                    }, 0);

                }
            });

        }
        DragonRefreshHeader header = new DragonRefreshHeader(this);//此处使用自定义的刷新头部
        // Installs the custom drag header on the same container whose listener was set above.
        refreshLayout.setRefreshHeader(header);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires the refresh listener, so the match data reloads every time the screen
        // comes to the foreground, including the first time it is shown.
        refreshLayout.autoRefresh();
    }

    private UMShareListener mShareListener;
    private ShareAction mShareAction;

    /**
     * Builds the progress dialog, the share callback and the share board once. The board's click
     * handler then builds a fresh ShareAction for whichever platform the user chooses.
     */
    private void initUmeng() {
        dialog = new ProgressDialog(this);
        mShareListener = new CustomShareListener(this);
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,

                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)

                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The two copy buttons are matched by their mShowWord key and only show a
                        // toast; nothing is shared for them.
                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
                            Toast.makeText(PlayDetailActivity.this, "复制文本按钮", Toast.LENGTH_LONG).show();
                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                            Toast.makeText(PlayDetailActivity.this, "复制链接按钮", Toast.LENGTH_LONG).show();
                        } else if (share_media == SHARE_MEDIA.SMS) {
                            new ShareAction(PlayDetailActivity.this).withText("来自分享面板标题").setPlatform(share_media)
                                    .setCallback(mShareListener).share();
                        } else {
                            // Web shares use the loaded infourl as the link, the match name as the
                            // description and the launcher icon as the thumbnail. All of these
                            // come from mPlayDetail, so they reflect the last successful load.
                            UMWeb web = new UMWeb(mPlayDetail.getData().getInfourl());//分享链接
                            web.setTitle("绿茵联赛");//分享标题
                            web.toString();
                            web.setDescription(mPlayDetail.getData().getName());//分享描述

                            web.setThumb(new UMImage(PlayDetailActivity.this, R.drawable.ic_launcher));//分享图片
                            new ShareAction(PlayDetailActivity.this).withMedia(web).setPlatform(share_media)
                                    .setCallback(mShareListener).share();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result on lets the Umeng SDK deliver the platform's outcome to
        // mShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getType(String type) {
        // A non-empty type is sent to the server. An empty type only shows the notice dialog and
        // makes no request.
        if (!"".equals(type)) {
            getApplyVatchData(type);
        } else {
            dialog("若您是队员并且等待队长邀请，请点击「完成」按钮后在：我的-通知里等待邀请信息。");
        }

    }

    private boolean showIcon = true;
    private boolean dimBg = true;
    private boolean needAnim = true;

    /**
     * Shows a dialog that cannot be cancelled and has one button; the button just dismisses it.
     */
    private void dialog(String lable) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(lable)
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {


                    }
                }).setCancelable(false).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share board whenever a configuration change such as a rotation is delivered
        // here.
        mShareAction.close();
    }

    private Banner banner;
    public static List<String> images = new ArrayList<>();
    public static List<String> titles = new ArrayList<>();
    /**
     * Banner image URLs. The list is rebuilt on each successful load with only the match image,
     * and the full-screen viewer reads the same list.
     */
    ArrayList<String> list;

    /**
     * Runs after every successful load, so the banner gets the new one-item list and auto-play
     * restarts each time.
     */
    private void initBanner() {
        banner = (Banner) findViewById(R.id.banner);
        //设置图片加载器
        banner.setImages(list)
                .setImageLoader(new GlideImageLoader(getApplicationContext()))
                .setIndicatorGravity(7)
                .setDelayTime(3000)
                .setOnBannerListener(this)
                .start();
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // banner stays null until the first successful load calls initBanner, so the check
        // prevents a stop call on an unset view.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }


    @Override
    public void OnBannerClick(int position) {
        showPicker(position);
    }

    // 启动相册画廊
    private void showPicker(int startPosition) {
        // The viewer opens at the tapped banner position over the same list the banner shows.
        new ImageViewer.Builder(this, list)
                .setStartPosition(startPosition)
                .show();
    }


    boolean isRunning = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;

        // Frees the Umeng resources tied to this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * Match id taken from the FirstPageToPlayDetailActivity intent extra. The refresh listener
     * sets it before each getDataFirst call.
     */
    String macthid;

    private void getDataFirst() {

        // The id is sent exactly as stored, even when it is the logged-out marker.
        String mid = mSharedPreferences.getString("LZSNMID", "");

        OkGo.<String>get("https://api.sportsapp.example/api/v2/gamecontent")
                .tag(this)
                .params("mid", mid)
                .params("gameid", macthid)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The refresh spinner stops before parsing, so it ends whatever the
                        // response contains.
                        refreshLayout.refreshComplete();
                        mPlayDetail = gson.fromJson(response.body(), LongShaoBean.class);
                        // Error 0 fills the screen, a positive error shows the server message, and
                        // any other value changes nothing except the button text below.
                        if (mPlayDetail.getError() == 0) {

                            list = new ArrayList<String>();
                            list.add(mPlayDetail.getData().getImg());
                            initBanner();
                            Glide.with(PlayDetailActivity.this)
                                    .load(mPlayDetail.getData().getFootballcashimg())
                                    .placeholder(R.drawable.money)
                                    .into(playDetailIcon);
                            ActivityPlayDetailName.setText(mPlayDetail.getData().getName());
                            // Adding "" turns the value into a String, so setText(CharSequence) is
                            // chosen. An int on its own would pick setText(int), which treats the
                            // value as a resource id.
                            ActivityPlayDetailTime.setText(mPlayDetail.getData().getApplytime() + "");
                            ActivityPlayDetailAllTime.setText(mPlayDetail.getData().getTime() + "");
                            ActivityPlayDetailMethod.setText(mPlayDetail.getData().getMethod());
                            fragmentFirstPageLlTodayMoney.setText(mPlayDetail.getData().getCash());

                            ActivityPlayDetailAge1.setText(mPlayDetail.getData().getAges1());
                            ActivityPlayDetailAge2.setText("               " + mPlayDetail.getData().getAges2());
                            ActivityPlayDetailAge3.setText("               " + mPlayDetail.getData().getAges3());

                            ActivityPlayDetailPersonNum.setText(mPlayDetail.getData().getMember() + "");
                            ActivityPlayDetailFavoriteNumber.setText(mPlayDetail.getData().getMember());
                            webView.loadUrl(mPlayDetail.getData().getInfourl());

                            // Only "y" or "n" updates the heart. Any other value leaves both ifFav
                            // and the icon as they were.
                            if ("y".equals(mPlayDetail.getData().getIscollect())) {
                                ifFav = true;

                                ActivityPlayDetailHeartIv.setImageDrawable(getResources().getDrawable(R.drawable.heart));
                            } else if ("n".equals(mPlayDetail.getData().getIscollect())) {
                                ifFav = false;

                                ActivityPlayDetailHeartIv.setImageDrawable(getResources().getDrawable(R.drawable.heartdouck));
                            }
                            Log.i("asas", "");
                        } else if (mPlayDetail.getError() > 0) {
                            Toast.makeText(PlayDetailActivity.this, mPlayDetail.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs for every parsed response, whatever its error code.
                        ActivityPlayDetailAddMemberbtn.setText("报名参赛");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // On a network failure the same request goes out again through
                        // getDataFirst with the current macthid.
                        getDataFirst();
                    }
                });


    }

    private boolean ifFav = false;

    /**
     * Marks the match as a favourite with a signed request. The gameid comes from the loaded
     * mPlayDetail.
     */
    private void addCollect() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        final Date d = new Date();
        // One Date d feeds both the time parameter and the token, so both describe the same
        // second. The 14-character yyyyMMddHHmmss stamp loses its first four year digits through
        // substring(4). The remaining 10-character MMddHHmmss part goes between the fixed prefix
        // and mid before md5 hashing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.sportsapp.example/api/v2/games/addcollect")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("gameid", mPlayDetail.getData().getGameid())
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);

                        // Success sets ifFav and shows the filled heart. Error 9 replaces the
                        // stored id with the logged-out marker, commits it and opens login. Every
                        // non-zero error shows the server message.
                        if (mSuccess.getError() == 0) {
                            ifFav = true;
                            ActivityPlayDetailHeartIv.setImageDrawable(getResources().getDrawable(R.drawable.heart));
                            Toast.makeText(PlayDetailActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            if (mSuccess.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(PlayDetailActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // A network failure sends the same favourite request again.
                        addCollect();
                    }
                });
    }

    /**
     * Removes the favourite with the same signing scheme as addCollect. Success clears ifFav and
     * shows the outline heart. Error 9 stores the logged-out marker without calling goLogin.
     */
    private void delCollect() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        final Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.sportsapp.example/api/v2/games/delcollect")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("gameid", mPlayDetail.getData().getGameid())
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);

                        if (mSuccess.getError() == 0) {
                            ifFav = false;
                            ActivityPlayDetailHeartIv.setImageDrawable(getResources().getDrawable(R.drawable.heartdouck));
                            Toast.makeText(PlayDetailActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            if (mSuccess.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                            }
                            Toast.makeText(PlayDetailActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        // A network failure sends the removal request again; this override does
                        // not call super.netErr first.
                        delCollect();
                    }
                });
    }

    /**
     * Starts as an empty bean and is replaced by each parsed gamecontent response. The share,
     * favourite and join actions read gameid, infourl and name from whatever was loaded last.
     */
    LongShaoBean mPlayDetail = new LongShaoBean();


    /**
     * Receives share outcomes. The activity is held through a WeakReference, so this listener
     * alone does not keep the activity alive.
     */
    private class CustomShareListener implements UMShareListener {
        private WeakReference<PlayDetailActivity> mActivity;


        private CustomShareListener(PlayDetailActivity activity) {
            mActivity = new WeakReference<PlayDetailActivity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.e("practicing", "onStart  platform:" + platform.name());
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // WeChat favourites get a "collected" toast. Other platforms except MORE get a
            // "shared" toast, and MORE gets none.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                if (platform != SHARE_MEDIA.MORE) {
                    Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (platform != SHARE_MEDIA.MORE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the join request with the chosen type. gameid comes from the launching intent, while
     * matchid comes from the loaded bean's gameid. The same shared Date signs the token and fills
     * the time parameter.
     */
    private void getApplyVatchData(final String type) {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        String gameid = getIntent().getStringExtra("FirstPageToPlayDetailActivity");
        final Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.sportsapp.example/api/v2/member/kf")
                .tag(this)
                .params("mid", mid)
                .params("gameid", gameid)
                .params("type", type)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("matchid", mPlayDetail.getData().getGameid())
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        AddBean mSuccess = gson.fromJson(response.body(), AddBean.class);
                        if (mSuccess.getError() == 0) {
                            Intent intent = new Intent();
                            // The server's groupid goes to ParticipateCompetitionActivity as the
                            // matchid extra, together with the same type. This local variable
                            // hides the macthid field, so the field is not changed.
                            String macthid = mSuccess.getGroupid() + "";
                            intent.putExtra("matchid", macthid);
                            intent.putExtra("type", type);
                            intent.setClass(PlayDetailActivity.this, ParticipateCompetitionActivity.class);
                            startActivity(intent);
                        } else if (mSuccess.getError() > 0) {
                            // Error 9 resets the stored id to the logged-out marker and opens
                            // login. Every positive error also shows the server message.
                            if (mSuccess.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(PlayDetailActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // A network failure repeats the join request with the same type.
                        getApplyVatchData(type);
                    }
                });
    }
}
