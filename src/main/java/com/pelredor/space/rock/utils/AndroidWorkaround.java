package com.pelredor.space.rock.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the content of a screen clear of an on-screen navigation bar.
 */
public class AndroidWorkaround {

    /** Whether the device shows an on-screen navigation bar. */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** Makes content end where the visible part of the window ends, above the navigation bar. */
    public static void assistActivity(View content) {
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            content.getWindowVisibleDisplayFrame(visible);
            int[] location = new int[2];
            content.getLocationInWindow(location);
            int height = visible.bottom - location[1];
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (height > 0 && params.height != height) {
                params.height = height;
                content.requestLayout();
            }
        });
    }
}
