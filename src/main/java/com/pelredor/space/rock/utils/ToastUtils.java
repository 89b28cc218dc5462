package com.pelredor.space.rock.utils;

import android.widget.Toast;

import com.pelredor.space.rock.App;

/**
 * Short toasts shown through the application context, so callers need no context.
 */
public class ToastUtils {

    public static void success(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void error(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
