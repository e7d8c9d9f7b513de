/*
 * Records where each touch gesture starts and compares the total horizontal and vertical travel
 * from that point on every move. Moves that have gone further vertically are claimed by this
 * scroll view. All other moves go through ScrollView's own interception.
 */
package com.calvaza.dragonball.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that only intercepts touch moves that are more vertical than horizontal,
 * so horizontally scrolling children keep receiving their gestures.
 */
public class CusNestedScrollview extends ScrollView {
    /**
     * Coordinates of the last ACTION_DOWN, used as the reference point for every later move delta.
     */
    private float mDownPosX = 0;
    private float mDownPosY = 0;

    public CusNestedScrollview(Context context) {
        super(context);
    }

    public CusNestedScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusNestedScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaX = Math.abs(x - mDownPosX);
                final float deltaY = Math.abs(y - mDownPosY);
                // For a down at (100,100) and a move to (110,140), 10 < 40, so the scroll view
                // intercepts. Equal travel falls through to super.
                if (deltaX < deltaY) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
