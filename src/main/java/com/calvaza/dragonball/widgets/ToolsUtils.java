/*
 * Holds static helpers that share no state: an MD5 hex digest, hiding the soft keyboard, scrolling
 * a layout so a bottom view stays above the keyboard, and formatting epoch seconds as a date
 * string.
 */
package com.calvaza.dragonball.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工具方法：md5、关闭键盘、登录按钮不被键盘遮挡、时间格式化。
 */
public class ToolsUtils {

    /** 字符串（UTF-8）的 md5，32 位小写十六进制 */
    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff turns the signed byte into 0–255, so %02x always gives two
                // digits. For example, byte -1 becomes ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown wrapped in RuntimeException, so callers need no
            // try block.
            throw new RuntimeException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** 关闭软键盘 */
    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view supplies the window token, which still hides
            // the keyboard for that window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 软键盘弹出时把 root 向上滚动，使 sub（底部的按钮）的底边留在键盘之上；键盘收起时滚回。
     */
    public static void keepLoginBtnNotOver(final View root, final View sub) {
        // Runs after every layout pass of the tree, which includes each time the keyboard shows or
        // hides and changes the visible frame.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // 根布局被遮挡的高度
                int hidden = root.getRootView().getHeight() - rect.bottom;
                // More than 100 covered pixels is taken as the keyboard being up. Anything smaller
                // resets the scroll to 0.
                if (hidden > 100) {
                    int[] location = new int[2];
                    sub.getLocationInWindow(location);
                    // Adding the current scroll undoes the shift already applied. With sub's
                    // bottom at 1300 while scrolled by 200 (1500 unscrolled) and the visible frame
                    // ending at 1200, the result is 300. A negative result means no scroll is
                    // needed.
                    int scrollHeight = location[1] + sub.getHeight() + root.getScrollY() - rect.bottom;
                    root.scrollTo(0, Math.max(0, scrollHeight));
                } else {
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /** 服务器时间（秒数）转成 yyyy-MM-dd HH:mm；不是数字时原样返回 */
    public static String getStrTime(String time) {
        // Only an all-digit string, after trimming, is parsed. Null, empty or any other text, such
        // as an already formatted date, comes back unchanged.
        if (time == null || !time.trim().matches("\\d+")) {
            return time;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Seconds times 1000 gives milliseconds for Date, and the device's default time zone
        // applies. A digit string too long for a long makes parseLong throw NumberFormatException.
        return sdf.format(new Date(Long.parseLong(time.trim()) * 1000L));
    }
}
