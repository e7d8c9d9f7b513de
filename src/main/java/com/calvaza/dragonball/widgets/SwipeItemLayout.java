/*
 * Lays out a list row: the first child fills the row width, and the other children sit side by
 * side past its right edge, so scrolling the row left reveals them as a menu. Open, close and drag
 * all change the view's own horizontal scroll, clamped between 0 and the menu width. The nested
 * listener, added to a RecyclerView, finds the row under the finger, drags it on sideways moves,
 * and settles it open or closed on release. It also tracks one open row, so a touch elsewhere
 * closes it.
 */
package com.calvaza.dragonball.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左滑露出菜单的列表行：第一个子视图是主体（占满宽度），其余子视图是菜单，排在主体右侧。
 * 放进 RecyclerView 时配合 OnSwipeItemTouchListener 使用。
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 菜单的总宽度，即最多能左滑的距离 */
    int getMenuWidth() {
        // Gone menu children are skipped, matching onLayout, which does not place them.
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                w += child.getMeasuredWidth();
            }
        }
        return w;
    }

    boolean isOpen() {
        // Any partial scroll counts as open, not only the full menu width.
        return getScrollX() > 0;
    }

    void open() {
        scrollTo(getMenuWidth(), 0);
    }

    void close() {
        scrollTo(0, 0);
    }

    void dragBy(int dx) {
        // dx is added to the current scroll and clamped. With a 160 px menu at scroll 150, a drag
        // of +30 stops at 160, and a drag that would go below 0 stops at 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx)), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View main = getChildAt(0);
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        // Under an unspecified width the row takes the main child's own width. Otherwise it takes
        // the size the parent offers.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? main.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = main.getMeasuredHeight();
        // Menu children are measured at exactly the main child's height, so the menu is as tall as
        // the row.
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width), childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The first child gets the full row width, and each later child starts where the
            // previous one ended. In a 400 px row with menus 80 and 100 wide, they span 400–480
            // and 480–580.
            int w = i == 0 ? r - l : child.getMeasuredWidth();
            child.layout(left, 0, left + w, b - t);
            left += w;
        }
    }

    /**
     * RecyclerView 的触摸监听：横向拖动行时左右滑动该行，松手后按滑过的距离打开或合上；
     * 按下别的位置时合上已打开的行。
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout touched;
        /**
         * The one row left open, which the next down elsewhere closes. A newly opened row replaces
         * it.
         */
        private SwipeItemLayout opened;
        private float downX, downY, lastX;
        private boolean swiping;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = lastX = e.getX();
                    downY = e.getY();
                    swiping = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A down anywhere else, including empty space, closes the open row and
                    // intercepts the gesture. swiping stays false, so the rest of that gesture
                    // does nothing and the tap does not reach an item.
                    if (opened != null && opened != touched) {
                        opened.close();
                        opened = null;
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float dx = e.getX() - downX, dy = e.getY() - downY;
                    // A swipe starts only after the finger passes the touch slop and moves more
                    // sideways than vertically. Returning true takes the gesture from the row's
                    // children.
                    if (touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        swiping = true;
                        lastX = e.getX();
                        // Asks the RecyclerView's parent not to intercept the rest of this
                        // gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!swiping || touched == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left makes lastX minus x positive, which scrolls the row
                    // further open. Moving right closes it.
                    touched.dragBy((int) (lastX - e.getX()));
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release settles at the halfway mark. With a 160 px menu, a scroll above 80
                    // opens fully, and 80 or less closes.
                    if (touched.getScrollX() > touched.getMenuWidth() / 2) {
                        touched.open();
                        opened = touched;
                    } else {
                        touched.close();
                        if (opened == touched) {
                            opened = null;
                        }
                    }
                    swiping = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
