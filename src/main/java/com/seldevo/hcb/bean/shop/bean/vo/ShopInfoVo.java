/*
 * Describes one product with its price, stock fields and an optional list of specs, each spec
 * carrying its own id, name, price and stock. ShoppingCartDBUtils reads shopStock when no spec is
 * chosen and the chosen ShopSpecVo's specStock otherwise. It then uses that spec's specId as the
 * cart line's isSpec key.
 */
package com.seldevo.hcb.bean.shop.bean.vo;

import java.util.List;

/**
 * 商品
 */
public class ShopInfoVo {
    private int shopId;
    private String shopName;
    private String shopIcon;
    private double showPrice;
    private double dikouPrice;
    private int shopStock;
    /** -1 售罄 */
    private int isStockNone;
    /** -1 无规格 */
    private int isGuige;

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public double getDikouPrice() {
        return dikouPrice;
    }

    public int getShopStock() {
        return shopStock;
    }

    public int getIsStockNone() {
        return isStockNone;
    }

    public int getIsGuige() {
        return isGuige;
    }

    /** 规格列表, 无规格商品为空 */
    private List<ShopSpecVo> shopSpecList;

    public List<ShopSpecVo> getShopSpecList() {
        return shopSpecList;
    }

    /**
     * 商品规格
     */
    public static class ShopSpecVo {
        /**
         * This id becomes the cart line's isSpec value, so a spec id of -1 would collide with the
         * marker for a line without a spec.
         */
        private int specId;
        private String specName;
        private double specPrice;
        private int specStock;

        public int getSpecId() {
            return specId;
        }

        public String getSpecName() {
            return specName;
        }

        public double getSpecPrice() {
            return specPrice;
        }

        public int getSpecStock() {
            return specStock;
        }
    }
}
