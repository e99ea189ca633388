/*
 * Stand-in for the pull-to-refresh library (com.scwang.smartrefresh.layout, v1 API), which Maven
 * Central does not serve: only the members this app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A view group around one scrolling child: a pull down while the child is at its top refreshes, a
 * pull up while it is at its end loads more. The header and footer come from the default creators.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    public interface DefaultRefreshHeaderCreator {
        View createRefreshHeader(Context context, RefreshLayout layout);
    }

    public interface DefaultRefreshFooterCreator {
        View createRefreshFooter(Context context, RefreshLayout layout);
    }

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private View content, header, footer;
    private OnRefreshLoadMoreListener listener;
    private int[] primaryColors = {};
    private boolean enableRefresh = true, enableLoadMore = true, noMoreData;
    private boolean refreshing, loading;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (headerCreator != null) {
            header = headerCreator.createRefreshHeader(getContext(), this);
            if (header instanceof TextView && primaryColors.length > 1) {
                ((TextView) header).setTextColor(getResources().getColor(primaryColors[1]));
            }
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            header.setVisibility(GONE);
        }
        if (footerCreator != null) {
            footer = footerCreator.createRefreshFooter(getContext(), this);
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            footer.setVisibility(GONE);
        }
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        primaryColors = primaryColorId;
        if (primaryColorId.length > 0) {
            setBackgroundResource(primaryColorId[0]);
        }
    }

    /** Loading more starts only from a pull here, so there is nothing to switch off. */
    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    private boolean canRefresh(float dy) {
        return dy > touchSlop && enableRefresh && !refreshing && !loading && !content.canScrollVertically(-1);
    }

    private boolean canLoadMore(float dy) {
        return -dy > touchSlop && enableLoadMore && !noMoreData && !refreshing && !loading
                && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        float dy = ev.getY() - downY;
        return content != null && (canRefresh(dy) || canLoadMore(dy));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Unlike the library, which drags the header or footer with the finger and animates it,
        // this stub acts only when the finger lifts: a vertical move past the touch slop starts a
        // refresh or a load at once.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && content != null) {
            float dy = ev.getY() - downY;
            if (canRefresh(dy)) {
                autoRefresh();
            } else if (canLoadMore(dy)) {
                loading = true;
                show(footer);
                if (listener != null) listener.onLoadMore(this);
            }
        }
        return true;
    }

    /**
     * The library's autoRefresh() returns false and starts nothing when a refresh cannot begin,
     * such as while one runs or with refresh disabled. This stub always starts one and returns
     * true.
     */
    public boolean autoRefresh() {
        refreshing = true;
        show(header);
        if (listener != null) listener.onRefresh(this);
        return true;
    }

    public void finishRefresh() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
    }

    public void finishLoadMore() {
        loading = false;
        if (footer != null) {
            int delay = footer instanceof ClassicsFooter ? ((ClassicsFooter) footer).finishDuration : 0;
            footer.postDelayed(() -> footer.setVisibility(loading ? VISIBLE : GONE), delay);
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
    }

    private void show(View view) {
        if (view != null) {
            view.setVisibility(VISIBLE);
            view.bringToFront();
        }
    }
}
