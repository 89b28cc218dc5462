/*
 * Drives the grid demo against the test server. It covers the first page of ten items in two
 * columns, load-more paging, a refresh back to page one, the empty view and failing requests. It
 * reuses the drag, first-row and failing-presenter helpers of DemoListActivityTest. Each test
 * starts from an activity whose opening refresh has ended.
 */
package com.pelredor.space.rock.demo.activity;

import static com.pelredor.space.rock.demo.activity.DemoListActivityTest.firstRowText;
import static com.pelredor.space.rock.demo.activity.DemoListActivityTest.pull;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.GridLayoutManager;

import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.demo.contract.DemoListActivityContract;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoGridActivityTest {

    DemoGridActivity activity;

    @Before
    public void setUp() {
        TestShop.start();
        activity = Robolectric.buildActivity(DemoGridActivity.class).setup().get();
        // Every test relies on page one already being in the adapter when it begins.
        TestShop.waitFor(() -> !activity.refreshLayout.isRefreshing());
    }

    private void waitForSize(int size) {
        TestShop.waitFor(() -> activity.mAdapter.getData().size() == size);
    }

    @Test
    public void showsFirstPageInTwoColumns() {
        assertEquals(2, ((GridLayoutManager) activity.gridView.getLayoutManager()).getSpanCount());
        assertEquals(10, activity.mAdapter.getData().size());
        assertEquals("示例条目 1", firstRowText(activity.gridView));
    }

    @Test
    public void loadMoreAppendsUntilShortPageAndRefreshStartsAgain() {
        // Each upward pull asks for the next page: 10 items become 20, then 25. The short third
        // page ends paging, so the third pull leaves currentPage at 3.
        pull(activity.refreshLayout, -300);
        waitForSize(20);
        assertEquals("示例条目 11", activity.mAdapter.getData().get(10).getTitle());
        pull(activity.refreshLayout, -300);
        waitForSize(25);
        pull(activity.refreshLayout, -300);
        assertEquals(3, activity.currentPage);

        // A downward pull resets currentPage to 1 at once and replaces the data with the first ten
        // items, so the next load-more goes to page 2 again.
        pull(activity.refreshLayout, 300);
        assertEquals(1, activity.currentPage);
        waitForSize(10);
        assertEquals("示例条目 1", activity.mAdapter.getData().get(0).getTitle());
        pull(activity.refreshLayout, -300);
        assertEquals(2, activity.currentPage);
    }

    @Test
    public void emptyFirstPageShowsEmptyViewAndStopsLoadMore() {
        // Calls the success callback directly with an empty page 1; after it, a load-more pull
        // must not move past page 1.
        activity.getDataSuccess(new ArrayList<>(), 1);
        assertEquals("暂无数据", firstRowText(activity.gridView));
        pull(activity.refreshLayout, -300);
        assertEquals(1, activity.currentPage);
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgainAndAFailedRefreshEnds() {
        // Kept so the working presenter can be put back after the failing one has been tried.
        DemoListActivityContract.Presenter good = activity.presenter;
        DemoListActivityContract.Presenter failing = DemoListActivityTest.failing(activity);
        activity.presenter = failing;
        // The failed load-more sets currentPage back to 1. The next pull, through the good
        // presenter, therefore asks for page 2 again and appends items 11 to 20.
        pull(activity.refreshLayout, -300);
        TestShop.waitFor(() -> activity.currentPage == 1);
        activity.presenter = good;
        pull(activity.refreshLayout, -300);
        waitForSize(20);
        assertEquals("示例条目 11", activity.mAdapter.getData().get(10).getTitle());

        activity.presenter = failing;
        // A refresh through the failing presenter must still end, which the wait below checks.
        activity.refreshLayout.autoRefresh();
        TestShop.waitFor(() -> !activity.refreshLayout.isRefreshing());
    }
}
