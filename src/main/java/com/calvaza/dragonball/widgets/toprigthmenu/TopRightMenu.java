/*
 * Builds a vertical popup list of MenuItem rows and shows it below an anchor view. The setters
 * only store options and return the same object for chaining. The first showAsDropDown creates the
 * PopupWindow from the options and items set at that moment, and later calls reuse that window.
 * Clicking a row reports its index to the listener and then dismisses the menu. Every dismissal,
 * whether by a row or by a touch outside, restores the activity window alpha that showing may have
 * dimmed.
 */
package com.calvaza.dragonball.widgets.toprigthmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 右上角弹出菜单：一列带图标的菜单项，点一项回调其位置并关闭菜单；可让背景变暗、带进出动画。
 */
public class TopRightMenu {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private final Activity activity;
    /**
     * Rows appear in insertion order, and the index passed to the listener is the index in this
     * list.
     */
    private final List<MenuItem> items = new ArrayList<>();
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    /**
     * -1 means no style has been set, so the window keeps PopupWindow's default animation.
     */
    private int animationStyle = -1;
    private OnMenuItemClickListener listener;
    private PopupWindow popupWindow;

    public TopRightMenu(Activity activity) {
        this.activity = activity;
    }

    public TopRightMenu setHeight(int height) {
        this.height = height;
        return this;
    }

    public TopRightMenu setWidth(int width) {
        this.width = width;
        return this;
    }

    public TopRightMenu showIcon(boolean show) {
        this.showIcon = show;
        return this;
    }

    public TopRightMenu dimBackground(boolean dim) {
        this.dimBackground = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean need) {
        this.needAnimationStyle = need;
        return this;
    }

    public TopRightMenu setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    /**
     * Appends and keeps duplicates. A null list throws NullPointerException from addAll. Items
     * added after the first show never reach the popup that was already built.
     */
    public TopRightMenu addMenuList(List<MenuItem> list) {
        items.addAll(list);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The popup is built only once, so width, height, showIcon, the items and the animation
        // flags are fixed here and later changes have no effect.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(buildContent(), width, height, true);
            popupWindow.setOutsideTouchable(true);
            // Both conditions are needed: needAnimationStyle set to false, or a style still at -1,
            // leaves the animation untouched.
            if (needAnimationStyle && animationStyle != -1) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets alpha to 1 even when dimBackground is false, so it also overrides any
                    // alpha the activity had set itself.
                    setBackgroundAlpha(1f);
                }
            });
        }
        // A second call while the menu is open does nothing: it neither moves the popup to a new
        // anchor nor dims again.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
            if (dimBackground) {
                setBackgroundAlpha(0.7f);
            }
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private View buildContent() {
        // Sizes below are given in dp and multiplied by density. At density 2.0, the 16/12/20 dp
        // padding becomes 32/24/40 px and the icon becomes 40x40 px.
        float d = activity.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF333333);
        bg.setCornerRadius(4 * d);
        list.setBackground(bg);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            MenuItem item = items.get(i);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (16 * d), (int) (12 * d), (int) (20 * d), (int) (12 * d));
            if (showIcon) {
                ImageView icon = new ImageView(activity);
                icon.setImageResource(item.getIcon());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (20 * d), (int) (20 * d));
                lp.rightMargin = (int) (10 * d);
                row.addView(icon, lp);
            }
            TextView text = new TextView(activity);
            text.setText(item.getText());
            text.setTextColor(Color.WHITE);
            text.setTextSize(15);
            row.addView(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after the popup
                    // was built still receives clicks. With no listener set, a row only closes the
                    // menu.
                    if (listener != null) {
                        listener.onMenuItemClick(position);
                    }
                    dismiss();
                }
            });
            list.addView(row);
        }
        return list;
    }

    private void setBackgroundAlpha(float alpha) {
        // Changes the attributes of the activity's own window; the popup's window is not touched.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
