// Stand-in for AppUpdate (not served): asks the version URL through the given HttpManager, lets the callback
// parse the reply and, when there is a newer version, shows a dialog whose update button opens the APK's
// address (the system downloads it).
package com.vector.update_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaza.dragonball.R;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final boolean post;
    private final Map<String, String> params;
    private final boolean hideDialog;
    private final int topPic;
    private final int themeColor;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        post = builder.post;
        params = builder.params == null ? new HashMap<String, String>() : new HashMap<>(builder.params);
        hideDialog = builder.hideDialog;
        topPic = builder.topPic;
        themeColor = builder.themeColor;
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params;
        private boolean hideDialog;
        private int topPic;
        private int themeColor = 0xFFE94339;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /** True: the dialog closes once the download has started. */
        public Builder hideDialogOnDownloading(boolean hide) {
            hideDialog = hide;
            return this;
        }

        public Builder setTopPic(int drawableRes) {
            topPic = drawableRes;
            return this;
        }

        public Builder setThemeColor(int color) {
            themeColor = color;
            return this;
        }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null || updateUrl == null || updateUrl.isEmpty()) {
                throw new NullPointerException("activity, httpManager and updateUrl must be set");
            }
            return new UpdateAppManager(this);
        }
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback reply = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                UpdateAppBean bean = callback.parseJson(result);
                if (bean != null && bean.isUpdate()) {
                    updateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp();
                }
            }

            @Override
            public void onError(String error) {
                Log.w("UpdateAppManager", "version check failed: " + error);
                callback.onAfter();
                callback.noNewApp();
            }
        };
        if (post) {
            httpManager.asyncPost(updateUrl, params, reply);
        } else {
            httpManager.asyncGet(updateUrl, params, reply);
        }
    }

    /** Shows the update dialog for the version found by checkNewApp. */
    public void showDialogFragment() {
        if (updateApp == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(!updateApp.isConstraint());

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (topPic != 0) {
            ImageView top = new ImageView(activity);
            top.setImageResource(topPic);
            top.setAdjustViewBounds(true);
            root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView title = text(activity.getString(R.string.stubs_update_title, updateApp.getNewVersion()), 17, 0xFF333333);
        root.addView(title);
        TextView log = text(updateApp.getUpdateLog(), 14, 0xFF666666);
        root.addView(log);

        final TextView update = text(activity.getString(R.string.stubs_update_now), 16, Color.WHITE);
        update.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(themeColor);
        background.setCornerRadius(dp(4));
        update.setBackground(background);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        buttonParams.setMargins(dp(16), dp(8), dp(16), dp(8));
        root.addView(update, buttonParams);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateApp.getApkFileUrl())));
                } catch (ActivityNotFoundException e) {
                    Log.w("UpdateAppManager", "nothing can download " + updateApp.getApkFileUrl());
                    return;
                }
                if (hideDialog) {
                    dialog.dismiss();
                } else {
                    update.setText(R.string.stubs_update_downloading);
                    update.setEnabled(false);
                }
            }
        });
        if (!updateApp.isConstraint()) {
            TextView later = text(activity.getString(R.string.stubs_update_later), 14, 0xFF999999);
            later.setGravity(Gravity.CENTER);
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(later);
        }
        dialog.setContentView(root);
        dialog.show();
    }

    private TextView text(CharSequence value, int sizeSp, int color) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setPadding(dp(16), dp(8), dp(16), dp(8));
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
