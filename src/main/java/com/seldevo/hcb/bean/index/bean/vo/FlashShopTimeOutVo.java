package com.seldevo.hcb.bean.index.bean.vo;

/**
 * 限时抢购
 */
public class FlashShopTimeOutVo {
}
