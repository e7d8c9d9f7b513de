/*
 * Keeps one static dialog and its owner Activity; showProgressDialog closes any dialog owned by
 * another Activity before it creates a new one.
 */
package com.calvaza.dragonball.widgets;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 每个 Activity 至多一个"请稍候"进度框：show 显示，cancel 关闭。
 */
public class CProgressDialogUtils {

    private static ProgressDialog sDialog;
    private static Activity sOwner;

    public static void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A second show from the owner while the dialog is visible does nothing; if the dialog was
        // closed some other way, it is replaced.
        if (sDialog != null && sOwner == activity && sDialog.isShowing()) {
            return;
        }
        cancelProgressDialog(sOwner);
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage("请稍候...");
        sDialog.setCanceledOnTouchOutside(false);
        sOwner = activity;
        sDialog.show();
    }

    public static void cancelProgressDialog(Activity activity) {
        if (sDialog != null && sOwner == activity) {
            // Skips dismiss for a finishing Activity but still clears both fields, so the finished
            // Activity is not kept referenced.
            if (sDialog.isShowing() && !activity.isFinishing()) {
                sDialog.dismiss();
            }
            sDialog = null;
            sOwner = null;
        }
    }
}
