package com.pelredor.space.rock.utils;

import java.util.Locale;
import java.util.UUID;

public class StringUtils {

    /** A random UUID without dashes. */
    public static String randomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A byte count as B, KB, MB or GB, e.g. 1536 -> "1.50KB". */
    public static String getDataSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
