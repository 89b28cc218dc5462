package com.pelredor.space.rock.goods;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** Small view helpers for the goods screens' tests. */
final class Ui {

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Measures and lays out the whole window, so lists bind their rows. */
    static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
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

    static View item(View list, int position) {
        layout((Activity) list.getContext());
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    static View item(Activity a, int listId, int position) {
        return item(a.findViewById(listId), position);
    }

    static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last, checked by class. */
    static Intent started(Activity a, Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
