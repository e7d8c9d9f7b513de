/*
 * Makes a GridView report the full height of all its rows instead of a scrollable window, so it
 * can sit inside an outer scrolling container without being clipped.
 */
package com.calvaza.dragonball.main.firstpage.adatper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：按全部行的高度测量，放在可滚动的页面里时整张日历都显示出来。
 */
public class MyGridViewR extends GridView {

    public MyGridViewR(Context context) {
        super(context);
    }

    public MyGridViewR(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridViewR(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits. AT_MOST with this very large bound lets GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
