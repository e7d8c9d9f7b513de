/*
 * Builds the pull-to-refresh header: a small spinner next to a grey status label. RefreshLayout
 * calls onPull while the user drags, onRefreshing once a refresh starts, and onReset when it ends.
 * Only the refreshing state shows the spinner, and every label text comes from string resources.
 */
package com.calvaza.dragonball.widgets.cusRefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvaza.dragonball.R;

/**
 * 下拉刷新的头部：转圈加一行状态文字（下拉刷新 / 释放立即刷新 / 正在刷新）。
 */
public class DragonRefreshHeader extends LinearLayout {

    private final ProgressBar progress;
    private final TextView label;

    public DragonRefreshHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp of vertical padding, converted by density. Half of it separates the label from the
        // spinner.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // The header starts hidden with the pull text, the same idle state that onReset restores.
        progress.setVisibility(GONE);
        addView(progress);
        label = new TextView(context);
        label.setPadding(pad / 2, 0, 0, 0);
        label.setTextColor(0xFF888888);
        label.setText(R.string.widgets_refresh_pull);
        addView(label);
    }

    /** 下拉中：past 表示已拉过头部高度，松手即刷新 */
    void onPull(boolean past) {
        progress.setVisibility(GONE);
        label.setText(past ? R.string.widgets_refresh_release : R.string.widgets_refresh_pull);
    }

    void onRefreshing() {
        progress.setVisibility(View.VISIBLE);
        label.setText(R.string.widgets_refresh_loading);
    }

    void onReset() {
        progress.setVisibility(GONE);
        label.setText(R.string.widgets_refresh_pull);
    }
}
