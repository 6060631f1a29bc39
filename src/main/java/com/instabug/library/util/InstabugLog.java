package com.instabug.library.util;

import android.util.Log;

import com.instabug.library.Instabug;

/**
 * The SDK's log. Nothing is written while the host has switched debugging off through
 * Instabug.debugLogging.
 */
public final class InstabugLog {
    private static final String TAG = "Instabug";

    private InstabugLog() {}

    /**
     * Checked on every call, so switching debugLogging takes effect at once.
     */
    public static void log(String message) {
        if (Instabug.debugLogging) {
            Log.v(TAG, message);
        }
    }

    /**
     * log writes at verbose level, debug at debug level, info at info level, all under the one
     * tag.
     */
    public static void debug(String message) {
        if (Instabug.debugLogging) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        if (Instabug.debugLogging) {
            Log.i(TAG, message);
        }
    }
}
