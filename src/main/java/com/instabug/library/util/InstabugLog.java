package com.instabug.library.util;

import android.util.Log;

import com.instabug.library.a_2;

/**
 * The SDK's log. Nothing is written while the host has switched debugging off through a_2.a.
 */
public final class InstabugLog {
    private static final String TAG = "Instabug";

    private InstabugLog() {}

    public static void log(String message) {
        if (a_2.a) {
            Log.v(TAG, message);
        }
    }

    public static void debug(String message) {
        if (a_2.a) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        if (a_2.a) {
            Log.i(TAG, message);
        }
    }
}
