/*
 * Manages cart rows in the local LitePal database, keyed by product id plus spec id, where -1
 * stands for no spec. isWithinStock sums the quantities already saved under that key and compares
 * the total with the relevant stock. saveOne folds any existing rows for the key into the incoming
 * line and stores the result as a single row. The two are independent, and saveOne itself does no
 * stock check.
 */
package com.seldevo.hcb.db;

import com.seldevo.hcb.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.hcb.bean.shop.bean.vo.ShopInfoVo;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 本地购物车: 同一商品同一规格只存一行, 再次加入时累加数量
 */
public class ShoppingCartDBUtils {

    /**
     * 能否再加入一件
     *
     * @param spec 所选规格, 无规格商品为 null
     * @return 加入后不超过库存时为 true
     */
    public static boolean isWithinStock(ShopInfoVo shopInfo, ShopInfoVo.ShopSpecVo spec) {
        return isWithinStock(shopInfo, spec, 1);
    }

    /**
     * 能否再加入 count 件
     *
     * @return 购物车中已有数量加上 count 不超过库存时为 true
     */
    public static boolean isWithinStock(ShopInfoVo shopInfo, ShopInfoVo.ShopSpecVo spec, int count) {
        // A chosen spec has its own stock, so rows for other specs of the same product are neither
        // counted nor compared. shopInfo must be non-null even when a spec is given, because its
        // id keys the query.
        int stock = spec == null ? shopInfo.getShopStock() : spec.getSpecStock();
        int specId = spec == null ? -1 : spec.getSpecId();
        // Sums every matching row rather than reading only one, so any duplicate rows still count
        // against the stock.
        int inCart = 0;
        for (ShoppingCartVo cart : findLines(shopInfo.getShopId(), specId)) {
            inCart += cart.getShopNum();
        }
        // Example: with stock 5 and 4 already in the cart, count 1 gives 4 + 1 <= 5, which is
        // true, while count 2 gives 6 <= 5, which is false.
        return inCart + count <= stock;
    }

    /**
     * 保存一行购物车商品; 已有同一商品同一规格时合并为一行, 数量相加
     */
    public static void saveOne(ShoppingCartVo cartVo) {
        List<ShoppingCartVo> lines = findLines(cartVo.getShopId(), cartVo.getIsSpec());
        if (!lines.isEmpty()) {
            int shopNum = cartVo.getShopNum();
            for (ShoppingCartVo line : lines) {
                shopNum += line.getShopNum();
            }
            cartVo.setShopNum(shopNum);
            // Deletes before saving, because if the merged line were saved first this delete would
            // match it and remove it too. Afterwards one row holds the key: existing rows of 2 and
            // 1 plus a new line of 3 become one row of 6, carrying the new line's price and name.
            DataSupport.deleteAll(ShoppingCartVo.class, "shopId=? and isSpec=?", cartVo.getShopId() + "", cartVo.getIsSpec() + "");
        }
        cartVo.save();
    }

    private static List<ShoppingCartVo> findLines(int shopId, int specId) {
        // The ids are turned into strings with + "" because the query placeholders take string
        // arguments.
        return DataSupport.where("shopId=? and isSpec=?", shopId + "", specId + "").find(ShoppingCartVo.class);
    }
}
