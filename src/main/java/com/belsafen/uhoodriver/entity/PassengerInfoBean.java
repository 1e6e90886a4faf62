/*
 * Holds one passenger's name and phone and parcels the two strings in a fixed order.
 */
package com.belsafen.uhoodriver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A passenger of an official-car order (use_staffs). Parcelable because it travels inside
 * OfficialcarOrderBean.
 */
public class PassengerInfoBean implements Parcelable {

    private String real_name;//姓名
    /**
     * Kept as a string, so leading zeros and a plus sign survive.
     */
    private String phone;//电话

    public PassengerInfoBean() {
    }

    /**
     * Reads real_name, then phone, the order writeToParcel writes them; both are strings, so a
     * swap would go unnoticed and exchange the values.
     */
    protected PassengerInfoBean(Parcel in) {
        real_name = in.readString();
        phone = in.readString();
    }

    /**
     * Required for unparceling; the framework finds it by this exact name.
     */
    public static final Parcelable.Creator<PassengerInfoBean> CREATOR = new Parcelable.Creator<PassengerInfoBean>() {
        @Override
        public PassengerInfoBean createFromParcel(Parcel in) {
            return new PassengerInfoBean(in);
        }

        @Override
        public PassengerInfoBean[] newArray(int size) {
            return new PassengerInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(real_name);
        dest.writeString(phone);
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
