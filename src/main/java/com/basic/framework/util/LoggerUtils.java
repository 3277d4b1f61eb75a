/*
 * Writes debug lines to the Android log unless the shared static switch is turned off.
 */
package com.basic.framework.util;

import android.util.Log;

public class LoggerUtils {

    /** Whether debug lines are written. */
    public static boolean enabled = true;

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
