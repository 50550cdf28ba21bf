/*
 * Keeps at most one ProgressDialog in a static field; showing a new one first closes the previous
 * one.
 */
package com.seldevo.hcb.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度框, 同一时间只显示一个
 */
public class ProgressDialogUtils {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String message) {
        closeProgressDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Non-cancelable, so the back key does not dismiss it and closeProgressDialog is the way
        // to close it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void closeProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a second close does
        // nothing.
        progressDialog = null;
    }
}
