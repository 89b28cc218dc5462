/*
 * Tests the home tab of the main screen and the category tab it leads to. setUp waits until the
 * banner, category grid, strip and ad list all hold server data. Tests find the category tab
 * through second(). It returns null until a SecondFragment has a view, so each wait checks for it
 * before items are read.
 */
package com.pelredor.space.rock.goods;

import static com.pelredor.space.rock.goods.Ui.click;
import static com.pelredor.space.rock.goods.Ui.count;
import static com.pelredor.space.rock.TestShop.row;
import static com.pelredor.space.rock.goods.Ui.started;
import static com.pelredor.space.rock.TestShop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.pelredor.space.rock.MainActivity;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.shopping.ShoppingDetailActivity;
import com.pelredor.space.rock.activity.shopping.ShoppingShowActivity;
import com.pelredor.space.rock.activity.sort.FrontActivity;
import com.pelredor.space.rock.activity.sort.SortActivity;
import com.pelredor.space.rock.activity.sort.SortItemActivity;
import com.pelredor.space.rock.fragment.SecondFragment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestShop.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestShop.waitFor(() -> count(main, R.id.banner) == 3 && count(main, R.id.recycler_view) == 10
                && count(main, R.id.sort_item_recycler_view) == 4 && count(main, R.id.adv_recycler_view) == 3);
    }

    @Test
    public void homeTabOpensItsScreens() {
        // Grid row 3 opens the category screen with pos 3. SortTest shows that pos 3 checks the
        // fourth left entry.
        click(row(main.findViewById(R.id.recycler_view), 3).findViewById(1));
        assertEquals(3, started(main, SortActivity.class).getIntExtra("pos", -1));

        click(main.findViewById(R.id.iv_sort_before));
        // The header arrow opens FrontActivity for category 126.
        assertEquals(126, started(main, FrontActivity.class).getIntExtra("id", 0));

        // Strip row 0 reads 案例 and opens the ad list with code DBTJ, the same code GoodsTest uses.
        assertEquals("案例", text(row(main.findViewById(R.id.sort_item_recycler_view), 0), 1));
        click(row(main.findViewById(R.id.sort_item_recycler_view), 0).findViewById(2));
        assertEquals("DBTJ", started(main, ShoppingShowActivity.class).getStringExtra("dip"));

        click(row(main.findViewById(R.id.adv_recycler_view), 0));
        assertEquals(1002, started(main, ShoppingDetailActivity.class).getIntExtra("id", 0));
    }

    /** Strip entry 2 is category 24's second child (家电, 242): the tab opens with it checked. */
    @Test
    public void stripEntrySwitchesToCategoryTabAtThatPosition() {
        // Strip entry 2 switches to the category tab instead of starting an activity. The wait
        // needs the tab's view and its two right-hand children.
        click(row(main.findViewById(R.id.sort_item_recycler_view), 2).findViewById(2));
        TestShop.waitFor(() -> second() != null && count(main, R.id.sort_right_recycler_view) == 2);

        SecondFragment tab = second();
        assertEquals(3, tab.getItems().size());
        for (int i = 0; i < 3; i++) {
            // Only entry 1 (242) is checked.
            assertEquals(i == 1, tab.getItems().get(i).isChecked());
        }
        click(row(main.findViewById(R.id.sort_right_recycler_view), 0));
        Intent next = started(main, SortItemActivity.class);
        assertEquals("电饭煲", next.getStringExtra("name"));
        // The first child of 242 is 电饭煲, with id 2421.
        assertEquals(2421, next.getIntExtra("checkId", 0));
    }

    /** From the bar, with no position chosen, the tab checks its first entry (数码, 241). */
    @Test
    public void categoryTabFromTheBarChecksItsFirstEntry() {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_second);
        TestShop.waitFor(() -> second() != null && count(main, R.id.sort_right_recycler_view) == 2);
        assertTrue(second().getItems().get(0).isChecked());
        // Opened from the bar, the tab's title is 全部分类, unlike SortActivity's 分类.
        assertEquals("全部分类", text(main, R.id.tv_title));
    }

    /** With fewer than nine home categories there is no header entry, and the grid still fills. */
    @Test
    public void fewerThanNineHomeCategoriesStillFillTheGrid() {
        // Takes the server's category map by reflection and removes four entries. A newly built
        // main screen must then settle at 6 grid rows.
        Map<Integer, Object> categories = ReflectionHelpers.getField(TestShop.server(), "categories");
        Map<Integer, Object> all = new LinkedHashMap<>(categories);
        categories.keySet().removeAll(Arrays.asList(116, 117, 118, 119));
        try {
            MainActivity few = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestShop.waitFor(() -> count(few, R.id.recycler_view) == 6);
        } finally {
            // Restored in finally so tests that run later see every category again.
            categories.clear();
            categories.putAll(all);
        }
    }

    /**
     * Scans the fragments for a SecondFragment whose view exists; returns null before that.
     */
    private SecondFragment second() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecondFragment && f.getView() != null) return (SecondFragment) f;
        }
        return null;
    }
}
