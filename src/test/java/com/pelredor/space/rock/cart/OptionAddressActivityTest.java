/*
 * Drives OptionAddressActivity, the form that adds or edits an address, with a fresh user per
 * test. open() sets the activity class on the given intent, so a test can choose add mode (add=1),
 * edit mode with an item, or an empty intent. type() fills an EditText, pick() walks the region
 * dialog, and save() clicks save and returns the latest toast. Results are checked on the form, in
 * the activity result and in the server's address list.
 */
package com.pelredor.space.rock.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.mine.OptionAddressActivity;
import com.pelredor.space.rock.model.AddressListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionAddressActivityTest {

    /**
     * Set by open(); the other helpers read it, so open() must come first.
     */
    private OptionAddressActivity activity;

    @Before
    public void setUp() {
        TestShop.freshUser();
    }

    private void open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), OptionAddressActivity.class);
        activity = Robolectric.buildActivity(OptionAddressActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the latest toast shown so far, which is the save toast when saving shows one.
     */
    private String save() {
        activity.findViewById(R.id.btn_save).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the names in turn from RegionPicker's dialog. */
    private Dialog pick(String... names) {
        // Tapping the region row shows the picker dialog; the dialog's first RecyclerView lists
        // the options for the current level.
        activity.findViewById(R.id.rl_chose_address_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = TestShop.views(dialog.getWindow().getDecorView(), RecyclerView.class, null).get(0);
        for (String name : names) {
            // Lays the list out so the current level's rows exist as views before their text is
            // searched; each click on a name moves to the next level.
            TestShop.row(options, 0);
            TestShop.views(options, TextView.class, name).get(0).performClick();
        }
        return dialog;
    }

    @Test
    public void addsAnAddressInThePickedRegion() {
        open(new Intent().putExtra("add", "1"));
        type(R.id.ed_person, "王五");
        type(R.id.ed_phone, "13700000000");
        Dialog dialog = pick("广东省", "深圳市", "南山区");
        // After the third pick the dialog closes and the label joins the names with " - ".
        assertFalse(dialog.isShowing());
        assertEquals("广东省 - 深圳市 - 南山区", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        type(R.id.ed_detail_address, "科技园1号");
        save();
        TestShop.waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AddressListResponse saved = TestShop.api().getAddressList().blockingFirst().get(0);
        // The stored address joins the region names with no separator, then "-" and the detail;
        // this first address comes back with status 2.
        assertEquals("广东省深圳市南山区-科技园1号", saved.getAddress());
        assertEquals("王五", saved.getReceiver());
        assertEquals(2, saved.getStatus());
    }

    @Test
    public void editsTheGivenAddressKeepingItsStatus() {
        // Seeded with status 1; the item passed under item is the server's own record, so the form
        // starts from its fields.
        int id = Shop.addAddress("张三", 1);
        AddressListResponse item = TestShop.api().getAddressList().blockingFirst().get(0);
        open(new Intent().putExtra("item", item));
        // In edit mode the region label shows the joined region, and the detail field shows the
        // part after the first "-" (体育西路1-2号 keeps its own "-").
        assertEquals("广东省广州市天河区", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("体育西路1-2号", ((EditText) activity.findViewById(R.id.ed_detail_address)).getText().toString());
        type(R.id.ed_person, "赵六");
        save();
        TestShop.waitFor(() -> activity.isFinishing());
        List<AddressListResponse> all = TestShop.api().getAddressList().blockingFirst();
        // Editing changes the record in place: there is still one address with the same id and the
        // new receiver, and the status stays 1.
        assertEquals(1, all.size());
        assertEquals(id, all.get(0).getId());
        assertEquals("赵六", all.get(0).getReceiver());
        assertEquals("广东省广州市天河区-体育西路1-2号", all.get(0).getAddress());
        assertEquals(1, all.get(0).getStatus());
    }

    @Test
    public void refusesEachEmptyField() {
        // Each save with a field missing shows that field's toast, checked in form order:
        // receiver, phone, region, detail. Nothing is stored and the screen stays open.
        open(new Intent());
        assertEquals("收货人不能为空", save());
        type(R.id.ed_person, "王五");
        assertEquals("联系电话不能为空", save());
        type(R.id.ed_phone, "13700000000");
        assertEquals("请选择地区", save());
        pick("北京市", "北京市", "东城区");
        assertEquals("请输入详细地址", save());
        assertTrue(TestShop.api().getAddressList().blockingFirst().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
