package com.pelredor.space.rock.goods;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

/** Small view helpers for the goods screens' tests. */
final class Ui {

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Items in the list or pager with this id; -1 while it has no adapter. */
    static int count(Activity a, int id) {
        View v = a.findViewById(id);
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) v).getAdapter();
            return adapter == null ? -1 : adapter.getItemCount();
        }
        ViewPager pager = (ViewPager) v;
        return pager.getAdapter() == null ? -1 : pager.getAdapter().getCount();
    }

    static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The screen the activity started last, checked by class. */
    static Intent started(Activity a, Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
