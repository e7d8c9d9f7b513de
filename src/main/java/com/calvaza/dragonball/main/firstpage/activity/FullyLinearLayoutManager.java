/*
 * Layout manager that measures every adapter item so the RecyclerView sizes itself to all rows (or
 * columns), for lists placed inside a scrolling parent. Each item view is fetched from the
 * recycler, measured unbounded along the scroll direction, added up with margins and decoration
 * insets, then handed back to the recycler; the widest (or tallest) item sets the cross size.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 量出所有行的 LinearLayoutManager：RecyclerView 放在滚动视图或另一个列表里时，按全部行的总高（宽）显示。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0, height = 0;
        // Views are bound here only to be measured, one per adapter position.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view;
            try {
                view = recycler.getViewForPosition(i);
            } catch (IndexOutOfBoundsException e) {
                break;
            }
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Cross-axis specs follow the parent spec minus padding and the child's layout params,
            // the same rule ViewGroup uses.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            if (getOrientation() == VERTICAL) {
                // Unbounded along the scroll axis so each item reports its full natural size.
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            } else {
                childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            view.measure(childWidthSpec, childHeightSpec);
            Rect insets = new Rect();
            calculateItemDecorationsForChild(view, insets);
            int w = view.getMeasuredWidth() + p.leftMargin + p.rightMargin + insets.left + insets.right;
            int h = view.getMeasuredHeight() + p.topMargin + p.bottomMargin + insets.top + insets.bottom;
            // Returned to the recycler so the real layout can reuse the view.
            recycler.recycleView(view);
            if (getOrientation() == VERTICAL) {
                height += h;
                width = Math.max(width, w);
            } else {
                width += w;
                height = Math.max(height, h);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // Only EXACTLY overrides the sum: three 40 px rows plus 8 px padding top and bottom
        // measure 136 under AT_MOST, while an EXACTLY 200 spec gives 200.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }
}
