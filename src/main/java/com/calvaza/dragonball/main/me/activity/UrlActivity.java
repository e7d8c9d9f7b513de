/*
 * Shows the notice page from the "url" extra. When the user agrees, it returns result code 111
 * with the extra YANZHENG set to "y" to the caller.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.Intent;
import android.view.View;

import com.calvaza.dragonball.R;

/**
 * 实名认证须知：显示 "url" 的页面；点“同意并认证”时以结果码 111 返回 YANZHENG = "y"
 */
public class UrlActivity extends UrlMatchActivity {

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_url, "实名认证须知");
    }

    @Override
    public void initData() {
        // Calls super first so the WebView is set up and loaded; the activity_url layout must
        // therefore also contain a view with id webView. Leaving with Back returns RESULT_CANCELED
        // with no data.
        super.initData();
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
