package com.seldevo.hcb.bean.order.bean.vo;

/**
 * 订单数量
 */
public class OrderCountVo {
}
