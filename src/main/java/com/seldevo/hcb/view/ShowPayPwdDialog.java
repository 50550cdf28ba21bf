/*
 * Shows an AlertDialog built from dialog_pay_pwd with the amount to pay. OK passes a six-character
 * entry to OkDialog.onClickOk. The close button and the back key both go through cancel() and end
 * in onClickClose. Each showDialog call inflates a fresh view and dialog; context serves both the
 * inflation and the toast.
 */
package com.seldevo.hcb.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevo.hcb.R;
import com.seldevo.hcb.utils.ToastUtil;

import java.util.Locale;

/**
 * 输入6位支付密码的对话框, 显示要支付的金额
 */
public class ShowPayPwdDialog {

    private final Context context;

    public interface OkDialog {
        /**
         * @param password 输入的6位支付密码
         */
        void onClickOk(String password);

        void onClickClose();
    }

    public ShowPayPwdDialog(Context context) {
        this.context = context;
    }

    public void showDialog(double amount, final OkDialog okDialog) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_pwd, null);
        ((TextView) view.findViewById(R.id.tv_pay_pwd_amount)).setText(String.format(Locale.US, "¥%.2f", amount));
        final EditText etPayPwd = (EditText) view.findViewById(R.id.et_pay_pwd);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("请输入支付密码").setView(view).create();
        // 返回键关闭与点取消相同
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                okDialog.onClickClose();
            }
        });
        view.findViewById(R.id.btn_pay_pwd_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss() so that the OnCancelListener fires and
                // the close button reports onClickClose.
                dialog.cancel();
            }
        });
        view.findViewById(R.id.btn_pay_pwd_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = etPayPwd.getText().toString();
                // Only the length is checked: "12345" keeps the dialog open with a toast, and six
                // characters are passed on as typed.
                if (password.length() != 6) {
                    ToastUtil.showTextToast(context, "请输入6位支付密码", Toast.LENGTH_SHORT);
                    return;
                }
                // dismiss() does not trigger the cancel listener, so a successful entry never also
                // calls onClickClose; the dialog closes before onClickOk runs.
                dialog.dismiss();
                okDialog.onClickOk(password);
            }
        });
        dialog.show();
    }
}
