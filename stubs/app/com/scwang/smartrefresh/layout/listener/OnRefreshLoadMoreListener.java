/*
 * Stand-in for the pull-to-refresh library (com.scwang.smartrefresh.layout, v1 API), which Maven
 * Central does not serve: only the members this app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
