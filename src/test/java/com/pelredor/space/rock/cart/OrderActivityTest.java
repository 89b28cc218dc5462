/*
 * Drives OrderActivity, the order confirmation screen, with two goods passed as ShopModel extras
 * and a fresh user per test. The screen loads the default address from the shop server. The tests
 * check the address labels, the total, the goods list and the hand-off to PayActivity. They also
 * cover the case with no default address, where results from the address screens are fed back
 * through receiveResult.
 */
package com.pelredor.space.rock.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.mine.AddressActivity;
import com.pelredor.space.rock.activity.mine.OptionAddressActivity;
import com.pelredor.space.rock.activity.shopping.OrderActivity;
import com.pelredor.space.rock.activity.shopping.PayActivity;
import com.pelredor.space.rock.model.ShopModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Before
    public void setUp() {
        TestShop.freshUser();
    }

    private static OrderActivity open() {
        // Two lines: goods 1003 with count 2 at 59900.0, and goods 1006 with count 1 at 1990.0;
        // prices are in hundredths of the shown amount.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("shopModel",
                new ArrayList<>(Arrays.asList(new ShopModel("降噪耳机", 1, 1, 1003, 2, "黑色", 59900.0, "cover"),
                        new ShopModel("平板保护套", 1, 1, 1006, 1, "蓝色", 1990.0, "cover"))));
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    @Test
    public void ordersTheGoodsAtTheDefaultAddress() {
        // Only 张三 is added with status 2, and the screen shows that address even though 李四 was
        // added first.
        Shop.addAddress("李四", 1);
        Shop.addAddress("张三", 2);
        OrderActivity activity = open();
        // The person label fills in once the address reply arrives; it joins name and phone with
        // four spaces.
        TestShop.waitFor(() -> TestShop.text(activity, R.id.tv_person).length() > 0);
        assertEquals("张三    13800000000", TestShop.text(activity, R.id.tv_person));
        assertEquals("广东省广州市天河区-体育西路1-2号", TestShop.text(activity, R.id.tv_address));
        // Total: 2 × 59900 + 1 × 1990 = 121790, shown as 1217.90; the second row shows 1990 as ¥
        // 19.9.
        assertEquals("1217.90", TestShop.text(activity, R.id.tv_price));
        RecyclerView goods = activity.findViewById(R.id.order_recycler_view);
        assertEquals(2, goods.getAdapter().getItemCount());
        assertEquals("¥ 19.9", TestShop.text(TestShop.row(goods, 1), R.id.tv_detail_price));

        // Placing the order is asynchronous, so the test waits for a started intent; PayActivity
        // receives the total as money and an order number that the server can look up.
        activity.findViewById(R.id.tv_order).performClick();
        TestShop.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1217.9, pay.getDoubleExtra("money", 0), 1e-9);
        String orderNo = pay.getStringExtra("orderNo");
        assertEquals(orderNo, TestShop.api().orderDetail(orderNo).blockingFirst().getOrderSequence());
    }

    @Test
    public void withoutADefaultAddressItAddsOrChoosesOne() {
        OrderActivity activity = open();
        View add = activity.findViewById(R.id.tv_add_address);
        // With no address, placing the order is refused with the toast 请选择地址.
        activity.findViewById(R.id.tv_order).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        // While the user has no addresses, tv_add_address starts OptionAddressActivity for a
        // result with add=1.
        add.performClick();
        ShadowActivity.IntentForResult adding = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OptionAddressActivity.class.getName(), adding.intent.getComponent().getClassName());
        assertEquals("1", adding.intent.getStringExtra("add"));

        // Once an address exists and the add screen reports RESULT_OK, the label changes to 请选择地址,
        // and the next tap starts AddressActivity with add=2 to choose an address.
        int id = Shop.addAddress("李四", 1);
        shadowOf(activity).receiveResult(adding.intent, Activity.RESULT_OK, null);
        TestShop.waitFor(() -> TestShop.text(activity, R.id.tv_add_address).equals("请选择地址"));
        add.performClick();
        ShadowActivity.IntentForResult choosing = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), choosing.intent.getComponent().getClassName());
        assertEquals("2", choosing.intent.getStringExtra("add"));

        // Returning the chosen id under addressId fills the address labels and hides the add link.
        shadowOf(activity).receiveResult(choosing.intent, Activity.RESULT_OK, new Intent().putExtra("addressId", id));
        TestShop.waitFor(() -> TestShop.text(activity, R.id.tv_person).startsWith("李四"));
        assertEquals(View.GONE, add.getVisibility());
    }
}
