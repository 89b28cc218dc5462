/*
 * Drives CarActivity, the cart screen, against the shop server with a fresh user per test. Each
 * test seeds cart lines by goods id and colour through Shop.addToCart before calling open().
 * open() registers a collector for cart-size broadcasts, builds the activity and waits for the
 * first broadcast as the sign that loading has finished. Clicks on the row and footer controls are
 * then checked through the delete-count label, toasts, the intents started and the count the
 * server holds.
 */
package com.pelredor.space.rock.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.mine.CarActivity;
import com.pelredor.space.rock.activity.shopping.OrderActivity;
import com.pelredor.space.rock.activity.shopping.ShoppingDetailActivity;
import com.pelredor.space.rock.model.ShopModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarActivityTest {

    /**
     * Cart sizes broadcast since open(), in arrival order; get(0) comes from loading, and the
     * delete test expects a second entry afterwards.
     */
    private List<Integer> sizes;
    private CarActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestShop.freshUser();
    }

    private void open() {
        sizes = TestShop.cartSizes(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(CarActivity.class).setup().get();
        list = activity.findViewById(R.id.car_recycle_view);
        // The collector is registered before the activity is built, so a broadcast sent during
        // setup is still caught.
        TestShop.waitFor(() -> !sizes.isEmpty());
    }

    private static int serverCount() {
        // Count on the first cart record from page 1 (page size 100), read with a blocking
        // request; it throws if the cart is empty.
        return TestShop.api().getCarList(1, 100).blockingFirst().getRecords().get(0).getNumber();
    }

    @Test
    public void choosesCountsPaysOpensAndDeletes() {
        Shop.addToCart(1003, "黑色");
        Shop.addToCart(1006, "蓝色");
        open();
        // Two distinct goods give a first broadcast of 2, and the shop header shows the store
        // name.
        assertEquals(2, (int) sizes.get(0));
        assertEquals("岩石官方旗舰店", TestShop.text(activity, R.id.tv_shop_name));
        View row = TestShop.row(list, 0);

        // tv_add raises the first line to 2 on the server; waitFor polls serverCount, one blocking
        // request per round, until the count reaches 2.
        row.findViewById(R.id.tv_add).performClick();
        TestShop.waitFor(() -> serverCount() == 2);
        row.findViewById(R.id.iv_item_chose).performClick();
        assertEquals("删除 (1)", TestShop.text(activity, R.id.tv_delete));

        // Pay passes only the chosen lines as ShopModels under shopModel. Here that is goods 1003
        // with count 2 and price 59900.0.
        activity.findViewById(R.id.tv_pay).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ShopModel> models = (List<ShopModel>) order.getSerializableExtra("shopModel");
        assertEquals(1, models.size());
        assertEquals(1003, models.get(0).getGoodsId());
        assertEquals(2, models.get(0).getGoodsNumber());
        assertEquals(59900.0, models.get(0).getPrice(), 0);

        // Tapping the row body opens ShoppingDetailActivity with the goods id under id.
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShoppingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1003, detail.getIntExtra("id", 0));

        // Deleting the chosen 1003 line brings a second broadcast with size 1. The remaining row
        // is the 1006 case, and the chosen count resets to 0.
        activity.findViewById(R.id.tv_delete).performClick();
        TestShop.waitFor(() -> sizes.size() == 2);
        assertEquals(1, (int) sizes.get(1));
        assertEquals("平板保护套", TestShop.text(TestShop.row(list, 0), R.id.tv_name));
        assertEquals("删除 (0)", TestShop.text(activity, R.id.tv_delete));
    }

    /** The icon shows unchecked at first and after one row is unchecked: a tap then selects all. */
    @Test
    public void selectAllIconChecksAllWhenItShowsUnchecked() {
        Shop.addToCart(1003, "黑色");
        Shop.addToCart(1006, "蓝色");
        open();
        // Counts traced: first tap 2, unchecking one row 1, tapping the icon again 2 rather than
        // 0, and a final tap 0.
        View all = activity.findViewById(R.id.iv_shop_chose);
        all.performClick();
        assertEquals("删除 (2)", TestShop.text(activity, R.id.tv_delete));
        TestShop.row(list, 0).findViewById(R.id.iv_item_chose).performClick();
        assertEquals("删除 (1)", TestShop.text(activity, R.id.tv_delete));
        all.performClick();
        assertEquals("删除 (2)", TestShop.text(activity, R.id.tv_delete));
        all.performClick();
        assertEquals("删除 (0)", TestShop.text(activity, R.id.tv_delete));
    }

    @Test
    public void countStaysAtOneAndNothingChosenIsRefused() {
        Shop.addToCart(1003, "黑色");
        open();
        // Minus at count 1 is refused with a toast, and the shown count stays 1.
        TestShop.row(list, 0).findViewById(R.id.tv_minus).performClick();
        assertEquals("数量不能少于1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", TestShop.text(TestShop.row(list, 0), R.id.tv_num));

        // With nothing chosen, both pay and delete only show a toast; no screen starts and the
        // server count stays 1.
        activity.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择支付商品", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, serverCount());
    }

    @Test
    public void payingSkipsInactiveGoods() {
        // Goods 1012 is expected to be off sale: pay shows a toast naming it as 已下架 (off sale) and
        // passes only 1006 on.
        Shop.addToCart(1012, "白色");
        Shop.addToCart(1006, "蓝色");
        open();
        // Both lines are chosen, so the dropping of 1012 happens at pay time and not through the
        // selection.
        TestShop.row(list, 0).findViewById(R.id.iv_item_chose).performClick();
        TestShop.row(list, 1).findViewById(R.id.iv_item_chose).performClick();

        activity.findViewById(R.id.tv_pay).performClick();
        assertEquals("商品旧款榨汁机已下架", ShadowToast.getTextOfLatestToast());
        @SuppressWarnings("unchecked")
        List<ShopModel> models = (List<ShopModel>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("shopModel");
        assertEquals(1, models.size());
        assertEquals(1006, models.get(0).getGoodsId());
    }
}
