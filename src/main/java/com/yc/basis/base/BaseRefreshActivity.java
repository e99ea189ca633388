/*
 * Adds paging to a page whose layout holds refreshLayout. Pull-to-refresh and load more set
 * pageIndex and refresh, then call the subclass's getData, which should pass httpListener to its
 * request. The listener adjusts the page, ends both animations and hands off to onSuccess or
 * onFailure. BasisBaseActivity runs initSmartRefreshLayout after initView, so the layout already
 * exists here.
 */
package com.yc.basis.base;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yc.basis.R;
import com.yc.basis.http.BaseHttpListener;

import java.util.List;

/**
 * des:有刷新加载的基类 (the layout holds refreshLayout)
 */
public abstract class BaseRefreshActivity extends BasisBaseActivity implements OnRefreshLoadMoreListener {
    protected int pageIndex = 1;//页数
    protected BaseHttpListener httpListener;
    protected boolean refresh;
    protected SmartRefreshLayout mRefreshLayout;

    @Override
    protected void initSmartRefreshLayout() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // pageIndex rises before a load more, so an empty or failed page takes it back.
        httpListener = new BaseHttpListener() {
            @Override
            public void success(Object obj) {
                // Example: page 3 is shown, load more asks for 4, and an empty list puts pageIndex
                // back to 3, so the next load more asks for 4 again. An empty refresh keeps page
                // 1.
                if (obj instanceof List && ((List) obj).size() == 0 && !refresh) pageIndex--;
                // One listener serves both gestures, so both animations are ended whichever one
                // ran.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                onSuccess(refresh, obj);
            }

            @Override
            public void error(String msg) {
                // The pageIndex > 1 guard keeps the page at 1 or above; a failed refresh leaves it
                // at 1.
                if (!refresh && pageIndex > 1) pageIndex--;
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                onFailure(msg);
            }
        };
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always starts again from the first page.
        pageIndex = 1;
        refresh = true;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        refresh = false;
        getData();
    }

    protected void autoRefresh() {
        // This plays the header animation, which leads to onRefresh and so to getData.
        mRefreshLayout.autoRefresh();
    }

    protected abstract void getData();

    protected abstract void onSuccess(boolean refresh, Object obj);

    protected abstract void onFailure(String msg);
}
