/*
 * Describes one item of an order. It is Parcelable, so OrderInfoVo can nest a list of these in its
 * own parcel through CREATOR. The Parcel constructor and writeToParcel handle twelve fields in one
 * fixed order: two ints, three strings, two doubles, then five ints. setShopNum is the only
 * setter, so a caller can change the quantity while every other field keeps the value it was
 * given.
 */
package com.seldevo.hcb.bean.order.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单商品
 */
public class OrderDetailVo implements Parcelable {
    private int detailId;
    private int shopId;
    private String shopName;
    private String shopImg;
    private String shopSpecName;
    private double shopPrice;
    /** 每件可抵扣金额 */
    private double shopDikou;
    private int shopNum;
    /** 剩余库存 */
    private int yuStock;
    /** 1 已评价 */
    private int isComment;
    /** 100 未退换货 */
    private int isService;
    /** 1 退货，2 换货 */
    private int serviceType;

    public OrderDetailVo() {
    }

    /**
     * Any field you add must be read here and written in writeToParcel at the same position.
     * Because OrderInfoVo embeds these parcels in a list, a mismatch in one element shifts every
     * following element of that list.
     */
    protected OrderDetailVo(Parcel in) {
        detailId = in.readInt();
        shopId = in.readInt();
        shopName = in.readString();
        shopImg = in.readString();
        shopSpecName = in.readString();
        shopPrice = in.readDouble();
        shopDikou = in.readDouble();
        shopNum = in.readInt();
        yuStock = in.readInt();
        isComment = in.readInt();
        isService = in.readInt();
        serviceType = in.readInt();
    }

    public int getDetailId() {
        return detailId;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public String getShopSpecName() {
        return shopSpecName;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    /**
     * The field note gives this as an amount per unit. The class never multiplies it by shopNum.
     */
    public double getShopDikou() {
        return shopDikou;
    }

    public int getShopNum() {
        return shopNum;
    }

    /**
     * Changes only this object; nothing here writes the new quantity anywhere else.
     */
    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }

    public int getYuStock() {
        return yuStock;
    }

    public int getIsComment() {
        return isComment;
    }

    public int getIsService() {
        return isService;
    }

    public int getServiceType() {
        return serviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(detailId);
        dest.writeInt(shopId);
        dest.writeString(shopName);
        dest.writeString(shopImg);
        dest.writeString(shopSpecName);
        dest.writeDouble(shopPrice);
        dest.writeDouble(shopDikou);
        dest.writeInt(shopNum);
        dest.writeInt(yuStock);
        dest.writeInt(isComment);
        dest.writeInt(isService);
        dest.writeInt(serviceType);
    }

    public static final Creator<OrderDetailVo> CREATOR = new Creator<OrderDetailVo>() {
        @Override
        public OrderDetailVo createFromParcel(Parcel in) {
            return new OrderDetailVo(in);
        }

        @Override
        public OrderDetailVo[] newArray(int size) {
            return new OrderDetailVo[size];
        }
    };
}
