/*
 * Implements pull-to-refresh by shifting a header and one content child down by a pixel offset
 * kept in this view. While the content is at its top, touch handling grows the offset as the
 * finger moves. On release it calls autoRefresh() if the offset reached the header height, and
 * refreshComplete() otherwise. Both methods set the flag and offset, update a
 * DragonRefreshHeader's text, and request layout. onLayout then places the header just above the
 * content at that offset. Callers must call refreshComplete() after onRefresh() to hide the
 * header.
 */
package com.calvaza.dragonball.widgets.cusRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新容器：包着一个内容视图，头部在内容上方。内容已滚到顶时向下拉，超过头部高度松手即刷新；
 * autoRefresh() 直接进入刷新。刷新时调用 OnRefreshListener.onRefresh()，refreshComplete() 收起头部。
 */
public class RefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private View header;
    private View content;
    private OnRefreshListener listener;
    /**
     * While true, new pulls are ignored, and each layout outside a drag pins the offset to the
     * header height.
     */
    private boolean refreshing;
    /** 内容当前下移的距离（像素） */
    private int offset;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The header is inserted at index 0 and content() skips it. Any previous header is removed
     * first, so at most one exists.
     */
    public void setRefreshHeader(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (refreshing && header instanceof DragonRefreshHeader) {
            ((DragonRefreshHeader) header).onRefreshing();
        }
    }

    /** 显示头部并开始刷新 */
    public void autoRefresh() {
        // The offset may be 0 here if the header has not been measured yet. onLayout sets it again
        // from the measured height while refreshing.
        refreshing = true;
        offset = headerHeight();
        if (header instanceof DragonRefreshHeader) {
            ((DragonRefreshHeader) header).onRefreshing();
        }
        requestLayout();
        if (listener != null) {
            // onRefresh runs synchronously inside this call, before the requested layout takes
            // place.
            listener.onRefresh();
        }
    }

    /** 刷新结束，收起头部 */
    public void refreshComplete() {
        refreshing = false;
        offset = 0;
        if (header instanceof DragonRefreshHeader) {
            ((DragonRefreshHeader) header).onReset();
        }
        requestLayout();
    }

    private int headerHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    /**
     * Caches the first child that is not the header, and searches again when the cached view no
     * longer belongs to this layout. Returns null when no such child exists.
     */
    private View content() {
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != header) {
                    content = getChildAt(i);
                    break;
                }
            }
        }
        return content;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header gets the full inner width and its own natural height. The content fills the
        // inner area exactly unless the height is unspecified.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        View c = content();
        if (c != null) {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                // 高度不受限（如放在滚动视图里）：按内容自身高度
                c.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // The layout's own height then becomes the content height plus padding, so the
                // header adds nothing to the measured size.
                setMeasuredDimension(getMeasuredWidth(),
                        c.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
            } else {
                c.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // While refreshing and not dragging, the offset snaps to the header height, so the header
        // stays fully visible after any relayout.
        if (refreshing && !dragging) {
            offset = headerHeight();
        }
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        if (header != null) {
            // 收起时不显示
            header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            // The header's bottom edge sits at the content's top. With top padding 0, offset 40
            // and a 120 px header, it spans -80 to 40, showing only its lower 40 px.
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        View c = content();
        if (c != null) {
            c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
        }
    }

    private boolean contentAtTop() {
        View c = content();
        // A missing content view counts as being at the top, so a pull still works on an empty
        // layout.
        return c == null || !c.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only a downward move beyond the touch slop, and only when not
                // refreshing, a header exists and the content cannot scroll further up. Upward
                // moves stay with the content.
                if (!refreshing && header != null && ev.getY() - downY > touchSlop && contentAtTop()) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the gesture coming here when no child handled it,
                // so a pull can also start in onTouchEvent without interception.
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !refreshing && header != null && ev.getY() - downY > touchSlop && contentAtTop()) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    // 阻尼：手指移动的一半
                    offset = Math.max(0, offset + (int) ((ev.getY() - lastY) / 2));
                    lastY = ev.getY();
                    // past turns true once the offset reaches the header height, switching the
                    // label to the release text.
                    if (header instanceof DragonRefreshHeader) {
                        ((DragonRefreshHeader) header).onPull(offset >= headerHeight());
                    }
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A header height of 0 never triggers a refresh. A short pull snaps back
                    // through refreshComplete(), which also resets the header text.
                    if (offset >= headerHeight() && headerHeight() > 0) {
                        autoRefresh();
                    } else {
                        refreshComplete();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
