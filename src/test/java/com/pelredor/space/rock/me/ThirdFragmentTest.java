/*
 * Checks the user tab of the main screen. A logged-out user is sent to login first and lands on
 * the tab after success; a logged-in user's rows open their screens; logout clears the stored
 * user, even when its reply arrives after the screen is destroyed. The tab reads the user from
 * stored settings, so tests write them before the tab is shown or before the login result is
 * delivered.
 */
package com.pelredor.space.rock.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelredor.space.rock.MainActivity;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.LoginActivity;
import com.pelredor.space.rock.activity.cause.BindCauseActivity;
import com.pelredor.space.rock.activity.mine.AddressActivity;
import com.pelredor.space.rock.activity.mine.OrderListActivity;
import com.pelredor.space.rock.activity.mine.PersonalActivity;
import com.pelredor.space.rock.fragment.ThirdFragment;
import com.pelredor.space.rock.utils.SharedPreferenceUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThirdFragmentTest {

    /**
     * Finds the view of the visible user-tab fragment so that texts are read from that tab, and
     * throws an AssertionError if it is not showing.
     */
    private static View thirdTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThirdFragment && f.isVisible()) return f.getView();
        }
        throw new AssertionError("the third tab is not showing");
    }

    /**
     * Clicks a row and returns the class name of the next started activity, so each call must
     * start exactly one screen.
     */
    private static String opened(MainActivity main, int row) {
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theTabAsksForALoginFirstThenShowsTheStoredUser() {
        TestShop.start();
        TestShop.logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_third);
        // Selecting the tab while logged out starts the login screen and leaves the first tab
        // selected.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(R.id.navigation_first, navigation.getSelectedItemId());

        // The user is created and the name stored before the login result arrives, since the tab
        // reads them when it opens after the result.
        TestShop.freshUser();
        SharedPreferenceUtils.putValue(main, "name", "新用户");
        // RESULT_OK with no data is enough here; idling the main looper lets the navigation switch
        // to the user tab.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_third, navigation.getSelectedItemId());
        View tab = thirdTab(main);
        assertEquals("新用户", TestShop.text(tab, R.id.tv_user_name));
        // The version text and the unbound text both come from the app and the empty code setting.
        assertEquals("1.0", TestShop.text(tab, R.id.tv_version_show));
        assertEquals("未绑定", TestShop.text(tab, R.id.tv_bind_show));
        assertEquals(BindCauseActivity.class.getName(), opened(main, R.id.rl_bind_code_layout));
    }

    @Test
    public void rowsOpenTheirScreensTheBoundRowIsOffAndLogoutForgetsTheUser() {
        TestShop.freshUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These values are stored after setup but before the tab is selected, so the tab shows
        // them when it opens.
        SharedPreferenceUtils.putValue(main, "name", "新用户");
        SharedPreferenceUtils.putValue(main, "avatar", "none");
        SharedPreferenceUtils.putValue(main, "code", "已绑定");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_third);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已绑定", TestShop.text(thirdTab(main), R.id.tv_bind_show));
        // A bound user cannot open the bind screen again because the row is disabled.
        assertFalse(main.findViewById(R.id.rl_bind_code_layout).isEnabled());
        assertEquals(PersonalActivity.class.getName(), opened(main, R.id.rl_me_personal_layout));
        assertEquals(OrderListActivity.class.getName(), opened(main, R.id.rl_me_order_layout));
        assertEquals(AddressActivity.class.getName(), opened(main, R.id.rl_me_address_layout));

        // Collected before logout so the cart broadcast that logout sends is caught; its size must
        // be 0.
        List<Integer> carSizes = TestShop.cartSizes(main);
        main.findViewById(R.id.login).performClick();
        TestShop.waitFor(() -> !carSizes.isEmpty());
        assertEquals(0, (int) carSizes.get(0));
        // All four stored keys must be gone after logout.
        for (String key : new String[]{"token", "avatar", "name", "code"}) {
            assertFalse(key, SharedPreferenceUtils.hasValue(main, key));
        }
    }

    @Test
    public void aLogoutReplyAfterTheScreenIsGoneStillForgetsTheUser() {
        TestShop.freshUser();
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) left.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_third);
        shadowOf(Looper.getMainLooper()).idle();
        left.get().findViewById(R.id.login).performClick();
        // The activity is destroyed right after the click, before the reply is handled, and the
        // token must still be removed.
        left.pause().stop().destroy();
        TestShop.waitFor(() -> !SharedPreferenceUtils.hasValue(left.get(), "token"));
    }
}
