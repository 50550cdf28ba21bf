/*
 * Holds one delivery address and can be passed between Android components as a Parcelable.
 * writeToParcel flattens the five fields, and the Parcel constructor, reached through CREATOR,
 * rebuilds them. Apart from that constructor, the class only reads its fields through getters.
 */
package com.seldevo.hcb.bean.address.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class AddressInfoVo implements Parcelable {
    private int dsptId;
    private String dsptName;
    private String dsptPhone;
    private String dsptArea;
    private String dsptAddress;

    public AddressInfoVo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: one int, then four strings.
     * Reordering either side without the other shifts every later value. A null string that was
     * written comes back as null.
     */
    protected AddressInfoVo(Parcel in) {
        dsptId = in.readInt();
        dsptName = in.readString();
        dsptPhone = in.readString();
        dsptArea = in.readString();
        dsptAddress = in.readString();
    }

    public int getDsptId() {
        return dsptId;
    }

    public String getDsptName() {
        return dsptName;
    }

    public String getDsptPhone() {
        return dsptPhone;
    }

    public String getDsptArea() {
        return dsptArea;
    }

    public String getDsptAddress() {
        return dsptAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dsptId);
        dest.writeString(dsptName);
        dest.writeString(dsptPhone);
        dest.writeString(dsptArea);
        dest.writeString(dsptAddress);
    }

    /**
     * Android looks this static field up by name to rebuild instances, so it must stay public
     * static final and be named CREATOR.
     */
    public static final Creator<AddressInfoVo> CREATOR = new Creator<AddressInfoVo>() {
        @Override
        public AddressInfoVo createFromParcel(Parcel in) {
            return new AddressInfoVo(in);
        }

        @Override
        public AddressInfoVo[] newArray(int size) {
            return new AddressInfoVo[size];
        }
    };
}
