/*
 * Opens the share list and income list screens for a seeded developer and for a new user, then
 * checks either the rows or the empty-list toast. listOf waits for each list's adapter, so rows
 * are read only once the screen's reply has filled the list.
 */
package com.pelredor.space.rock.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.cause.InComeActivity;
import com.pelredor.space.rock.activity.cause.MyShareActivity;
import com.pelredor.space.rock.base.BaseActivity;
import com.pelredor.space.rock.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CauseListsTest {

    /**
     * Builds and starts the screen, takes the first RecyclerView under its window, and waits until
     * an adapter is attached, which is the signal that the list has been filled.
     */
    private static RecyclerView listOf(Class<? extends BaseActivity> screen) {
        BaseActivity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = TestShop.views(activity.getWindow().getDecorView(), RecyclerView.class, null).get(0);
        TestShop.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void myShareListsTheUsersBoundToTheCode() {
        TestShop.start();
        TestShop.login("13800138000");
        RecyclerView list = listOf(MyShareActivity.class);
        // The seeded account may be in any row, so this check does not depend on row order.
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            found |= TestShop.text(TestShop.row(list, i), R.id.tv_name).equals("小石");
        }
        assertTrue(found);
    }

    @Test
    public void incomeShowsIncomingRowsWithPlusAndTheOtherPartyOutgoingWithMinusAndTheUser() {
        TestShop.start();
        TestShop.login("13800138000");
        // The nickname is stored before the screen opens because outgoing rows show the user's own
        // name from this setting.
        SharedPreferenceUtils.putValue(RuntimeEnvironment.getApplication(), "name", "我自己");
        RecyclerView list = listOf(InComeActivity.class);
        // Row 0 is the outgoing withdrawal and row 1 the incoming payment, so the order of rows is
        // part of what is checked.
        View out = TestShop.row(list, 0);
        assertEquals("- 5.0", TestShop.text(out, R.id.tv_account));
        assertEquals("我自己", TestShop.text(out, R.id.tv_name));
        assertEquals("提现", TestShop.text(out, R.id.tv_content));
        View in = TestShop.row(list, 1);
        assertEquals("+ 15.0", TestShop.text(in, R.id.tv_account));
        assertEquals("小石", TestShop.text(in, R.id.tv_name));
        assertEquals("2026-12-01 10:00:00", TestShop.text(in, R.id.tv_time));
    }

    @Test
    public void emptyListsSayNoData() {
        TestShop.freshUser();
        assertEquals(0, listOf(MyShareActivity.class).getAdapter().getItemCount());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record means the second assertion proves the income screen raised its
        // own toast, not that the earlier one is still the latest.
        ShadowToast.reset();
        assertEquals(0, listOf(InComeActivity.class).getAdapter().getItemCount());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
