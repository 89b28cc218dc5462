/*
 * Reads and writes string values in a private preferences file named "config". Each call fetches
 * the SharedPreferences again, and writes go through apply, so they are stored asynchronously.
 */
package com.pelredor.space.rock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's one preferences file.
 */
public class SharedPreferenceUtils {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns true even when the stored value is an empty string, which a check of getValue
     * against "" cannot tell apart from a missing key.
     */
    public static boolean hasValue(Context context, String key) {
        return sp(context).contains(key);
    }

    /** The stored value, or "" when there is none. */
    public static String getValue(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putValue(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void RemoveValue(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
