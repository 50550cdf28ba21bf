/*
 * Bundles the data an order confirmation needs: the delivery address, the item list, two
 * OrderPayRuleVo rules of the same shape, a coupon count and the user's points. Every field is
 * read-only here and is null or zero until assigned, and that includes both rules.
 */
package com.seldevo.hcb.bean.order.bean.vo;

import com.seldevo.hcb.bean.address.bean.vo.AddressInfoVo;

import java.util.List;

/**
 * 确认订单信息
 */
public class ConfirmOrderInfo {
    private AddressInfoVo userDspt;
    private List<OrderDetailVo> orderDetailList;
    /** 满减规则 */
    private OrderPayRuleVo orderPayMin;
    /** 配送费规则 */
    private OrderPayRuleVo orderPayAdd;
    private int couponsCount;
    /** 用户积分 */
    private int myInteger;

    public AddressInfoVo getUserDspt() {
        return userDspt;
    }

    public List<OrderDetailVo> getOrderDetailList() {
        return orderDetailList;
    }

    public OrderPayRuleVo getOrderPayMin() {
        return orderPayMin;
    }

    public OrderPayRuleVo getOrderPayAdd() {
        return orderPayAdd;
    }

    public int getCouponsCount() {
        return couponsCount;
    }

    public int getMyInteger() {
        return myInteger;
    }
}
