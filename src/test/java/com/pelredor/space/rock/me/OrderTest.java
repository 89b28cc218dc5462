/*
 * Gives a fresh user one pending order made directly through the API, then checks the order list
 * screen and the order details screen against it, including the hand-off to payment. setUp creates
 * the address first because the order refers to the id the server assigned to it.
 */
package com.pelredor.space.rock.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.activity.mine.OrderDetailsActivity;
import com.pelredor.space.rock.activity.mine.OrderListActivity;
import com.pelredor.space.rock.activity.shopping.PayActivity;
import com.pelredor.space.rock.model.AddAddressParam;
import com.pelredor.space.rock.model.AddressListResponse;
import com.pelredor.space.rock.model.OrderParam;
import com.pelredor.space.rock.TestShop;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * The order number returned by the order call; it is used to match the list row, the details
     * and the extras of started screens.
     */
    private String orderNo;

    /** A fresh user with one pending order: two headphones (599.00 each) to 王五. */
    @Before
    public void setUp() {
        TestShop.freshUser();
        TestShop.api().addAddress(new AddAddressParam("上海市-南京路1号", "", "13700000000", "王五", 1)).blockingFirst();
        // The address list is read back because the server assigns the id; for a fresh user it
        // holds only this address.
        List<AddressListResponse> addresses = TestShop.api().getAddressList().blockingFirst();
        // One order line with goods id 1003, quantity 2 and a colour option; the reply's message
        // field carries the new order number.
        orderNo = TestShop.api().order(new OrderParam(Collections.singletonList(new OrderParam.ItemOrders(
                addresses.get(0).getId(), "", "", 1, 1, Collections.singletonList(
                new OrderParam.ItemOrders.ItemGoodsBean(1003, 2, "黑色")))))).blockingFirst().getMsg();
    }

    @Test
    public void theListShowsTheOrdersAndOpensTheirDetails() {
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView list = TestShop.views(activity.getWindow().getDecorView(), RecyclerView.class, null).get(0);
        // The list adapter stays null until the reply arrives, so waiting on it keeps the row
        // lookup from failing.
        TestShop.waitFor(() -> list.getAdapter() != null);
        View row = TestShop.row(list, 0);
        // The row's texts are read by the literal ids 1 and 2, as they appear in the row layout.
        assertEquals("订单编号: " + orderNo, TestShop.text(row, 1));
        assertEquals("未支付", TestShop.text(row, 2));
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("orderNo"));
    }

    @Test
    public void theDetailsShowTheOrderAndAPendingOneOpensPayment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderNo", orderNo);
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // The state text stays empty until the details reply fills the screen.
        TestShop.waitFor(() -> TestShop.text(activity, R.id.tv_order_state).length() > 0);
        assertEquals("王五", TestShop.text(activity, R.id.tv_detail_name));
        assertEquals("13700000000", TestShop.text(activity, R.id.tv_detail_number));
        assertEquals("上海市-南京路1号", TestShop.text(activity, R.id.tv_detail_address));
        View goods = TestShop.row(activity.findViewById(R.id.item_recycler_view), 0);
        assertEquals("降噪耳机", TestShop.text(goods, R.id.tv_detail_title));
        assertEquals("x 2", TestShop.text(goods, R.id.tv_detail_num));
        assertEquals("订单编号: " + orderNo, TestShop.text(activity, R.id.tv_order_number));
        assertEquals("实付款:", TestShop.text(activity, R.id.tv_real_pay));
        // A pending order shows the pending state text, and clicking that text starts payment.
        assertEquals("待支付", TestShop.text(activity, R.id.tv_order_state));

        activity.findViewById(R.id.tv_order_state).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderNo, pay.getStringExtra("orderNo"));
        // The amount is 2 × 599.00 = 1198.00, compared as a double with a tolerance of 0.001.
        assertEquals(1198.0, pay.getDoubleExtra("money", 0), 0.001);
    }
}
