/*
 * Drives AddressActivity in Robolectric against the shop server that TestShop starts, with a
 * freshly logged-in user per test, so each test starts with no addresses. open() builds the screen
 * with extra add=2, takes its first RecyclerView and idles the looper until an adapter is set.
 * Rows are then laid out with TestShop.row and clicked. Outcomes are read from toasts, the intents
 * started, the activity result and the server's address list through TestShop.api().
 */
package com.pelredor.space.rock.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.mine.AddressActivity;
import com.pelredor.space.rock.activity.mine.OptionAddressActivity;
import com.pelredor.space.rock.model.AddressListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    /**
     * Set by open(); view() and opened() read it, so they must run after open().
     */
    private AddressActivity activity;

    @Before
    public void setUp() {
        // A new random mobile per test means row positions depend only on the addresses each test
        // adds.
        TestShop.freshUser();
    }

    private RecyclerView open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("add", "2");
        activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        RecyclerView list = TestShop.views(activity.getWindow().getDecorView(), RecyclerView.class, null).get(0);
        // row() finds view holders through the adapter, so the list must have one before any row
        // is read.
        TestShop.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private View view(String text) {
        // First TextView in the window with exactly this text; get(0) throws
        // IndexOutOfBoundsException when no view shows it.
        return TestShop.views(activity.getWindow().getDecorView(), TextView.class, text).get(0);
    }

    private String opened() {
        // getNextStartedActivity consumes the intent, so each call returns the next screen that
        // was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void setsDefaultEditsDeletesAndChooses() {
        // home is added with status 2 and office with status 1; the test expects home in row 0
        // showing 已设为默认 (set as default) and office in row 1 offering 设为默认.
        int home = Shop.addAddress("张三", 2);
        int office = Shop.addAddress("李四", 1);
        RecyclerView list = open();
        View first = TestShop.row(list, 0);
        View second = TestShop.row(list, 1);
        assertEquals("已设为默认", ((TextView) first.findViewById(10)).getText().toString());
        assertEquals("设为默认", ((TextView) second.findViewById(10)).getText().toString());

        // Id 5 in the second row is expected to make it the default: after the 修改成功 toast, the
        // server's second address has status 2.
        second.findViewById(5).performClick();
        TestShop.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, TestShop.api().getAddressList().blockingFirst().get(1).getStatus());

        // Id 7 opens OptionAddressActivity with the row's AddressListResponse under item; the id
        // check proves it is office.
        second.findViewById(7).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(OptionAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(office, ((AddressListResponse) edit.getSerializableExtra("item")).getId());

        // Id 6 asks for confirmation first; the list drops to one row only after the positive
        // button is clicked.
        second.findViewById(6).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除该地址吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestShop.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // With add=2, tapping a row returns RESULT_OK with the remaining address's id under
        // addressId and finishes the screen.
        TestShop.row(list, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(home, shadowOf(activity).getResultIntent().getIntExtra("addressId", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEmptyRowAndNewOpenTheAddScreen() {
        open();
        // With no addresses, the 新增 button is hidden; the parent of the 设置地址 text is the clickable
        // empty row.
        assertEquals(View.GONE, view("新增").getVisibility());
        ((View) view("设置地址").getParent()).performClick();
        assertEquals(OptionAddressActivity.class.getName(), opened());

        Shop.addAddress("张三", 2);
        // Reloads from the server after seeding; the wait lets the reply arrive and the 新增 button
        // become visible.
        activity.getData();
        TestShop.waitFor(() -> view("新增").getVisibility() == View.VISIBLE);
        view("新增").performClick();
        assertEquals(OptionAddressActivity.class.getName(), opened());
    }
}
