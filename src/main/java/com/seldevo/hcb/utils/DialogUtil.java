/*
 * Builds AlertDialogs: showDialog creates and shows a two-button confirm dialog and returns it,
 * while showItemDialog returns a list dialog without showing it.
 */
package com.seldevo.hcb.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 常用对话框
 */
public class DialogUtil {

    /**
     * 显示一个带确定、取消按钮的提示框
     *
     * @param title 标题, 可为 null
     */
    public static Dialog showDialog(Context context, String title, String message,
                                    String positiveText, DialogInterface.OnClickListener positiveListener,
                                    String negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title is skipped, so no title is set on the builder at all.
        if (title != null) {
            builder.setTitle(title);
        }
        Dialog dialog = builder.setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
        // It is shown before returning, so the caller receives an open dialog that it can dismiss
        // later.
        dialog.show();
        return dialog;
    }

    /**
     * 创建一个列表选择框, 由调用者 show()
     */
    public static Dialog showItemDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        // When an item is tapped, the listener receives that item's index in items as its which
        // argument.
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
    }
}
