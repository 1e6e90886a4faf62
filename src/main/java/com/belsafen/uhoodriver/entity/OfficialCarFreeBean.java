/*
 * Holds one fee line's name, amount and the person who entered it, and parcels the three strings
 * in a fixed order.
 */
package com.belsafen.uhoodriver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A fee line of an official-car order (fee_orders). Parcelable because it travels inside
 * OfficialcarOrderBean.
 */
public class OfficialCarFreeBean implements Parcelable {

    private String name;//费用名称
    /**
     * The amount is text as received; parse it before adding lines together.
     */
    private String fee;//金额
    private String operator;//录入人

    public OfficialCarFreeBean() {
    }

    /**
     * Reads name, fee and operator in writeToParcel's order; since all three are strings, a swap
     * would not fail but would silently mix the values.
     */
    protected OfficialCarFreeBean(Parcel in) {
        name = in.readString();
        fee = in.readString();
        operator = in.readString();
    }

    /**
     * The framework looks this up by name when the holding order is unparceled.
     */
    public static final Parcelable.Creator<OfficialCarFreeBean> CREATOR = new Parcelable.Creator<OfficialCarFreeBean>() {
        @Override
        public OfficialCarFreeBean createFromParcel(Parcel in) {
            return new OfficialCarFreeBean(in);
        }

        @Override
        public OfficialCarFreeBean[] newArray(int size) {
            return new OfficialCarFreeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(fee);
        dest.writeString(operator);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
