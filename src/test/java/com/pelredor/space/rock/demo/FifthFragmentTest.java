/*
 * Checks that each of the seven demo buttons on the main screen's fifth tab starts its own demo
 * activity. The test starts the test server and builds the main activity. It switches the bottom
 * bar to the fifth tab and drains the main looper. It then clicks the buttons in order and reads
 * the activity started after each click.
 */
package com.pelredor.space.rock.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;

import com.pelredor.space.rock.MainActivity;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.demo.activity.DemoDownloadActivity;
import com.pelredor.space.rock.demo.activity.DemoGridActivity;
import com.pelredor.space.rock.demo.activity.DemoListActivity;
import com.pelredor.space.rock.demo.activity.DemoLoadImageActivity;
import com.pelredor.space.rock.demo.activity.DemoNetworkActivity;
import com.pelredor.space.rock.demo.activity.DemoQRCodeActivity;
import com.pelredor.space.rock.demo.activity.DemoUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FifthFragmentTest {

    @Test
    public void fifthTabButtonsOpenTheDemos() {
        TestShop.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_fifth);
        // Runs whatever the tab switch posted to the main looper before any button is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The two arrays pair by index: button i must start screens[i], so they must keep the same
        // length and order.
        int[] buttons = {R.id.net_work_button, R.id.recycler_vertical_button, R.id.recycler_horazantal_button,
                R.id.load_image_button, R.id.down_load_button, R.id.update_button, R.id.qrcode_button};
        Class<?>[] screens = {DemoNetworkActivity.class, DemoListActivity.class, DemoGridActivity.class,
                DemoLoadImageActivity.class, DemoDownloadActivity.class, DemoUploadActivity.class, DemoQRCodeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
