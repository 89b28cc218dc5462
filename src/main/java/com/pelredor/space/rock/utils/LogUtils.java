/*
 * Writes error-level log lines under one fixed tag.
 */
package com.pelredor.space.rock.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "rock";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
