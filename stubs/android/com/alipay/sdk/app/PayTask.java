/*
 * Stands in for the payment SDK that PayService hands orders to: a billing service that can't be
 * had here. It takes no money and always answers unpaid (resultStatus 6001, "支付未完成").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付 SDK 入口
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo 订单信息
     * @return resultStatus 与 memo
     */
    public Map<String, String> pay(String orderInfo) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成");
        return result;
    }
}
