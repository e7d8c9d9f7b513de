/*
 * Shows a number counting up from 0 to a target over a set duration. Callers chain withNumber and
 * setDuration, optionally set an end listener, and then call start(). start() runs a ValueAnimator
 * whose updates set the text. Integers are shown truncated and floats with two decimals.
 */
package com.calvaza.dragonball.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.text.DecimalFormat;

/**
 * 从 0 数到目标数字的文字控件。
 */
public class RiseNumberTextView extends AppCompatTextView implements RiseNumberBase {

    /** 数完时的回调 */
    public interface EndListener {
        void onEndFinish();
    }

    private float number;
    /**
     * Set by whichever withNumber overload ran last, and it decides the text format for every
     * frame.
     */
    private boolean isInt = true;
    private long duration = 1500;
    private EndListener endListener;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        this.isInt = true;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        this.isInt = false;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        this.endListener = callback;
    }

    @Override
    public void start() {
        // A running animation is cancelled first so that two animators never write to the same
        // text.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                show((Float) animation.getAnimatedValue());
                // On the final frame the exact target replaces the animated value and the end
                // listener runs. A cancelled animation never reaches fraction 1, so its listener
                // is not called.
                if (animation.getAnimatedFraction() >= 1f) {
                    show(number);
                    if (endListener != null) {
                        endListener.onEndFinish();
                    }
                }
            }
        });
        animator.start();
    }

    private void show(float value) {
        if (isInt) {
            // The cast drops the fraction, so 41.9 shows as 41.
            setText(String.valueOf((int) value));
        } else {
            // The pattern always prints two decimals and at least one integer digit, so 3.14159
            // shows as 3.14 and 0.5 as 0.50.
            setText(new DecimalFormat("##0.00").format(value));
        }
    }
}
