/*
 * Builds a loading dialog in code: a spinner with an optional line of white text under it,
 * centered on a dark rounded panel. Each call returns a new, unshown Dialog. A null or empty msg
 * leaves only the spinner. Padding, minimum width and corner radius are dp values scaled by screen
 * density.
 */
package com.calvaza.dragonball.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行说明文字（文字为空时只转圈）。
 */
public class CustomProgressDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (20 * d);
        layout.setPadding(pad, pad, pad, pad);
        layout.setMinimumWidth((int) (100 * d));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * d);
        layout.setBackground(bg);

        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(0, (int) (10 * d), 0, 0);
            layout.addView(tv);
        }

        Dialog dialog = new Dialog(context);
        // Requested before setContentView, as the platform requires, so that no title bar appears
        // above the panel.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets the panel's rounded corners show instead of
            // the default frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
