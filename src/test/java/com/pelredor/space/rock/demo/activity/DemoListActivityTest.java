/*
 * Tests the list demo screen and holds helpers the grid test shares. The helpers are a synthetic
 * drag on the refresh layout, the text of a list's first row, and a presenter whose requests go to
 * a path the test server lacks. Each test opens the activity itself, so failedRefreshEnds can
 * change Apis.BASE_URL before the first request. Each change of BASE_URL is followed by
 * TestShop.start() in a finally block.
 */
package com.pelredor.space.rock.demo.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.demo.contract.DemoListActivityContract;
import com.pelredor.space.rock.demo.presenter.DemoListActivityPresenter;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoListActivityTest {

    DemoListActivity activity;

    @Before
    public void setUp() {
        TestShop.start();
    }

    /** A finger drag of dy pixels on the refresh layout: down pulls refresh, up pulls load more. */
    static void pull(View layout, float dy) {
        // All three events use x=10 and start at y=300. A negative dy moves the finger up (load
        // more) and a positive dy moves it down (refresh); with dy -300 the finger ends at y=0.
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    /** The text of the first row the list shows. */
    static String firstRowText(RecyclerView list) {
        // Runs pending main-looper work so the list has bound its children before child 0 is read.
        shadowOf(getMainLooper()).idle();
        View row = list.getChildAt(0);
        // The empty view is itself a TextView, while a data row keeps its title in R.id.textView;
        // the cast picks whichever the first child is.
        return (row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.textView)).getText().toString();
    }

    /** A presenter for the view whose every request fails: its server path doesn't exist. */
    static DemoListActivityContract.Presenter failing(DemoListActivityContract.View view) {
        // The presenter is built while BASE_URL points at the missing path, and the tests rely on
        // its requests failing.
        Apis.BASE_URL = TestShop.server().baseUrl() + "missing/";
        try {
            DemoListActivityContract.Presenter presenter = new DemoListActivityPresenter();
            presenter.takeView(view);
            return presenter;
        } finally {
            // Runs even if takeView throws, so the changed BASE_URL does not outlast this helper.
            TestShop.start();
        }
    }

    private void open() {
        activity = Robolectric.buildActivity(DemoListActivity.class).setup().get();
        // The opening refresh may succeed or fail; either way the test waits until it has stopped.
        TestShop.waitFor(() -> !activity.refreshLayout.isRefreshing());
    }

    private void waitForSize(int size) {
        TestShop.waitFor(() -> activity.mAdapter.getData().size() == size);
    }

    private RecyclerView list() {
        // The list is read as the refresh layout's first child.
        return (RecyclerView) activity.refreshLayout.getChildAt(0);
    }

    @Test
    public void showsFirstPageAndToastsTappedTitle() {
        open();
        assertEquals(10, activity.mAdapter.getData().size());
        assertEquals("示例条目 1", firstRowText(list()));
        // Tapping a row must toast that row's title.
        list().getChildAt(0).performClick();
        assertEquals("示例条目 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadMoreAppendsUntilShortPageAndRefreshStartsAgain() {
        open();
        pull(activity.refreshLayout, -300);
        waitForSize(20);
        assertEquals("示例条目 11", activity.mAdapter.getData().get(10).getTitle());
        pull(activity.refreshLayout, -300);
        waitForSize(25);
        // The short third page ends loading: a further pull asks for nothing.
        pull(activity.refreshLayout, -300);
        // Still 3: the short page stopped paging, so this pull asked for nothing.
        assertEquals(3, activity.currentPage);

        // A refresh sets currentPage to 1 before its data arrives, then restores the first ten
        // items.
        pull(activity.refreshLayout, 300);
        assertEquals(1, activity.currentPage);
        waitForSize(10);
        assertEquals("示例条目 1", activity.mAdapter.getData().get(0).getTitle());
        pull(activity.refreshLayout, -300);
        assertEquals(2, activity.currentPage);
    }

    @Test
    public void emptyResultShowsEmptyView() {
        open();
        // Bypasses the server by passing an empty first page straight to the view.
        activity.getDataSuccess(new ArrayList<>(), 1);
        assertEquals("暂无数据", firstRowText(list()));
    }

    @Test
    public void failedRefreshEnds() {
        // Set before open() so even the opening refresh fails. The adapter must stay empty and the
        // refresh must still end.
        Apis.BASE_URL = TestShop.server().baseUrl() + "missing/";
        try {
            open();
            assertTrue(activity.mAdapter.getData().isEmpty());
        } finally {
            TestShop.start();
        }
    }

    @Test
    public void aFailedLoadMoreEndsAndItsPageIsAskedForAgain() {
        open();
        DemoListActivityContract.Presenter good = activity.presenter;
        // Only load-more goes through the failing presenter, because the first page was already
        // loaded by the good one.
        activity.presenter = failing(activity);
        pull(activity.refreshLayout, -300);
        // A failed load-more falls back to page 1, so the next pull asks for page 2 again.
        TestShop.waitFor(() -> activity.currentPage == 1);
        activity.presenter = good;
        pull(activity.refreshLayout, -300);
        waitForSize(20);
        assertEquals("示例条目 11", activity.mAdapter.getData().get(10).getTitle());
    }
}
