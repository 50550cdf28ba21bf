/*
 * Describes one item inside an after-sales record: its name, image, unit price and serviceShopNum.
 * AfterListExitMoneyFragment shows serviceShopNum in parentheses.
 */
package com.seldevo.hcb.bean.after.service.bean.vo;

/**
 * 售后商品
 */
public class OrderServiceDetailListVo {
    private String shopName;
    private String shopImg;
    private double shopPrice;
    private int serviceShopNum;

    public String getShopName() {
        return shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public int getServiceShopNum() {
        return serviceShopNum;
    }
}
