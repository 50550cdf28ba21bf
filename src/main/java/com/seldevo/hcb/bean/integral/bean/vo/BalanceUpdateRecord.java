package com.seldevo.hcb.bean.integral.bean.vo;

/**
 * 余额变动记录
 */
public class BalanceUpdateRecord {
}
