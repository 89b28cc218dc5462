/*
 * Holds a static helper that adds a fragment to an activity's container in a single transaction.
 */
package com.pelredor.space.rock.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ActivityUtils {

    /** Adds the fragment to the container view, optionally on the back stack. */
    public static void addFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack, int containerId) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, fragment);
        if (addToBackStack) {
            // Uses a null back-stack name, so a back press pops this add.
            transaction.addToBackStack(null);
        }
        // commit schedules the transaction rather than running it at once.
        transaction.commit();
    }
}
