/*
 * Shows demo items in a two-column grid with pull-to-refresh and load-more, fetching pages through
 * a DemoListActivityPresenter. The listeners set currentPage and ask the presenter for that page.
 * The presenter answers through getDataSuccess or onErrorInfo, which finish the loading state and
 * update the adapter. It is attached in initDatas and detached in onDestroy.
 */
package com.pelredor.space.rock.demo.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pelredor.space.rock.Constants;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.base.BaseActivity;
import com.pelredor.space.rock.demo.adapter.DemoListActivityAdapter;
import com.pelredor.space.rock.demo.contract.DemoListActivityContract;
import com.pelredor.space.rock.demo.model.DemoItem;
import com.pelredor.space.rock.demo.presenter.DemoListActivityPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class DemoGridActivity extends BaseActivity implements DemoListActivityContract.View {

    DemoListActivityContract.Presenter presenter;

    @BindView(R.id.recyclerView)
    RecyclerView gridView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    DemoListActivityAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_grid;
    }

    @Override
    protected void initViews() {
        initToolBar("列表的使用", true);

        mAdapter = new DemoListActivityAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setLayoutManager(new GridLayoutManager(this,2));


        refreshLayout.setOnRefreshListener( layout ->{
            // Load-more is switched off during a refresh and switched back on by getDataSuccess
            // for page 1.
            currentPage = 1;
            refreshLayout.setEnableLoadmore(false);
            presenter.getListData(currentPage, Constants.PAGE_SIZE);
        });
        refreshLayout.setOnLoadmoreListener( layout ->{
            currentPage++;
            presenter.getListData(currentPage, Constants.PAGE_SIZE);
        });

        refreshLayout.autoRefresh();
    }

    @Override
    protected void initDatas() {
        presenter = new DemoListActivityPresenter();
        presenter.takeView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dropView();
    }

    /**
     * Starts at 0 and becomes 1 on each refresh; load-more increments it before asking, and a
     * failed load-more takes it back one.
     */
    int currentPage;

    @Override
    public void getDataSuccess(List<DemoItem> data, int page) {
        // Page 1 is the first page. The list is cleared, and load-more reopens
        // only for a full page of 10.
        if (refreshLayout.isEnabled()) {
            if (page == 1) {
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadmore(data.size() >= Constants.PAGE_SIZE);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
            } else {
                // On later pages a full page leaves load-more open, while a short one ends it: a
                // third page with fewer than PAGE_SIZE items stops any further load-more.
                if (data.size() >= Constants.PAGE_SIZE) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        }
        // New items are appended in every case, after page 1 has cleared the old ones.
        mAdapter.addData(data);
        if(mAdapter.getData().isEmpty()){
            mAdapter.setEmptyView(R.layout.empty_view);
        }
    }

    @Override
    public void onErrorInfo(String message, int code) {
        super.onErrorInfo(message, code);

        // Any failure that happens outside a refresh is treated as a failed load-more request,
        // whose page is given back so that the next pull asks for it again.
        if (refreshLayout.isRefreshing()) {
            // false tells the layout the refresh failed.
            refreshLayout.finishRefresh(false);
        } else {
            currentPage--;
            refreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void onError(String message) {
        // Errors without a code are passed on with -1.
        onErrorInfo(message, -1);
    }
}
