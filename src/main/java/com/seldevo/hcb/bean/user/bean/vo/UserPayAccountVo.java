/*
 * Holds one withdrawal account (accountId, accountOrg and accountCard) and is Parcelable, so it
 * can be passed between components. writeToParcel writes an int and then two strings, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.seldevo.hcb.bean.user.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提现账户
 */
public class UserPayAccountVo implements Parcelable {
    private int accountId;
    private String accountOrg;
    private String accountCard;

    public UserPayAccountVo() {
    }

    /**
     * The read order must match writeToParcel exactly. Swapping the two string reads would
     * silently exchange accountOrg and accountCard.
     */
    protected UserPayAccountVo(Parcel in) {
        accountId = in.readInt();
        accountOrg = in.readString();
        accountCard = in.readString();
    }

    public int getAccountId() {
        return accountId;
    }

    public String getAccountOrg() {
        return accountOrg;
    }

    public String getAccountCard() {
        return accountCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(accountId);
        dest.writeString(accountOrg);
        dest.writeString(accountCard);
    }

    public static final Creator<UserPayAccountVo> CREATOR = new Creator<UserPayAccountVo>() {
        @Override
        public UserPayAccountVo createFromParcel(Parcel in) {
            return new UserPayAccountVo(in);
        }

        @Override
        public UserPayAccountVo[] newArray(int size) {
            return new UserPayAccountVo[size];
        }
    };
}
