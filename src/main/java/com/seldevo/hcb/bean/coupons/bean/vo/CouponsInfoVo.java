/*
 * Holds one coupon (recordId, name and money amount) and is Parcelable, so it can travel inside an
 * Intent or Bundle. writeToParcel and the Parcel constructor both use the order int, string,
 * double, and CREATOR rebuilds instances through that constructor.
 */
package com.seldevo.hcb.bean.coupons.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券
 */
public class CouponsInfoVo implements Parcelable {
    private int recordId;
    private String couponsName;
    private double money;

    public CouponsInfoVo() {
    }

    /**
     * Must read in the same int, string, double order that writeToParcel writes, because any
     * mismatch misreads the double and everything after it.
     */
    protected CouponsInfoVo(Parcel in) {
        recordId = in.readInt();
        couponsName = in.readString();
        money = in.readDouble();
    }

    public int getRecordId() {
        return recordId;
    }

    public String getCouponsName() {
        return couponsName;
    }

    public double getMoney() {
        return money;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recordId);
        dest.writeString(couponsName);
        dest.writeDouble(money);
    }

    public static final Creator<CouponsInfoVo> CREATOR = new Creator<CouponsInfoVo>() {
        @Override
        public CouponsInfoVo createFromParcel(Parcel in) {
            return new CouponsInfoVo(in);
        }

        @Override
        public CouponsInfoVo[] newArray(int size) {
            return new CouponsInfoVo[size];
        }
    };
}
