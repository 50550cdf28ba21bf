/*
 * Represents one cart line that is stored in the local database through LitePal's DataSupport and
 * can also be passed between components as a Parcelable. ShoppingCartDBUtils queries rows by the
 * shopId and isSpec columns and merges duplicates, so those two fields together identify a line.
 * The setters fill in a new line before it is saved. The Parcel constructor and writeToParcel must
 * keep the same field order.
 */
package com.seldevo.hcb.bean.cart.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * 购物车商品
 */
public class ShoppingCartVo extends DataSupport implements Parcelable {
    private int userId;
    private int shopId;
    private String shopName;
    private String shopIcon;
    private double price;
    private double diKouPrice;
    private int shopStock;
    private int shopNum;
    /** -1 无规格, 否则为所选规格的 specId */
    private int isSpec;
    /**
     * Parcelled as one byte, 1 for true and 0 for false, and any non-zero byte reads back as true.
     */
    private boolean isChecked;

    public ShoppingCartVo() {
    }

    /**
     * Reads the ten fields in the order writeToParcel writes them, with userId first and isChecked
     * last as a byte, so the two methods must change together.
     */
    protected ShoppingCartVo(Parcel in) {
        userId = in.readInt();
        shopId = in.readInt();
        shopName = in.readString();
        shopIcon = in.readString();
        price = in.readDouble();
        diKouPrice = in.readDouble();
        shopStock = in.readInt();
        shopNum = in.readInt();
        isSpec = in.readInt();
        isChecked = in.readByte() != 0;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDiKouPrice(double diKouPrice) {
        this.diKouPrice = diKouPrice;
    }

    public void setShopStock(int shopStock) {
        this.shopStock = shopStock;
    }

    public int getShopNum() {
        return shopNum;
    }

    /**
     * ShoppingCartDBUtils.saveOne overwrites this with the merged total before the row is saved.
     */
    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }

    public void setIsSpec(int isSpec) {
        this.isSpec = isSpec;
    }

    /**
     * ShoppingCartDBUtils uses this value as the spec key in its queries, where -1 matches lines
     * that have no spec.
     */
    public int getIsSpec() {
        return isSpec;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(shopId);
        dest.writeString(shopName);
        dest.writeString(shopIcon);
        dest.writeDouble(price);
        dest.writeDouble(diKouPrice);
        dest.writeInt(shopStock);
        dest.writeInt(shopNum);
        dest.writeInt(isSpec);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    /**
     * Android looks this up by name when unparcelling, so it must stay public static final.
     */
    public static final Creator<ShoppingCartVo> CREATOR = new Creator<ShoppingCartVo>() {
        @Override
        public ShoppingCartVo createFromParcel(Parcel in) {
            return new ShoppingCartVo(in);
        }

        @Override
        public ShoppingCartVo[] newArray(int size) {
            return new ShoppingCartVo[size];
        }
    };
}
