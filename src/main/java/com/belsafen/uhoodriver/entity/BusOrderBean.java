/*
 * Carries no data: it parcels to nothing, so only its type travels when it is nested in another
 * parcel.
 */
package com.belsafen.uhoodriver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order a bus trip was booked with. No field of it is read yet; it only travels inside
 * BusShiftPlanBean.
 */
public class BusOrderBean implements Parcelable {

    public BusOrderBean() {
    }

    /**
     * Reads nothing because writeToParcel writes nothing; any field added must be written and read
     * here in the same order.
     */
    protected BusOrderBean(Parcel in) {
    }

    public static final Parcelable.Creator<BusOrderBean> CREATOR = new Parcelable.Creator<BusOrderBean>() {
        @Override
        public BusOrderBean createFromParcel(Parcel in) {
            return new BusOrderBean(in);
        }

        @Override
        public BusOrderBean[] newArray(int size) {
            return new BusOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
