/*
 * Reuses UrlMatchActivity to load the "url" extra, changing only the toolbar title.
 */
package com.calvaza.dragonball.main.me.activity;

import com.calvaza.dragonball.R;

/**
 * 龙珠说明：显示 "url" 的页面
 */
public class DragonBallUrlActivity extends UrlMatchActivity {

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_url_match, "龙珠说明");
    }
}
