/*
 * Base class for page screens: initView finds the WebView, and initData points it at the "url"
 * Intent extra. Subclasses change only the layout and the title.
 */
package com.calvaza.dragonball.main.me.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;

/**
 * 说明页：显示 Intent 的 "url" 所指的网页（龙珠说明、实名认证须知也用它）
 */
public class UrlMatchActivity extends ToolBarBaseActivity {
    private WebView webView;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_url_match, "说明");
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        // 页面中的链接继续在当前 WebView 中打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps taps inside this screen's
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without the extra, the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
