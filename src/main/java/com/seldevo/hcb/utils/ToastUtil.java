/*
 * Shows one toast at a time by cancelling the one still held in the static field before showing a
 * new one.
 */
package com.seldevo.hcb.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示, 新的提示替换还在显示的旧提示
 */
public class ToastUtil {

    private static Toast toast;

    public static void showTextToast(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static Toast from holding on to an Activity.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
