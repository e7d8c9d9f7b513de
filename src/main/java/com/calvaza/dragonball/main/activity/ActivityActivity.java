/*
 * Toolbar activity that downloads an HTML page with OkGo and shows it in a WebView through
 * loadDataWithBaseURL. Links clicked in the page load in the same WebView. Requests are tagged
 * with the activity and cancelled in onDestroy.
 */
package com.calvaza.dragonball.main.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 发现：活动页面（后台的 /activity/index 页面）
 */
public class ActivityActivity extends ToolBarBaseActivity {

    private static final String URL = "https://api.matchday.example/activity/index";
    private WebView webView;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_activity, "活动");
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.activityWebView);
    }

    @Override
    public void initData() {
        // Returning true after loading the link here keeps navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        getPage();
    }

    private void getPage() {
        OkGo.<String>get(URL)
                .tag(this)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Using the page address as base lets relative links and resources in the
                        // body resolve against it.
                        webView.loadDataWithBaseURL(URL, response.body(), "text/html", "utf-8", null);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        getPage();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, including retries started by netErr.
        OkGo.getInstance().cancelTag(this);
    }
}
