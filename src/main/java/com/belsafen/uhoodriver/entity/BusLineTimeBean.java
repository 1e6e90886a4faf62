/*
 * Holds one run of a line and moves it between screens as a Parcelable, nesting its timetable
 * entry, its line and its chosen vehicle. The Parcel constructor and writeToParcel must agree on
 * the field order, and CREATOR is how the framework rebuilds the object.
 */
package com.belsafen.uhoodriver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A dated run of a bus line (班次时间). shuttle_bus_time_vo holds the timetable entry with its
 * departure_time and shuttle_type; vehicle_vo is the car the driver picked for the run.
 */
public class BusLineTimeBean implements Parcelable {

    private String id;
    private String departure_datetime;//出发时间
    private String departure_time;//发车时刻
    private int shuttle_type;//-10 去程, 10 返程
    /**
     * Same type as the holder, so a run nests its timetable entry as a second BusLineTimeBean, and
     * parceling recurses through it.
     */
    private BusLineTimeBean shuttle_bus_time_vo;
    private BusShiftBean shuttle_bus_vo;//线路
    private BusVehicleBean vehicle_vo;//车辆

    public BusLineTimeBean() {
    }

    /**
     * Reads in the exact order writeToParcel writes: three strings, one int, then three nested
     * parcelables; moving any read shifts every later field.
     */
    protected BusLineTimeBean(Parcel in) {
        id = in.readString();
        departure_datetime = in.readString();
        departure_time = in.readString();
        shuttle_type = in.readInt();
        // The class loader lets readParcelable load the app class named in the parcel; a null
        // nested value written by writeParcelable reads back as null.
        shuttle_bus_time_vo = in.readParcelable(BusLineTimeBean.class.getClassLoader());
        shuttle_bus_vo = in.readParcelable(BusShiftBean.class.getClassLoader());
        vehicle_vo = in.readParcelable(BusVehicleBean.class.getClassLoader());
    }

    /**
     * The framework finds this public static field by its name; without it, unparceling fails.
     */
    public static final Parcelable.Creator<BusLineTimeBean> CREATOR = new Parcelable.Creator<BusLineTimeBean>() {
        @Override
        public BusLineTimeBean createFromParcel(Parcel in) {
            return new BusLineTimeBean(in);
        }

        @Override
        public BusLineTimeBean[] newArray(int size) {
            return new BusLineTimeBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(departure_datetime);
        dest.writeString(departure_time);
        dest.writeInt(shuttle_type);
        // writeParcelable writes the class name first so the reader knows which CREATOR to use;
        // any change to the nested writes must be matched in the constructor.
        dest.writeParcelable(shuttle_bus_time_vo, flags);
        dest.writeParcelable(shuttle_bus_vo, flags);
        dest.writeParcelable(vehicle_vo, flags);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeparture_datetime() {
        return departure_datetime;
    }

    public void setDeparture_datetime(String departure_datetime) {
        this.departure_datetime = departure_datetime;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public int getShuttle_type() {
        return shuttle_type;
    }

    public void setShuttle_type(int shuttle_type) {
        this.shuttle_type = shuttle_type;
    }

    public BusLineTimeBean getShuttle_bus_time_vo() {
        return shuttle_bus_time_vo;
    }

    public void setShuttle_bus_time_vo(BusLineTimeBean shuttle_bus_time_vo) {
        this.shuttle_bus_time_vo = shuttle_bus_time_vo;
    }

    public BusShiftBean getShuttle_bus_vo() {
        return shuttle_bus_vo;
    }

    public void setShuttle_bus_vo(BusShiftBean shuttle_bus_vo) {
        this.shuttle_bus_vo = shuttle_bus_vo;
    }

    public BusVehicleBean getVehicle_vo() {
        return vehicle_vo;
    }

    public void setVehicle_vo(BusVehicleBean vehicle_vo) {
        this.vehicle_vo = vehicle_vo;
    }
}
