/*
 * Tests the goods screens fed by the test server. These are the ad list for a code, the image
 * pager and its arrows, the toast for goods without images, and the detail page with its hand-off
 * to the spec sheet. Each test builds its activity with an extra and waits for server data to
 * appear. It then checks views and the intent the screen started.
 */
package com.pelredor.space.rock.goods;

import static com.pelredor.space.rock.goods.Ui.click;
import static com.pelredor.space.rock.goods.Ui.count;
import static com.pelredor.space.rock.goods.Ui.intent;
import static com.pelredor.space.rock.TestShop.row;
import static com.pelredor.space.rock.goods.Ui.started;
import static com.pelredor.space.rock.TestShop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.ImageShowActivity;
import com.pelredor.space.rock.activity.shopping.BottomActivity;
import com.pelredor.space.rock.activity.shopping.ShoppingDetailActivity;
import com.pelredor.space.rock.activity.shopping.ShoppingShowActivity;
import com.pelredor.space.rock.model.ShoppingDetailResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void showActivityListsTheAdsOfItsCode() {
        ShoppingShowActivity a = Robolectric.buildActivity(ShoppingShowActivity.class,
                intent(ShoppingShowActivity.class).putExtra("dip", "DBTJ")).setup().get();
        // Code DBTJ has three ads; row 1 opens the images of goods 1004.
        TestShop.waitFor(() -> count(a, R.id.shopping_show_recycler_view) == 3);
        assertEquals("案例", text(a, R.id.shopping_show_title));
        click(row(a.findViewById(R.id.shopping_show_recycler_view), 1));
        assertEquals(1004, started(a, ImageShowActivity.class).getIntExtra("id", 0));
    }

    /** The previous arrow hides on the first image, the next arrow on the last. */
    @Test
    public void imageShowArrowsHideAtTheEnds() {
        ImageShowActivity a = Robolectric.buildActivity(ImageShowActivity.class,
                intent(ImageShowActivity.class).putExtra("id", 1004)).setup().get();
        TestShop.waitFor(() -> count(a, R.id.image_view_page) == 3);
        ViewPager pager = a.findViewById(R.id.image_view_page);
        View last = a.findViewById(R.id.iv_last_page);
        View next = a.findViewById(R.id.iv_next_page);
        // Each step is {page, previous-arrow visibility, next-arrow visibility}. The steps go
        // forward from page 0 to 2, then back to 0.
        int[][] steps = {{0, View.INVISIBLE, View.VISIBLE}, {1, View.VISIBLE, View.VISIBLE}, {2, View.VISIBLE, View.INVISIBLE},
                {1, View.VISIBLE, View.VISIBLE}, {0, View.INVISIBLE, View.VISIBLE}};
        for (int i = 0; i < steps.length; i++) {
            // A move to a higher page taps next and a lower one taps previous; step 0 only checks
            // the opening state.
            if (i > 0) click(steps[i][0] > steps[i - 1][0] ? next : last);
            assertEquals(steps[i][0], pager.getCurrentItem());
            assertEquals("last at " + i, steps[i][1], last.getVisibility());
            assertEquals("next at " + i, steps[i][2], next.getVisibility());
        }
    }

    @Test
    public void imageShowSaysWhenTheGoodsHasNoImages() {
        ImageShowActivity a = Robolectric.buildActivity(ImageShowActivity.class,
                intent(ImageShowActivity.class).putExtra("id", 1011)).setup().get();
        // Goods 1011 has no images, so the toast is the only sign and the pager stays empty.
        TestShop.waitFor(() -> "暂无图片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(a, R.id.image_view_page));
    }

    @Test
    public void detailShowsTheGoodsAndHandsItToTheSheet() {
        ShoppingDetailActivity a = Robolectric.buildActivity(ShoppingDetailActivity.class,
                intent(ShoppingDetailActivity.class).putExtra("id", 1001)).setup().get();
        TestShop.waitFor(() -> "岩石手机 X".equals(text(a, R.id.tv_shopping_name)));
        // The detail price uses two spaces after ¥, unlike the single space of the sheet's SKU
        // prices.
        assertEquals("¥  1999.0", text(a, R.id.tv_shopping_price));
        assertEquals(3, count(a, R.id.shopping_banner));
        // The description is loaded as HTML data. Its text must be present and its images sized to
        // full width with auto height.
        String html = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("岩石手机 X，大屏长续航") && html.contains("width=\"100%\" height=\"auto\""));

        click(a.findViewById(R.id.rl_type_layout));
        // The sheet receives the whole detail response, including all four SKUs.
        ShoppingDetailResponse resp = (ShoppingDetailResponse) started(a, BottomActivity.class).getSerializableExtra("resp");
        assertEquals(1001, resp.getId());
        assertEquals(4, resp.getSpecsSku().size());
    }
}
