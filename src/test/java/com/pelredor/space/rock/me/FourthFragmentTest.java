/*
 * Checks the developer tab of the main screen. A seeded developer sees the code, the wallet and
 * three rows that open their screens; a new user is offered only the join entry; replies that land
 * after the screen is destroyed cause no failure. Each test opens the tab through the bottom
 * navigation, and row clicks are checked through the next started activity's intent without
 * actually showing those screens.
 */
package com.pelredor.space.rock.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import com.pelredor.space.rock.MainActivity;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.cause.CodeActivity;
import com.pelredor.space.rock.activity.cause.InComeActivity;
import com.pelredor.space.rock.activity.cause.JoinCauseActivity;
import com.pelredor.space.rock.activity.cause.MyShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FourthFragmentTest {

    /**
     * Selecting the navigation item shows the tab, but its data still loads asynchronously, so
     * callers wait for a filled view before reading it.
     */
    private static MainActivity openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_fourth);
        return main;
    }

    /**
     * Reads the next queued started-activity intent, so each call must follow exactly one click
     * that starts a screen.
     */
    private static Intent opened(MainActivity main, int row) {
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aDeveloperSeesTheCodeAndTheWalletWithRowsToTheirScreens() {
        TestShop.start();
        TestShop.login("13800138000");
        MainActivity main = openTab();
        // An empty wallet text means the reply has not arrived yet, so its length serves as the
        // readiness signal.
        TestShop.waitFor(() -> TestShop.text(main, R.id.tv_wallet).length() > 0);
        assertEquals("开发码: DEV8000", TestShop.text(main, R.id.tv_develop_code));
        assertEquals("余额: 120.0 元", TestShop.text(main, R.id.tv_wallet));
        assertEquals(View.GONE, main.findViewById(R.id.tv_join_cause).getVisibility());

        Intent code = opened(main, R.id.rl_code_layout);
        assertEquals(CodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("DEV8000", code.getStringExtra("developCode"));
        assertEquals(MyShareActivity.class.getName(), opened(main, R.id.rl_share_layout).getComponent().getClassName());
        assertEquals(InComeActivity.class.getName(), opened(main, R.id.rl_income_layout).getComponent().getClassName());
    }

    /** Replies that arrive once the home, category and developer tabs are gone fill nothing and break nothing. */
    @Test
    public void repliesAfterTheTabsAreGoneAreLeftAlone() {
        TestShop.start();
        TestShop.login("13800138000");
        // Not setup(): its last step runs the main looper, which would take the replies while the tabs stand.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // Showing the category tab and then the developer tab, running pending transactions each
        // time, makes both fragments exist and send their requests before the destroy.
        for (int tab : new int[]{R.id.navigation_second, R.id.navigation_fourth}) {
            ((BottomNavigationView) left.get().findViewById(R.id.navigation)).setSelectedItemId(tab);
            left.get().getSupportFragmentManager().executePendingTransactions();
        }
        left.pause().stop().destroy();
        // No assertion follows: the deadline keeps the test running about one second after the
        // destroy so late replies are handled, and only a thrown exception would fail it.
        long end = System.currentTimeMillis() + 1000;
        TestShop.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aUserOutsideTheProgrammeIsOfferedToJoin() {
        TestShop.freshUser();
        MainActivity main = openTab();
        TestShop.waitFor(() -> main.findViewById(R.id.tv_join_cause).getVisibility() == View.VISIBLE);
        // For a user outside the programme, the developer details block is hidden while the join
        // entry is visible.
        assertEquals(View.GONE, main.findViewById(R.id.ll_cause_layout).getVisibility());
        assertEquals(JoinCauseActivity.class.getName(), opened(main, R.id.tv_join_cause).getComponent().getClassName());
    }
}
