/*
 * Toolbar activity with a fixed title that loads the "url" extra into a WebView, following links
 * inside the same view.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;

/**
 * 奖金池说明：显示奖金池给出的说明页面（"url"）。
 */
public class BonusPoolUrlActivity extends ToolBarBaseActivity {

    private WebView webView;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_bonus_pool_url, "奖金池说明");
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
        // A null or empty url leaves the WebView blank; there is no fallback page.
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
        }
    }
}
