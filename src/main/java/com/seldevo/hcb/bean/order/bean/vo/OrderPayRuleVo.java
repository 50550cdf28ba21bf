/*
 * Describes one pricing rule as a status flag, a remark, a threshold amount and a change amount.
 * ConfirmOrderInfo uses this same type for both its reduction rule and its delivery fee rule.
 */
package com.seldevo.hcb.bean.order.bean.vo;

/**
 * 满减、配送费规则
 */
public class OrderPayRuleVo {
    /** -1 未启用，0 生效 */
    private int status;
    private String remark;
    /** 门槛金额 */
    private double totalPay;
    /** 减免金额或配送费 */
    private double changeMoney;

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public double getTotalPay() {
        return totalPay;
    }

    public double getChangeMoney() {
        return changeMoney;
    }
}
