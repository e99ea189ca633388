/*
 * Adds paged pull-to-refresh and load-more to the float-view base. A refresh resets pageIndex to
 * 1, a load-more increments it, and both call getData. Subclasses pass httpListener to their
 * requests. Its callbacks close the spinners, roll pageIndex back after an empty or failed
 * load-more, and hand the result to onSuccess or onFailure. The refresh field records which kind
 * of request is pending, so the callbacks know whether to roll back.
 */
package com.yc.accounting.ui;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yc.accounting.R;
import com.yc.basis.http.BaseHttpListener;

import java.util.List;

/**
 * des:有刷新加载的基类
 */
public abstract class BaseFloatViewRefreshActivity extends BaseFloatViewActivity implements OnRefreshLoadMoreListener {
    protected int pageIndex = 1;//页数
    protected BaseHttpListener httpListener;
    protected boolean refresh;
    SmartRefreshLayout mRefreshLayout;

    @Override
    protected void initSmartRefreshLayout() {
        // The layout must contain a view with id refreshLayout; the listener calls below rely on
        // it.
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        httpListener = new BaseHttpListener() {

            @Override
            public void success(Object obj) {
                //如果不是刷新而且结果为0的情况
                if (obj instanceof List && ((List) obj).size() == 0 && !refresh) {
                    pageIndex--;
                }
                //关闭刷新组件
                finishRefreshAndLoadMore();
                //回掉方法
                BaseFloatViewRefreshActivity.this.onSuccess(refresh, obj);
            }

            @Override
            public void error(String msg) {
                //不是刷新减pageIndex
                if (!refresh && pageIndex > 1) pageIndex--;
                //关闭刷新组件
                finishRefreshAndLoadMore();
                BaseFloatViewRefreshActivity.this.onFailure(msg);
            }
        };
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Does nothing until initSmartRefreshLayout has found the layout.
        if (mRefreshLayout != null) {
            pageIndex = 1;
            refresh = true;
            getData();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (mRefreshLayout != null) {
            pageIndex++;
            refresh = false;
            getData();
        }
    }

    /**
     * Starts the refresh animation from code; the layout then calls onRefresh, which loads page 1.
     */
    protected void autoRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    protected void finishRefreshAndLoadMore() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    protected void closeRefresh(boolean isRefresh) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableRefresh(isRefresh);
        }
    }

    protected void closeLoadMore(boolean isLoadMore) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(isLoadMore);
        }
    }

    private void closeLoadMore2(boolean setNoMoreData) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setNoMoreData(setNoMoreData);
        }
    }

    protected abstract void getData();

    protected abstract void onSuccess(boolean refresh, Object obj);

    protected abstract void onFailure(String msg);

}
