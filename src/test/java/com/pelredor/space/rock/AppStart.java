/*
 * Walks the app's launch flow under Robolectric and prints what each screen shows. It builds the
 * launcher activity, then each activity that the previous one started, and lets the main looper
 * settle after each. Text and image views are collected from the decor view tree for printing. The
 * walk stops at MainActivity or when a screen starts no further activity.
 */
package com.pelredor.space.rock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelredor.space.rock.activity.GuideActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app here (not part of the test run; run it with -Dtest=AppStart): the shop server
 * stand-in, then the manifest's launcher activity under Robolectric, following the launch chain
 * and printing each screen it reaches and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the first activity is built.
        TestShop.start();
        System.out.println("Shop server stand-in at " + Apis.BASE_URL);
        Context app = RuntimeEnvironment.getApplication();
        // This is null if the manifest has no launcher activity, and then the loop does not run.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // asSubclass throws if the started component is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity up to resumed and visible, and the started intent is passed
            // along so its extras reach the screen.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();
            show(activity, "");
            if (activity instanceof MainActivity) {
                break;
            } else if (activity instanceof GuideActivity) {
                ViewPager pager = activity.findViewById(R.id.view_pager);
                // Pages from the second onward are shown one by one; the first was printed above.
                for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page);
                    settle();
                    show(activity, " page " + (page + 1));
                }
            } else {
                // Advances app time by 3 s so that tasks posted with delays up to that long run.
                // Those tasks may start the next screen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
            // Takes the next activity this screen started; null ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets network answers and image loads arrive, with a little app time for layout. */
    private static void settle() throws InterruptedException {
        // Runs 20 rounds, each advancing app time by 10 ms and sleeping 100 ms of real time for
        // background threads. In all, that is about 2 s of wall time and 200 ms of app time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(100);
        }
    }

    private static void show(Activity activity, String where) {
        System.out.println("== " + activity.getClass().getSimpleName() + where + " (title: " + activity.getTitle() + ")");
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Any TextView subclass with text, such as a Button, is printed on one line. An ImageView
        // with a drawable prints its laid-out size.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   text: ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append("   image ").append(view.getWidth()).append('x').append(view.getHeight()).append('\n');
        }
        // Recurses depth-first, so the output follows the order of the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
