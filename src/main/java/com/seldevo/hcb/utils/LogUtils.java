/*
 * Writes info-level log messages under the single fixed tag "hcb".
 */
package com.seldevo.hcb.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    private static final String TAG = "hcb";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
