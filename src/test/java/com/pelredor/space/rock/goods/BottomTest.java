/*
 * Tests the spec sheet opened from the goods detail screen. It covers login checks on both
 * buttons, option choices setting the price, stock limits on quantity, adding to the cart and
 * buying. setUp opens detail for goods 1001, waits for its name, taps buy, and builds the sheet
 * from the very intent detail started. Every test therefore sees the serialized response the
 * detail screen passes on. tearDown logs out because several tests log in under their own numbers.
 */
package com.pelredor.space.rock.goods;

import static com.pelredor.space.rock.goods.Ui.click;
import static com.pelredor.space.rock.goods.Ui.intent;
import static com.pelredor.space.rock.TestShop.row;
import static com.pelredor.space.rock.goods.Ui.started;
import static com.pelredor.space.rock.TestShop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.LoginActivity;
import com.pelredor.space.rock.activity.mine.CarActivity;
import com.pelredor.space.rock.activity.shopping.BottomActivity;
import com.pelredor.space.rock.activity.shopping.OrderActivity;
import com.pelredor.space.rock.activity.shopping.ShoppingDetailActivity;
import com.pelredor.space.rock.model.ShopModel;
import com.pelredor.space.rock.model.ShoppingDetailResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Goods 1001: colour 红色/蓝色 by capacity 64G/128G; 红色,128G has 3 in stock, 蓝色,64G none. */
@RunWith(RobolectricTestRunner.class)
public class BottomTest {

    /**
     * Option positions inside each group's list: group 0 is colour and group 1 is capacity.
     */
    private static final int RED = 0, BLUE = 1, G64 = 0, G128 = 1;
    private BottomActivity sheet;
    /**
     * The intent detail started, kept so a test can rebuild the sheet with a changed response.
     */
    private Intent open;

    @Before
    public void setUp() {
        TestShop.start();
        ShoppingDetailActivity detail = Robolectric.buildActivity(ShoppingDetailActivity.class,
                intent(ShoppingDetailActivity.class).putExtra("id", 1001)).setup().get();
        TestShop.waitFor(() -> "岩石手机 X".equals(text(detail, R.id.tv_shopping_name)));
        click(detail.findViewById(R.id.tv_shopping_buy));
        open = started(detail, BottomActivity.class);
        sheet = Robolectric.buildActivity(BottomActivity.class, open).setup().get();
    }

    @After
    public void tearDown() {
        TestShop.logout();
    }

    @Test
    public void withoutTokenBothButtonsAskForLogin() {
        // Makes sure no token is held. Both buttons must then start LoginActivity even though
        // every group is chosen.
        TestShop.logout();
        choose(0, RED);
        choose(1, G64);
        click(sheet.findViewById(R.id.tv_sheet_sure));
        started(sheet, LoginActivity.class);
        click(sheet.findViewById(R.id.tv_input_car));
        started(sheet, LoginActivity.class);
    }

