/*
 * Holds a recharge order's number, amount and pay_from. moneyIn is a boxed Double, so it can be
 * null, and unboxing it then throws a NullPointerException.
 */
package com.seldevo.hcb.bean.user.bean.vo;

/**
 * 充值订单
 */
public class UserRechargeVo {
    private String moneyinNo;
    private Double moneyIn;
    private String pay_from;

    public String getMoneyinNo() {
        return moneyinNo;
    }

    public Double getMoneyIn() {
        return moneyIn;
    }

    public String getPay_from() {
        return pay_from;
    }
}
