package com.seldevo.hcb.bean.shop.bean.vo;

/**
 * 商品评价
 */
public class ShopCommentVo {
}
