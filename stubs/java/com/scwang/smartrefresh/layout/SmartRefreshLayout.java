// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout): a FrameLayout
// around one content child that is, or holds, a scrolling list. Dragging down while the list is
// at its top (or up while it is at its bottom, if load-more is enabled) past a threshold and
// releasing starts a refresh (or a load-more) and notifies the listener once until
// finishRefresh/finishLoadMore. Otherwise the list scrolls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, this stub draws no header or footer and plays no animation: a drag only
 * shifts the content child by half the finger's travel, and the listener is called at once on
 * release past the trigger.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float TRIGGER_DP = 80f;
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private final float triggerDistance;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;

    private float downY;
    private boolean tracking;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Clears the flag at once, unlike the library's finishRefresh, which animates the header
        // closed first.
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev.getY());
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging && canPull(ev.getY() - downY)) {
                    dragging = true;
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetDrag();
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the gesture: follow it from here.
                startTracking(ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dy = ev.getY() - downY;
                if (!dragging && canPull(dy)) {
                    dragging = true;
                }
                View content = getContent();
                if (dragging && content != null) {
                    content.setTranslationY(dy * DRAG_RATE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tracking && dragging) {
                    release(ev.getY() - downY);
                }
                resetDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetDrag();
                return true;
            default:
                return tracking;
        }
    }

    private void startTracking(float y) {
        downY = y;
        dragging = false;
        tracking = !refreshing && !loading;
    }

    private void resetDrag() {
        tracking = false;
        dragging = false;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(0f);
        }
    }

    /** Whether a drag of dy (positive = down) is a pull this layout should take over. */
    private boolean canPull(float dy) {
        if (refreshing || loading || Math.abs(dy) <= touchSlop) {
            return false;
        }
        View content = getContent();
        if (dy > 0) {
            return content == null || !canScroll(content, -1);
        }
        return enableLoadMore && (content == null || !canScroll(content, 1));
    }

    private void release(float dy) {
        if (refreshing || loading) {
            return;
        }
        View content = getContent();
        if (dy > triggerDistance && (content == null || !canScroll(content, -1))) {
            refreshing = true;
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (-dy > triggerDistance && enableLoadMore
                && (content == null || !canScroll(content, 1))) {
            loading = true;
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        }
    }

    /**
     * Whether the scrolling list in the view (the view itself, or a shown one inside it)
     * can scroll further in that direction. A list counts by its own scroll, never by its rows.
     */
    private static boolean canScroll(View view, int direction) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView) {
            return view.canScrollVertically(direction);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
