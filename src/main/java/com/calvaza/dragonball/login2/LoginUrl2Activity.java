/*
 * Shows a web page in a toolbar activity: the "url" extra when given, otherwise a fixed default
 * page.
 */
package com.calvaza.dragonball.login2;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;

/**
 *  用户协议页面；带 "url" 时显示该链接
 *
 */
public class LoginUrl2Activity extends ToolBarBaseActivity {

    private WebView webView;

    @Override
    public void initContentView() {
        // hasExtra tests presence, so an extra present but null gives an empty title yet loads the
        // default page.
        setContentView(R.layout.activity_login_url2, getIntent().hasExtra("url") ? "" : "用户协议");
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        // Hides the inherited shade view.
        shade.setVisibility(View.GONE);
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "https://api.app.example/txt/register";
        }
        // Returning true after loading the link here keeps navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }
}
