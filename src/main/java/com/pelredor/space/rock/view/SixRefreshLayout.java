/*
 * Wraps a vertical RecyclerView in a refresh layout and feeds it page by page. Callers set an
 * adapter and the refresh and load-more listeners, fetch a page, and then report it through
 * onSuccess or onError. Those two calls close the spinner that is running, and onSuccess also
 * merges the page into the adapter.
 */
package com.pelredor.space.rock.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelredor.space.rock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * A SmartRefreshLayout around a vertical list that pages its adapter: page 1 replaces the data,
 * later pages are appended, a page shorter than PAGE_SIZE ends loading, and an empty list shows
 * empty_view.
 */
public class SixRefreshLayout extends SmartRefreshLayout {

    /**
     * A page with fewer items than this is taken as the last one.
     */
    public static final int PAGE_SIZE = 10;

    public interface RefreshListener {
        void onRefresh();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private final RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;

    public SixRefreshLayout(Context context) {
        this(context, null);
    }

    public SixRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is created in code and added as the layout's content child.
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Must be called before onSuccess, which works directly on this adapter's data.
     */
    public void setAdapter(BaseQuickAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public void setRefreshListener(RefreshListener listener) {
        setOnRefreshListener(layout -> listener.onRefresh());
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        setOnLoadmoreListener(layout -> listener.onLoadMore());
    }

    @SuppressWarnings("unchecked")
    public void onSuccess(List list, int page) {
        // Page 1 is treated as a refresh. It stops the refresh spinner, re-enables loading after
        // an earlier no-more-data state, and clears the old items before the new ones are added.
        if (page == 1) {
            finishRefresh();
            resetNoMoreData();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
        mAdapter.addData(list);
        // For example, 7 items on any page end loading. Exactly 10 items leave it open, so a later
        // page with fewer items is needed to end it.
        if (list.size() < PAGE_SIZE) {
            finishLoadmoreWithNoMoreData();
        } else {
            finishLoadmore();
        }
        // The empty view is set only when the adapter holds no items after this page is added.
        if (mAdapter.getData().isEmpty()) {
            mAdapter.setEmptyView(R.layout.empty_view);
        }
    }

    public void onError() {
        // Closes whichever spinner is running and marks it as failed.
        if (isRefreshing()) {
            finishRefresh(false);
        } else {
            finishLoadmore(false);
        }
    }
}
