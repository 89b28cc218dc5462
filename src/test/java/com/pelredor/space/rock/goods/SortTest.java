/*
 * Tests the three category screens against the test server. These are SortActivity with its left
 * entries and right children, SortItemActivity with its tag strip and goods grid, and
 * FrontActivity with the goods of one tag. Each test builds its screen with the extras the home
 * tab passes and waits for server data. It then checks rows, toasts and the next started screen.
 */
package com.pelredor.space.rock.goods;

import static com.pelredor.space.rock.goods.Ui.click;
import static com.pelredor.space.rock.goods.Ui.count;
import static com.pelredor.space.rock.goods.Ui.intent;
import static com.pelredor.space.rock.TestShop.row;
import static com.pelredor.space.rock.goods.Ui.started;
import static com.pelredor.space.rock.TestShop.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.shopping.ShoppingDetailActivity;
import com.pelredor.space.rock.activity.sort.FrontActivity;
import com.pelredor.space.rock.activity.sort.SortActivity;
import com.pelredor.space.rock.activity.sort.SortItemActivity;
import com.pelredor.space.rock.adapter.sort.RightListAdapter;
import com.pelredor.space.rock.adapter.sort.ShoppingItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SortTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    /** Category 13's entry "pos" checked with its children; a childless entry says so. */
    @Test
    public void sortActivityChecksPosAndShowsItsChildren() {
        SortActivity a = Robolectric.buildActivity(SortActivity.class, intent(SortActivity.class).putExtra("pos", 3)).setup().get();
        // Entry 3 is category 13, whose two children fill the right list.
        TestShop.waitFor(() -> count(a, R.id.sort_right_recycler_view) == 2);
        assertEquals("分类", text(a, R.id.tv_title));
        for (int i = 0; i < 10; i++) {
            // Only the checked left entry has a white background; each of the ten rows is compared
            // against that.
            int bg = ((ColorDrawable) row(a.findViewById(R.id.sort_left_recycle_view), i).findViewById(2).getBackground()).getColor();
            assertEquals(i == 3, bg == a.getResources().getColor(R.color.white));
        }

        // A childless entry empties the right list and shows the 暂无数据 toast.
        click(row(a.findViewById(R.id.sort_left_recycle_view), 8).findViewById(2));   // 前沿科技 has no children
        TestShop.waitFor(() -> count(a, R.id.sort_right_recycler_view) == 0);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        click(row(a.findViewById(R.id.sort_left_recycle_view), 1).findViewById(2));
        TestShop.waitFor(() -> count(a, R.id.sort_right_recycler_view) == 2);
        RecyclerView right = a.findViewById(R.id.sort_right_recycler_view);
        // Entry 1's first child, 笔记本 with id 1121, is read from the adapter data and then passed
        // on as name and checkId.
        assertEquals("笔记本", ((RightListAdapter) right.getAdapter()).getMData().get(0).getName());
        click(row(right, 0));
        Intent next = started(a, SortItemActivity.class);
        assertEquals("笔记本", next.getStringExtra("name"));
        assertEquals(1121, next.getIntExtra("checkId", 0));
    }

    /** Tags in a strip, the first tag's goods in the grid, another tag's goods when it is tapped. */
    @Test
    public void sortItemActivitySwitchesGoodsByTag() {
        // With checkId 24, the strip holds three tags and the grid starts with the first tag's
        // goods, led by 1005.
        Intent in = intent(SortItemActivity.class).putExtra("name", "商城分类").putExtra("checkId", 24);
        SortItemActivity a = Robolectric.buildActivity(SortItemActivity.class, in).setup().get();
        TestShop.waitFor(() -> count(a, R.id.item_recycler_view) == 3 && firstGoods(a) == 1005);
        assertEquals("商城分类", text(a, R.id.sort_item_title));
        assertEquals(3, count(a, R.id.shopping_recycler_view));
        // 1008 costs 1990 cents
        assertEquals("¥ 19.9", text(row(a.findViewById(R.id.shopping_recycler_view), 2), R.id.tv_price));

        // Tag 2 loads goods led by 1006 and moves the underline from tag 0 to tag 2.
        click(row(a.findViewById(R.id.item_recycler_view), 2).findViewById(R.id.tv_name));
        TestShop.waitFor(() -> firstGoods(a) == 1006);
        assertEquals(View.VISIBLE, row(a.findViewById(R.id.item_recycler_view), 2).findViewById(R.id.tv_line).getVisibility());
        assertEquals(View.INVISIBLE, row(a.findViewById(R.id.item_recycler_view), 0).findViewById(R.id.tv_line).getVisibility());
        click(row(a.findViewById(R.id.shopping_recycler_view), 0));
        assertEquals(1006, started(a, ShoppingDetailActivity.class).getIntExtra("id", 0));

        // Tag 1 has no goods: the grid empties and 暂无数据 is toasted.
        click(row(a.findViewById(R.id.item_recycler_view), 1).findViewById(R.id.tv_name));   // no goods under 新品
        TestShop.waitFor(() -> count(a, R.id.shopping_recycler_view) == 0);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    /** Category 1111 has one goods under tag 2 (新品): 1002. */
    @Test
    public void frontActivityShowsTag2OfTheCategoryItIsGiven() {
        FrontActivity a = Robolectric.buildActivity(FrontActivity.class, intent(FrontActivity.class).putExtra("id", 1111)).setup().get();
        TestShop.waitFor(() -> count(a, R.id.rv_shopping) >= 0);
        assertEquals(1, count(a, R.id.rv_shopping));
        // Tapping the only goods opens its detail screen with id 1002.
        click(row(a.findViewById(R.id.rv_shopping), 0));
        assertEquals(1002, started(a, ShoppingDetailActivity.class).getIntExtra("id", 0));
    }

    private static int firstGoods(SortItemActivity a) {
        RecyclerView grid = a.findViewById(R.id.shopping_recycler_view);
        // Returns 0 while the grid has no adapter or no rows, so waits can poll before data
        // arrives.
        if (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0) return 0;
        return ((ShoppingItemAdapter) grid.getAdapter()).getMData().get(0).getId();
    }
}
