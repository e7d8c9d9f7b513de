/*
 * Shows a web page starting from the fixed url field and keeps every link the user follows inside
 * the same WebView. Load errors reach an empty override, and the back image simply finishes the
 * activity.
 */
package com.calvaza.dragonball.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;

public class LoginUrlActivity extends BaseActivity {
    private WebView webView;
    private ImageView urlBack;
    /**
     * The start page; the url parameter of shouldOverrideUrlLoading shadows this field, so links
     * followed later never change it.
     */
    private String url = "https://api.sample-app.example/txt/register";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_url);

        webView = (WebView) findViewById(R.id.webView);
        urlBack = (ImageView) findViewById(R.id.urlBack);

        urlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 如果页面中链接，如果希望点击链接继续在当前browser中响应
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当打开新连接时，使用当前的 WebView
                view.loadUrl(url);
                // Returning true marks the link as handled here, and the loadUrl call above opens
                // it in this same view.
                return true;
            }
        });
        webView.loadUrl(url);
    }

}
