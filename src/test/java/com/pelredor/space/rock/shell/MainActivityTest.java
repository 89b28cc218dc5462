/*
 * Checks the main screen's home tab and its cart button. The button's visibility follows the
 * "carHave" preference at creation and, after that, local broadcasts carrying the cart size.
 * cart(size) sends such a broadcast and idles the main looper so the receiver runs before the
 * assertions. The second test confirms that a destroyed screen's button no longer reacts.
 */
package com.pelredor.space.rock.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.pelredor.space.rock.MainActivity;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.mine.CarActivity;
import com.pelredor.space.rock.fragment.FirstFragment;
import com.pelredor.space.rock.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestShop.start();
    }

    private static void cart(int size) {
        // Uses the action string and "carSize" extra the screen listens for. LocalBroadcastManager
        // delivers through the main looper, hence the idle below.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.pelredor.space.rock.car.action").putExtra("carSize", size));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsHomeFirstAndTheCartButtonWhileTheCartHasItems() {
        // Starts from an empty cart so the button begins hidden.
        SharedPreferenceUtils.putValue(context, "carHave", "noHave");
        // setup() runs onCreate, and with it Bugly.init and Beta.checkUpgrade of the real package.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets pending fragment transactions run so the home fragment is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof FirstFragment && shown.isVisible());
        assertEquals(R.id.navigation_first, ((BottomNavigationView) activity.findViewById(R.id.navigation)).getSelectedItemId());

        View car = activity.findViewById(R.id.rl_car);
        assertEquals(View.GONE, car.getVisibility());
        // A non-zero size shows the button and 0 hides it again.
        cart(2);
        assertEquals(View.VISIBLE, car.getVisibility());
        car.performClick();
        assertEquals(CarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        cart(0);
        assertEquals(View.GONE, car.getVisibility());

        // A screen created with "have" shows the button at once, without any broadcast.
        SharedPreferenceUtils.putValue(context, "carHave", "have");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_car).getVisibility());
    }

    @Test
    public void aClosedMainScreenNoLongerFollowsTheCart() {
        SharedPreferenceUtils.putValue(context, "carHave", "noHave");
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        // The screen is fully torn down before the broadcast. If its receiver still ran, size 2
        // would turn the button visible.
        closed.pause().stop().destroy();
        cart(2);
        assertEquals(View.GONE, closed.get().findViewById(R.id.rl_car).getVisibility());
    }
}
