/*
 * Web page opened with extras "name", "url" and "sharecontent": name is the title, url is loaded
 * into the WebView, and the right toolbar button opens a share board. Picking a platform on the
 * board builds a web share of the same url with name as title and sharecontent as description, and
 * a shared listener reports the outcome with toasts. onActivityResult and onDestroy forward to
 * UMShareAPI.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 首页轮播图打开的网页：标题为 "name"，加载 "url"，标题栏右边分享该网页（描述为 "sharecontent"）。
 */
public class UrlDetailActivity extends ToolBarBaseActivity {
    private WebView webView;
    private String url;
    private String name;
    private String sharecontent;
    private ShareAction mShareAction;

    @Override
    public void initContentView() {
        // Read here because the title is set in this step, before initData; it is kept for the
        // share title.
        name = getIntent().getStringExtra("name");
        setContentView(R.layout.activity_url_detail, name == null ? "" : name);
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        // Read once and reused both for loading and for sharing.
        url = getIntent().getStringExtra("url");
        sharecontent = getIntent().getStringExtra("sharecontent");
        // Returning true after loading the link here keeps navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);

        // One listener shared by every share started from this screen; onStart does nothing.
        final UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(UrlDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(UrlDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(UrlDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        };
        // The board offers five platforms; it does not share by itself, the click callback below
        // does.
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Built at click time from the fields read in initData.
                        UMWeb web = new UMWeb(url);
                        web.setTitle(name);
                        web.setDescription(sharecontent);
                        // The thumbnail is always the app's launcher icon resource.
                        web.setThumb(new UMImage(UrlDetailActivity.this, R.drawable.ic_launcher));
                        new ShareAction(UrlDetailActivity.this).withMedia(web).setPlatform(share_media)
                                .setCallback(listener).share();
                    }
                });
        // The placeholder is the same drawable, so the icon appears before Glide finishes.
        Glide.with(this).load(R.drawable.export).placeholder(R.drawable.export).into(toolBarRightImgReal);
        // Shows the inherited toolbar image and opens the prepared board on each tap.
        toolBarRightImg.setVisibility(View.VISIBLE);
        toolBarRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareAction.open();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results of activities started during sharing on to the share library.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's hold on this activity after the base teardown.
        UMShareAPI.get(this).release();
    }
}
