/*
 * Shows one campus football event: every time the screen resumes it posts a signed request for the
 * event named by the "gameid" intent extra and fills a banner image, title, info text and three
 * tabbed pages from the reply. The parsed reply is kept in mGameSchoolContentBean and shared with
 * the toolbar share button, which opens a share board only once that reply has data. Share targets
 * send the event's info URL as a web link. The floating button posts a second signed request to
 * join the event. Both requests mark the user as logged out in preferences when the server answers
 * with error 9.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.App;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.main.firstpage.fragment.GameDynamicsFragment;
import com.calvaza.dragonball.main.firstpage.fragment.GameProgressFragment;
import com.calvaza.dragonball.main.firstpage.fragment.GameTeamsFragment;
import com.calvaza.dragonball.model.firstpage.GameSchoolContentBean;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CampusEventDetailActivity extends ToolBarBaseActivity implements OnTabSelectListener {
    /**
     * Tab titles, matched to pages by position: they must stay in the same order as the three
     * fragments added to mFragments.
     */
    private final String[] mTitles = {"比赛进程", "赛事动态", "参赛球队"};
    private ImageView campusEventDetailImg;
    private CusFntTextView campusEventDetailTitle;
    private CusFntTextView campusEventDetailInfo;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private SharedPreferences mSharedPreferences;
    private SlidingTabLayout tabLayout_2;
    private ViewPager vp;
    /**
     * Null until the first detail reply arrives and replaced on every reload; the share button and
     * share board read the info URL from it.
     */
    GameSchoolContentBean mGameSchoolContentBean;
    private FloatingActionButton fabs;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_campus_event_detail, "赛事详情");
    }

    @Override
    public void initView() {
        tabLayout_2 = (SlidingTabLayout) findViewById(R.id.tl_2);
        vp = (ViewPager) findViewById(R.id.vp);
        campusEventDetailImg = (ImageView) findViewById(R.id.campusEventDetailImg);
        campusEventDetailTitle = (CusFntTextView) findViewById(R.id.campusEventDetailTitle);
        campusEventDetailInfo = (CusFntTextView) findViewById(R.id.campusEventDetailInfo);
        fabs = (FloatingActionButton) findViewById(R.id.fab);
    }

    @Override
    public void initData() {
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        // The toolbar's right image is turned into the share button.
        Glide.with(this).load(R.drawable.xiaoxue_share).placeholder(R.drawable.em_default_avatar).into(toolBarRightImgReal);
        toolBarRightImg.setVisibility(View.VISIBLE);
        toolBarRightImg.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Until a detail reply with data has arrived there
                                                   // is no URL to share, so the click is ignored.
                                                   if (mGameSchoolContentBean == null || mGameSchoolContentBean.getData() == null) return;
                                                   mShareAction.open();
                                               }
                                           }
        );
        fabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The join request runs asynchronously; the Snackbar appears at once and does not
                // wait for the server's reply.
                schoolAdd();
                Snackbar.make(view, "FloatingActionButton", Snackbar.LENGTH_SHORT).show();
            }
        });
        initUmeng();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning from another screen (for example
        // login) reloads the event and rebuilds the tabs.
        schoolDetail();
    }

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }

    private ProgressDialog dialog;
    private UMShareListener mShareListener;
    private ShareAction mShareAction;

    /**
     * Builds the share board once; the board is opened later from the toolbar click and reused on
     * each click.
     */
    private void initUmeng() {
        dialog = new ProgressDialog(this);
        mShareListener = new CustomShareListener(this);

        /*增加自定义按钮的分享面板*/
        mShareAction = new ShareAction(CampusEventDetailActivity.this).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA
        )
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The copy buttons are recognised by their display word rather than by a
                        // platform constant, and only show a toast.
                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
                            Toast.makeText(CampusEventDetailActivity.this, "复制文本按钮", Toast.LENGTH_LONG).show();
                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                            Toast.makeText(CampusEventDetailActivity.this, "复制链接按钮", Toast.LENGTH_LONG).show();
                        } else if (share_media == SHARE_MEDIA.SMS) {
                            new ShareAction(CampusEventDetailActivity.this).withText("来自分享面板标题").setPlatform(share_media).setCallback(mShareListener).share();
                        } else {
                            // Every listed platform reaches this branch; getData() is not null
                            // here because the board only opens after the toolbar click's check.
                            String url = mGameSchoolContentBean.getData().getInfourl();
                            UMWeb web = new UMWeb(url);
                            web.setTitle("龙少足球");//标题
                            web.toString();
                            web.setDescription("评价");//描述
                            UMImage umImage = new UMImage(CampusEventDetailActivity.this, R.drawable.ic_launcher);
                            web.setThumb(umImage);  //缩略图
                            new ShareAction(CampusEventDetailActivity.this).withMedia(web).setPlatform(share_media).setCallback(mShareListener).share();
                        }
                    }
                });
    }

    /**
     * Receives share outcomes and turns them into toasts. It holds the activity through a
     * WeakReference so a pending share callback does not keep a finished activity in memory.
     */
    private class CustomShareListener implements UMShareListener {
        private WeakReference<CampusEventDetailActivity> mActivity;

        private CustomShareListener(CampusEventDetailActivity activity) {
            mActivity = new WeakReference<>( activity );
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Logs the platform name under the tag "practicing" and shows nothing to the user.
            Log.e("practicing", "onStart  platform:" + platform.name());
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A WeChat favourite gets a "saved" message instead of a "shared" one; the MORE
            // platform gets no message at all.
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
            Log.e("practicing", "onError  platform:" + platform.name());
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            Toast.makeText( mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (platform != SHARE_MEDIA.MORE) {
                Toast.makeText( mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.e("practicing", "onError  platform:" + platform.name());
                    Log.d("throw", "throw:" + t.getMessage());

                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Shown for every platform, including MORE, unlike the success message.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the event detail. The token is the MD5 of the salt, the timestamp without its
     * four-digit year, and the member id. The same Date object is formatted for both token and
     * "time", so the two always describe the same second.
     */
    private void schoolDetail() {
        // The empty string is the default when no member id has been saved.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            // goLogin is called but the method carries on, so the request below is still sent with
            // this stored value as mid.
            goLogin();
        }
        String gameid = getIntent().getStringExtra("gameid");
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");//可以方便地修改日期格式
        OkGo.<String>post("https://api.campus-football.example/api/v2/gameschoolcontent") // 请求方式和请求url
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))//时间戳
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("gameid", gameid)
                .execute(new MyStringCallBack(this) {
                    // Error 0 means success and drives the whole screen build; any other code only
                    // shows the server message, and 9 also logs the user out.
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mGameSchoolContentBean = gson.fromJson(response.body(), GameSchoolContentBean.class);
                        if (mGameSchoolContentBean.getError() == 0) {
                            ViewGroup.LayoutParams params = campusEventDetailImg.getLayoutParams();
                            // The banner keeps a fixed aspect ratio of 0.552 of the screen width;
                            // on a 1080-pixel-wide screen that is (int) 596.16 = 596 pixels high.
                            params.height = (int) (App.getInstance().getMyScreenWidth() * 0.552);
                            params.width = App.getInstance().getMyScreenWidth();
                            campusEventDetailImg.setLayoutParams(params);
                            Glide.with(CampusEventDetailActivity.this).load(mGameSchoolContentBean.getData().getImg()).placeholder(R.drawable.em_default_avatar).into(campusEventDetailImg);
                            campusEventDetailTitle.setText(mGameSchoolContentBean.getData().getName());
                            campusEventDetailInfo.setText(mGameSchoolContentBean.getData().getInfo());
                            GameProgressFragment mGameProgressFragment = new GameProgressFragment();
                            GameDynamicsFragment mGameDynamicsFragment = new GameDynamicsFragment();
                            GameTeamsFragment mGameTeamsFragment = new GameTeamsFragment();
                            String url = mGameSchoolContentBean.getData().getInfourl();
                            // The gameid passed to the pages comes from the reply, not from the
                            // intent extra, turned into a string by concatenation.
                            String gameid = mGameSchoolContentBean.getData().getGameid()+"";
                            // One Bundle with "gameid" and "url" is given to all three pages.
                            Bundle bundle=new Bundle();
                            bundle.putString("gameid",gameid);
                            bundle.putString("url",url);
                            mGameTeamsFragment.setArguments(bundle);
                            // onResume reloads the detail, so drop the pages of the previous load
                            mFragments.clear();
                            mFragments.add(mGameProgressFragment);
                            mFragments.add(mGameDynamicsFragment);
                            mFragments.add(mGameTeamsFragment);
                            mGameTeamsFragment.setArguments(bundle);
                            mGameProgressFragment.setArguments(bundle);
                            mGameDynamicsFragment.setArguments(bundle);
                            // Attaches the pager to the tabs; the library pairs mTitles and
                            // mFragments by index.
                            tabLayout_2.setViewPager(vp, mTitles, CampusEventDetailActivity.this, mFragments);
                            // A limit equal to the page count, three, keeps every page loaded
                            // while the user swipes between tabs.
                            vp.setOffscreenPageLimit(mFragments.size());
                        } else {
                            if (mGameSchoolContentBean.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                // Storing "未登录" as the member id makes the next schoolDetail or
                                // schoolAdd call goLogin.
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                            }
                            Toast.makeText(CampusEventDetailActivity.this, mGameSchoolContentBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        // A network failure starts a fresh request with a new timestamp and token.
                        // There is no retry limit, so an unreachable server repeats the request
                        // each time it fails.
                        schoolDetail();
                    }
                });
    }

    /**
     * Asks the server to join this event, using the same mid, token, time and device id as
     * schoolDetail but the group/add endpoint and the intent's gameid.
     */
    private void schoolAdd() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        String gameid = getIntent().getStringExtra("gameid");
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");//可以方便地修改日期格式
        OkGo.<String>post("https://api.campus-football.example/api/v2/group/add") // 请求方式和请求url
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))//时间戳
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("gameid", gameid)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        // The server message is shown whatever the error code, so success and
                        // failure both reach the user only as text.
                        Toast.makeText( CampusEventDetailActivity.this,mSuccess.getMsg() ,Toast.LENGTH_SHORT).show();
                        // Error 9 means the session is invalid: the stored member id is replaced
                        // with "未登录", as in schoolDetail.
                        if (mSuccess.getError() == 9) {
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        // Like schoolDetail, a network failure just repeats the join request, each
                        // time with a new timestamp.
                        schoolAdd();
                    }
                });
    }
}