    @Test
    public void choosingNarrowsTheSkusAndAnUnchosenGroupIsRefused() {
        // With group 1 still unchosen, confirm and the plus button each refuse, and each shows its
        // own toast.
        TestShop.login("13900000401");
        choose(0, RED);
        assertEquals("¥ 1999.0", text(sheet, R.id.tv_sheet_price));
        click(sheet.findViewById(R.id.tv_sheet_sure));
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        click(sheet.findViewById(R.id.tv_add));
        assertEquals("请先选择规格", ShadowToast.getTextOfLatestToast());

        // Capacity alone sets the price here: 64G gives 1999.0 and 128G gives 2299.0 in either
        // colour.
        choose(1, G128);
        assertEquals("¥ 2299.0", text(sheet, R.id.tv_sheet_price));
        choose(0, BLUE);   // replaces 红色 in its group
        assertEquals("¥ 2299.0", text(sheet, R.id.tv_sheet_price));
        choose(1, G64);
        assertEquals("¥ 1999.0", text(sheet, R.id.tv_sheet_price));
        click(sheet.findViewById(R.id.tv_sheet_sure));
        // 蓝色,64G has no stock, so confirm refuses it.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quantityStaysBetweenOneAndTheStock() {
        // Needs no login: the quantity limits use only the stock of 红色,128G, which is 3.
        choose(0, RED);
        choose(1, G128);
        View add = sheet.findViewById(R.id.tv_add);
        View minus = sheet.findViewById(R.id.tv_minus);
        click(add);
        click(add);
        assertEquals("3", text(sheet, R.id.tv_num));
        click(add);
        // A third add past the stock of 3 is refused and the count stays 3. Minus likewise stops
        // at 1.
        assertEquals("库存仅剩3件", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(sheet, R.id.tv_num));
        click(minus);
        click(minus);
        assertEquals("1", text(sheet, R.id.tv_num));
        click(minus);
        assertEquals("购买数量不能少于1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(sheet, R.id.tv_num));
    }

    @Test
    public void addToCartThenBuyNow() {
        TestShop.login("13900000402");
        choose(0, RED);
        choose(1, G64);
        click(sheet.findViewById(R.id.tv_add));
        click(sheet.findViewById(R.id.tv_input_car));
        // The label counts the items added and changes only after the server answers. The cart
        // icon then shows and opens the cart.
        TestShop.waitFor(() -> "加入购物车(1)".equals(text(sheet, R.id.tv_input_car)));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iv_car).getVisibility());
        click(sheet.findViewById(R.id.iv_car));
        started(sheet, CarActivity.class);

        // Buying now passes the current choice and quantity 2 (one add from 1) to OrderActivity.
        click(sheet.findViewById(R.id.tv_sheet_sure));
        @SuppressWarnings("unchecked")
        List<ShopModel> goods = (List<ShopModel>) started(sheet, OrderActivity.class).getSerializableExtra("shopModel");
        assertEquals(1, goods.size());
        ShopModel m = goods.get(0);
        assertEquals(1001, m.getGoodsId());
        assertEquals("红色,64G", m.getGoodsSpec());
        assertEquals(2, m.getGoodsNumber());
        // The model price is 100 times the shown unit price of 1999.0, not multiplied by the
        // quantity of 2.
        assertEquals(199900.0, m.getPrice(), 0);
    }

    /** A goods whose chosen options no SKU has keeps its price and orders nothing. */
    @Test
    public void optionsThatNoSkuHasKeepThePriceAndOrderNothing() {
        TestShop.login("13900000403");
        // Empties the SKU list of the real response and rebuilds the sheet with it, so no pair of
        // options matches a SKU.
        ShoppingDetailResponse resp = (ShoppingDetailResponse) open.getSerializableExtra("resp");
        resp.setSpecsSku(new ArrayList<>());
        sheet = Robolectric.buildActivity(BottomActivity.class, new Intent(open).putExtra("resp", resp)).setup().get();
        choose(0, RED);
        choose(1, G128);
        // The two-space format is the one the detail screen shows, so the price was never replaced
        // by a SKU price.
        assertEquals("¥  1999.0", text(sheet, R.id.tv_sheet_price));
        click(sheet.findViewById(R.id.tv_sheet_sure));
        // With no matching SKU, confirm must start no activity at all.
        assertNull(shadowOf(sheet).getNextStartedActivity());
    }

    /** Rows bound again (as after scrolling) still take and report their choices. */
    @Test
    public void choicesCountAfterTheRowsAreBoundAgain() {
        // notifyDataSetChanged rebinds every group row, as scrolling would. The choices must still
        // register, pick the 2299.0 SKU and allow ordering.
        TestShop.login("13900000404");
        ((RecyclerView) sheet.findViewById(R.id.chose_recycle_view)).getAdapter().notifyDataSetChanged();
        choose(0, RED);
        choose(1, G128);
        assertEquals("¥ 2299.0", text(sheet, R.id.tv_sheet_price));
        click(sheet.findViewById(R.id.tv_sheet_sure));
        started(sheet, OrderActivity.class);
    }

    /** Taps option {@code option} of spec group {@code group}. */
    private void choose(int group, int option) {
        // Two levels of lists: row 'group' of the outer list holds its own list, whose row
        // 'option' is tapped.
        View groupRow = row(sheet.findViewById(R.id.chose_recycle_view), group);
        click(row(groupRow.findViewById(R.id.item_chose_recyclerView), option));
    }
}
