package com.calvaza.dragonball.main.me.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;

/**
 * 实名认证须知：显示 "url" 的页面；点“同意并认证”时以结果码 111 返回 YANZHENG = "y"
 */
public class UrlActivity extends ToolBarBaseActivity {

    private WebView webView;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_url, "实名认证须知");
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
        findViewById(R.id.urlAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("YANZHENG", "y");
                setResult(111, data);
                finish();
            }
        });
    }
}
