/*
 * Sums getShopNum over every ShoppingCartVo row LitePal returns and posts the total as an Integer
 * on the default EventBus; an empty cart posts 0.
 */
package com.seldevo.hcb.utils;

import com.seldevo.hcb.bean.cart.bean.vo.ShoppingCartVo;

import org.litepal.crud.DataSupport;

import de.greenrobot.event.EventBus;

/**
 * 购物车商品数量角标
 */
public class ShowShoppingNumberUtil {

    /**
     * 统计本地购物车中的商品件数, 以 Integer 事件发给显示角标的界面
     */
    public static void showNumber() {
        int number = 0;
        for (ShoppingCartVo cart : DataSupport.findAll(ShoppingCartVo.class)) {
            number += cart.getShopNum();
        }
        EventBus.getDefault().post(number);
    }
}
