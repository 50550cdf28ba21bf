/*
 * Holds one order with its totals, status, payment type, address text and item list. It is
 * Parcelable, so a whole order, items included, can be handed between components. writeToParcel
 * writes eleven scalar fields and then the OrderDetailVo list with writeTypedList. The Parcel
 * constructor reads them back in the same order and rebuilds the list through
 * OrderDetailVo.CREATOR. setStatus is the only setter.
 */
package com.seldevo.hcb.bean.order.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 订单
 */
public class OrderInfoVo implements Parcelable {
    private int orderId;
    private String orderNo;
    /** 0 待付款，1 待发货，2 待收货，3 待评价/已完成，-1 已过期 */
    private int status;
    /** 0 在线支付，3 余额，4 货到付款 */
    private int payType;
    private String pay_from;
    /**
     * orderTotal and orderNeedPay are separate values as received, and this class never derives
     * one from the other.
     */
    private double orderTotal;
    private double orderNeedPay;
    private String createTime;
    private String dsptAddress;
    private String userAvatar;
    private String orderExpressNo;
    private List<OrderDetailVo> orderDetailList;

    public OrderInfoVo() {
    }

    protected OrderInfoVo(Parcel in) {
        orderId = in.readInt();
        orderNo = in.readString();
        status = in.readInt();
        payType = in.readInt();
        pay_from = in.readString();
        orderTotal = in.readDouble();
        orderNeedPay = in.readDouble();
        createTime = in.readString();
        dsptAddress = in.readString();
        userAvatar = in.readString();
        orderExpressNo = in.readString();
        // A null list written by writeTypedList is read back here as null, while an empty list
        // comes back as an empty list, so callers must handle both.
        orderDetailList = in.createTypedArrayList(OrderDetailVo.CREATOR);
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes the status only on this instance; a copy parcelled earlier keeps the old value.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getPayType() {
        return payType;
    }

    public String getPay_from() {
        return pay_from;
    }

    public double getOrderTotal() {
        return orderTotal;
    }

    public double getOrderNeedPay() {
        return orderNeedPay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDsptAddress() {
        return dsptAddress;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getOrderExpressNo() {
        return orderExpressNo;
    }

    public List<OrderDetailVo> getOrderDetailList() {
        return orderDetailList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeString(orderNo);
        dest.writeInt(status);
        dest.writeInt(payType);
        dest.writeString(pay_from);
        dest.writeDouble(orderTotal);
        dest.writeDouble(orderNeedPay);
        dest.writeString(createTime);
        dest.writeString(dsptAddress);
        dest.writeString(userAvatar);
        dest.writeString(orderExpressNo);
        // Must stay last, because the constructor reads the list only after all the scalar fields.
        dest.writeTypedList(orderDetailList);
    }

    public static final Creator<OrderInfoVo> CREATOR = new Creator<OrderInfoVo>() {
        @Override
        public OrderInfoVo createFromParcel(Parcel in) {
            return new OrderInfoVo(in);
        }

        @Override
        public OrderInfoVo[] newArray(int size) {
            return new OrderInfoVo[size];
        }
    };
}
