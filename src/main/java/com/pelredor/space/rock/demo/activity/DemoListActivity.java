/*
 * Shows demo items in a SixRefreshLayout list fed page by page by a DemoListActivityPresenter, and
 * toasts an item's title when it is tapped. A refresh asks for page 1 and each load-more for the
 * next page. The layout itself turns each result or failure into list and loading-state changes
 * through onSuccess and onError.
 */
package com.pelredor.space.rock.demo.activity;

import android.widget.Toast;

import butterknife.BindView;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.base.BaseActivity;
import com.pelredor.space.rock.demo.adapter.DemoListActivityAdapter;
import com.pelredor.space.rock.demo.contract.DemoListActivityContract;
import com.pelredor.space.rock.demo.model.DemoItem;
import com.pelredor.space.rock.demo.presenter.DemoListActivityPresenter;
import com.pelredor.space.rock.view.SixRefreshLayout;

import java.util.List;

public class DemoListActivity extends BaseActivity implements DemoListActivityContract.View {

    DemoListActivityContract.Presenter presenter;

    @BindView(R.id.refresh_layout)
    SixRefreshLayout refreshLayout;

    DemoListActivityAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_list;
    }

    @Override
    protected void initViews() {
        initToolBar("列表的使用", true);

        mAdapter = new DemoListActivityAdapter();
        refreshLayout.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Toast.makeText(mContext, mAdapter.getData().get(position).getTitle(), Toast.LENGTH_SHORT).show();
        });

        refreshLayout.setRefreshListener(() -> {
            currentPage = 1;
            presenter.getListData(currentPage, SixRefreshLayout.PAGE_SIZE);
        });
        refreshLayout.setLoadMoreListener(() -> {
            currentPage++;
            presenter.getListData(currentPage, SixRefreshLayout.PAGE_SIZE);
        });

        refreshLayout.autoRefresh();
    }

    @Override
    protected void initDatas() {
        presenter = new DemoListActivityPresenter();
        // The presenter is attached here and detached in onDestroy.
        presenter.takeView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dropView();
    }

    /**
     * Starts at 0, becomes 1 on each refresh and rises with each load-more; a failed load-more
     * takes it back one.
     */
    int currentPage;

    @Override
    public void getDataSuccess(List<DemoItem> data, int page) {
        // All list and loading-state handling is left to the layout.
        refreshLayout.onSuccess(data, page);
    }

    @Override
    public void onErrorInfo(String message, int code) {
        super.onErrorInfo(message, code);
        // A failed load more gives its page back, so that the next pull asks for it again.
        if (!refreshLayout.isRefreshing()) {
            currentPage--;
        }
        // The layout learns of the failure only after the page count has been corrected.
        refreshLayout.onError();
    }

    @Override
    public void onError(String message) {
        // Failures without a code reach onErrorInfo with -1.
        onErrorInfo(message, -1);
    }
}
