package com.calvaza.dragonball.main.me.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;

/**
 * 龙珠说明：显示 "url" 的页面
 */
public class DragonBallUrlActivity extends ToolBarBaseActivity {

    private WebView webView;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_dragon_ball_url, "龙珠说明");
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
