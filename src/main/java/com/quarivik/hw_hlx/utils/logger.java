/*
 * Writes info and error messages to Android's log under the fixed tag ArkSDK.
 */
package com.quarivik.hw_hlx.utils;

import android.util.Log;

public class logger {
    private static final String TAG = "ArkSDK";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
