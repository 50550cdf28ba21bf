/*
 * Models a product category tree in which each node has an id, a name, a parentId and a list of
 * child nodes of the same type. It can be stored through LitePal's DataSupport. It is also
 * Parcelable and parcels its children recursively, so one write sends a whole subtree.
 */
package com.seldevo.hcb.bean.shop.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 商品分类
 */
public class ShopTypeVo extends DataSupport implements Parcelable {
    private int typeId;
    private String typeName;
    /** 一级分类为 0 */
    private int parentId;
    private List<ShopTypeVo> sonShopTypeList;

    public ShopTypeVo() {
    }

    protected ShopTypeVo(Parcel in) {
        typeId = in.readInt();
        typeName = in.readString();
        parentId = in.readInt();
        // Recurses through CREATOR once for each child, mirroring writeTypedList in writeToParcel.
        // A null child list comes back as null rather than as an empty list.
        sonShopTypeList = in.createTypedArrayList(ShopTypeVo.CREATOR);
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getParentId() {
        return parentId;
    }

    public List<ShopTypeVo> getSonShopTypeList() {
        return sonShopTypeList;
    }

    /**
     * Lets a caller attach the child list to a node after the node is built.
     */
    public void setSonShopTypeList(List<ShopTypeVo> sonShopTypeList) {
        this.sonShopTypeList = sonShopTypeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeId);
        dest.writeString(typeName);
        dest.writeInt(parentId);
        dest.writeTypedList(sonShopTypeList);
    }

    public static final Creator<ShopTypeVo> CREATOR = new Creator<ShopTypeVo>() {
        @Override
        public ShopTypeVo createFromParcel(Parcel in) {
            return new ShopTypeVo(in);
        }

        @Override
        public ShopTypeVo[] newArray(int size) {
            return new ShopTypeVo[size];
        }
    };
}
