/*
 * Drives the launch sequence under Robolectric's paused main looper: the advert, then the splash,
 * then the guide or the main screen. after3s advances the clock to just short of three seconds
 * after the test's start and checks that no activity has started. It then runs three more seconds
 * and returns the class that was started. setUp logs in a random phone-number user before each
 * test. The cart state the splash stores in shared preferences decides whether the guide or the
 * main screen follows.
 */
package com.pelredor.space.rock.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.MainActivity;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.AdvertisingActivity;
import com.pelredor.space.rock.activity.GuideActivity;
import com.pelredor.space.rock.activity.SplashActivity;
import com.pelredor.space.rock.model.InPutCarParam;
import com.pelredor.space.rock.network.NetworkManager;
import com.pelredor.space.rock.utils.SharedPreferenceUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchChainTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestShop.start();
        // "139" is followed by eight random digits, zero-padded by %08d, so 4321 gives
        // "13900004321". Each test gets its own user and cart.
        TestShop.login(String.format("139%08d", new Random().nextInt(100_000_000)));
    }

    /** Checks nothing opens before 3 s from start, then returns the class of the screen opened. */
    private static String after3s(Activity activity, long start) {
        // Idles only up to start + 2990 ms. If setup already took 500 ms, this idles 2490 ms. Any
        // start that is due before three seconds would then show up in the peek below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2990 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        // getNextStartedActivity consumes the intent, unlike the peek above.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void advertisingShowsItsImageThenOpensSplash() {
        // Taken before the activity is built, so the three seconds count from creation.
        long start = SystemClock.uptimeMillis();
        AdvertisingActivity activity = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        ImageView image = activity.findViewById(R.id.iv_image);
        // Waits until the image is set before checking the hand-off timing.
        TestShop.waitFor(() -> image.getDrawable() != null);
        assertEquals(SplashActivity.class.getName(), after3s(activity, start));
    }

    @Test
    public void leavingTheAdvertOrTheSplashEarlyOpensNothing() {
        for (Class<? extends Activity> screen : Arrays.asList(AdvertisingActivity.class, SplashActivity.class)) {
            ActivityController<? extends Activity> left = Robolectric.buildActivity(screen).setup();
            // A back press, then full teardown, then a 4 s idle past the 3 s delay: any start that
            // was still pending would appear in the assertion.
            left.get().onBackPressed();
            left.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertNull(screen.getName(), shadowOf(left.get()).getNextStartedActivity());
        }
    }

    @Test
    public void splashStoresTheCartStateAndOpensGuideFirstThenMain() {
        // Puts one item in the logged-in user's cart through the real API before the splash runs,
        // so the splash's cart check sees a non-empty cart. blockingFirst waits for the response.
        NetworkManager.getInstance().getRetrofit().create(Apis.ApiService.class)
                .inputCar(new InPutCarParam(1003, "黑色", 0, 1, 1)).blockingFirst();
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash writes "carHave" after its own request. The test waits for the key instead of
        // a fixed delay.
        TestShop.waitFor(() -> SharedPreferenceUtils.hasValue(context, "carHave"));
        assertEquals("have", SharedPreferenceUtils.getValue(context, "carHave"));
        assertEquals(GuideActivity.class.getName(), after3s(splash, start));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(3);
        // After moving to page index 3, idling runs the guide's page handling, which stores
        // "first", opens the main screen and finishes the guide.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("first", SharedPreferenceUtils.getValue(context, "first"));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A later run with an empty cart: "noHave", and straight to the main screen.
        TestShop.login(String.format("139%08d", new Random().nextInt(100_000_000)));
        start = SystemClock.uptimeMillis();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for the stored value to become "noHave", because "have" from the first run is
        // still in the preferences.
        TestShop.waitFor(() -> "noHave".equals(SharedPreferenceUtils.getValue(context, "carHave")));
        assertEquals(MainActivity.class.getName(), after3s(splash, start));
    }
}
