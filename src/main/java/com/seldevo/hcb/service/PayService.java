/*
 * Builds a quoted key=value order string and runs the payment SDK's PayTask on a new thread. The
 * returned map is then posted to the main looper, where onPayResult maps resultStatus onto the one
 * PayListener. The listener is read only when the result arrives, so setting it after pay() but
 * before the result still works, and a null listener drops the result. The short pay overload only
 * derives subject and body from the app name.
 */
package com.seldevo.hcb.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.seldevo.hcb.R;

import java.util.Locale;
import java.util.Map;

/**
 * 在线支付: 生成订单信息交给支付 SDK, 在主线程把结果告诉 PayListener
 */
public class PayService {

    /** 支付成功 */
    private static final String PAY_SUCCESS = "9000";
    /** 支付结果确认中 */
    private static final String PAY_WAIT = "8000";

    private PayListener listener;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread no matter which thread
     * called pay.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface PayListener {
        void onPaySuccess(String info);

        void onPayWait(String waitInfo);

        void onPayError(String errInfo);
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    /**
     * 支付商品订单
     */
    public void pay(Activity activity, String orderNo, double orderNeedPay, String payFrom) {
        String appName = activity.getString(R.string.app_name);
        // With an app name "X", the subject becomes "[X]订单支付" and the body "来自X的订单支付".
        pay(activity, orderNo, "[" + appName + "]订单支付", "来自" + appName + "的订单支付", orderNeedPay, payFrom);
    }

    /**
     * 支付
     *
     * @param orderNo 商户订单号
     * @param payFrom 订单来源, 随支付结果通知回传给服务器
     */
    public void pay(final Activity activity, String orderNo, String subject, String body, double amount, String payFrom) {
        // Locale.US with two decimals keeps a dot whatever the device locale, so an amount of 12.5
        // is sent as "12.50".
        final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + String.format(Locale.US, "%.2f", amount) + "\"&pay_from=\"" + payFrom + "\"";
        // PayTask.pay runs on a fresh thread rather than the caller's, and its result comes back
        // through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).pay(orderInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        }).start();
    }

    private void onPayResult(Map<String, String> result) {
        if (listener == null) {
            return;
        }
        // Only resultStatus picks the callback; any other value, including a missing one, becomes
        // onPayError with the map's memo text.
        String resultStatus = result.get("resultStatus");
        if (PAY_SUCCESS.equals(resultStatus)) {
            listener.onPaySuccess("支付成功");
        } else if (PAY_WAIT.equals(resultStatus)) {
            listener.onPayWait("支付结果确认中");
        } else {
            listener.onPayError(result.get("memo"));
        }
    }
}
