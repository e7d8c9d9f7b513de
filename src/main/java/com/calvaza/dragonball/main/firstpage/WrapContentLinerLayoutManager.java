/*
 * Layout manager that catches IndexOutOfBoundsException thrown while laying out children and logs
 * it under tag WrapContentLiner instead of letting it propagate.
 */
package com.calvaza.dragonball.main.firstpage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager that survives a list whose data changed without a matching notify call:
 * RecyclerView's "Inconsistency detected" IndexOutOfBoundsException during layout is logged
 * instead of crashing the screen.
 */
public class WrapContentLinerLayoutManager extends LinearLayoutManager {

    public WrapContentLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the exception is caught this pass ends early, so children may stay partly laid
            // out until the next layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLiner", "layout", e);
        }
    }
}
