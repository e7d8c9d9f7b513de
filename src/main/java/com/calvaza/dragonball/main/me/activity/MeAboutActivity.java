/*
 * Shows the app's version name, read from the package manager when the screen starts.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;

/**
 * 关于：应用名与版本
 */
public class MeAboutActivity extends ToolBarBaseActivity {

    private TextView aboutVersion;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_me_about, "关于");
    }

    @Override
    public void initView() {
        aboutVersion = (TextView) findViewById(R.id.aboutVersion);
    }

    @Override
    public void initData() {
        try {
            // The catch and a null versionName both leave the label empty, so it never shows "版本
            // null".
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            aboutVersion.setText(version == null ? "" : "版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            aboutVersion.setText("");
        }
    }
}
