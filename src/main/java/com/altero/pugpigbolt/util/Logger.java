package com.altero.pugpigbolt.util;

import android.util.Log;

/**
 * The app's log: each message is formatted with its arguments and written to the Android log.
 */
public class Logger {

    private static final String TAG = "App";

    public void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public void i(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public void w(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }

    public void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
