/*
 * A text view that adds nothing to AppCompatTextView: its three constructors pass straight
 * through, so it behaves exactly like the base class in layouts and in code.
 */
package com.calvaza.dragonball.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 应用里统一使用的文字控件（TextView）。
 */
public class CusFntTextView extends AppCompatTextView {

    public CusFntTextView(Context context) {
        super(context);
    }

    public CusFntTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusFntTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
