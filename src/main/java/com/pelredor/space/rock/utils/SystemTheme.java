package com.pelredor.space.rock.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles. Light, LightWhite and LightBlack draw the screen under a transparent status
 * bar (with light icons, or dark ones for LightBlack); White and Black give it a solid bar of that
 * colour with icons that stay readable on it.
 */
public class SystemTheme {

    public static void Light(Window window) {
        transparent(window, false);
    }

    public static void LightWhite(Window window) {
        transparent(window, false);
    }

    public static void LightBlack(Window window) {
        transparent(window, true);
    }

    public static void White(Window window) {
        solid(window, Color.WHITE, true);
    }

    public static void Black(Window window) {
        solid(window, Color.BLACK, false);
    }

    private static void transparent(Window window, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        icons(window, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, darkIcons);
    }

    private static void solid(Window window, int color, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        icons(window, View.SYSTEM_UI_FLAG_VISIBLE, darkIcons);
    }

    private static void icons(Window window, int flags, boolean darkIcons) {
        // Dark status bar icons exist from Android 6.0 on.
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
