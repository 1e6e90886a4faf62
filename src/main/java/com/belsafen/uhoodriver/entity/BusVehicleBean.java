/*
 * Holds a bus's id and plate and parcels both, so a picked bus can be returned to the calling
 * screen as an extra.
 */
package com.belsafen.uhoodriver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bus the driver can pick for a run; returned by SelectCarActivity as the "result" extra.
 */
public class BusVehicleBean implements Parcelable {

    private String id;
    private String car_no;//车牌号

    public BusVehicleBean() {
    }

    /**
     * Reads id, then car_no, the same order writeToParcel writes them; swapping either side would
     * put the plate into id.
     */
    protected BusVehicleBean(Parcel in) {
        id = in.readString();
        car_no = in.readString();
    }

    /**
     * The framework finds this field by its name when it unparcels the extra.
     */
    public static final Parcelable.Creator<BusVehicleBean> CREATOR = new Parcelable.Creator<BusVehicleBean>() {
        @Override
        public BusVehicleBean createFromParcel(Parcel in) {
            return new BusVehicleBean(in);
        }

        @Override
        public BusVehicleBean[] newArray(int size) {
            return new BusVehicleBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(car_no);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }
}
