/*
 * Holds one shuttle-bus shift plan and lets Android pass it between components as a Parcelable.
 * Values arrive through setters or through the private Parcel constructor, which CREATOR calls.
 * That constructor must read fields in exactly the order writeToParcel writes them, and that order
 * differs from the order the fields are declared in. Three nested objects (the shift, the
 * signed-up order and the line time) travel inside the same parcel as Parcelables of their own.
 */
package com.belsafen.uhoodriver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班车班次+【紧密关联班车路线】
 */
public class BusShiftPlanBean implements Parcelable {

    private String id;
    private String ctime;//创建时间
    private String mtime;//修改时间

    private BusShiftBean shuttle_bus_vo;
    private String shuttle_bus;//班车编号
    private String departure_date;//出发日期
    private String departure_datetime;//出发时间
    private String apply_expired_datetime;//报名截止时间
    /**
     * The seat count is kept as text, so callers that compare or subtract seats must parse it
     * themselves.
     */
    private String remaining_seats;//剩余座位数量

    private String shuttle_name;
    /**
     * Only the no-argument constructor keeps this default; the Parcel constructor replaces it with
     * whatever string was written, including null.
     */
    private String bus_state = "1";//班车状态

    private String shuttle_bus_time;
    private BusLineTimeBean shuttle_bus_time_vo;
    private BusOrderBean busOrder;//报名的订单

    public BusShiftPlanBean() {
    }

    /**
     * Each read must match writeToParcel step for step because a Parcel stores no field names;
     * reading busOrder and shuttle_bus_time in swapped order would feed the order's bytes into the
     * wrong reads and garble or break every later value.
     */
    private BusShiftPlanBean(Parcel in) {
        id = in.readString();
        ctime = in.readString();
        mtime = in.readString();

        // The class loader lets the parcel resolve the nested class name that writeParcelable
        // stored, and a null written there reads back as null.
        shuttle_bus_vo = in.readParcelable(BusShiftBean.class.getClassLoader());
        shuttle_bus = in.readString();
        departure_date = in.readString();
        departure_datetime = in.readString();
        apply_expired_datetime = in.readString();
        remaining_seats = in.readString();
        shuttle_name = in.readString();
        bus_state = in.readString();

        // busOrder sits between bus_state and shuttle_bus_time both here and in writeToParcel, so
        // move it on both sides or not at all.
        busOrder = in.readParcelable(BusOrderBean.class.getClassLoader());
        shuttle_bus_time = in.readString();
        shuttle_bus_time_vo = in.readParcelable(BusLineTimeBean.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(ctime);
        dest.writeString(mtime);

        // flags are passed on so nested objects are written under the same conditions as this one.
        dest.writeParcelable(shuttle_bus_vo, flags);
        dest.writeString(shuttle_bus);
        dest.writeString(departure_date);
        dest.writeString(departure_datetime);
        dest.writeString(apply_expired_datetime);
        dest.writeString(remaining_seats);
        dest.writeString(shuttle_name);
        dest.writeString(bus_state);

        dest.writeParcelable(busOrder, flags);
        dest.writeString(shuttle_bus_time);
        dest.writeParcelable(shuttle_bus_time_vo, flags);
    }

    /**
     * Android looks up this exact public static field by name to rebuild instances; newArray only
     * sizes an array and leaves every slot null.
     */
    public static final Parcelable.Creator<BusShiftPlanBean> CREATOR = new Parcelable.Creator<BusShiftPlanBean>() {
        @Override
        public BusShiftPlanBean createFromParcel(Parcel in) {
            return new BusShiftPlanBean(in);
        }

        @Override
        public BusShiftPlanBean[] newArray(int size) {
            return new BusShiftPlanBean[size];
        }
    };

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public BusShiftBean getShuttle_bus_vo() {
        return shuttle_bus_vo;
    }

    public void setShuttle_bus_vo(BusShiftBean shuttle_bus_vo) {
        this.shuttle_bus_vo = shuttle_bus_vo;
    }

    public String getShuttle_bus() {
        return shuttle_bus;
    }

    public void setShuttle_bus(String shuttle_bus) {
        this.shuttle_bus = shuttle_bus;
    }

    public String getDeparture_date() {
        return departure_date;
    }

    public void setDeparture_date(String departure_date) {
        this.departure_date = departure_date;
    }

    public String getDeparture_datetime() {
        return departure_datetime;
    }

    public void setDeparture_datetime(String departure_datetime) {
        this.departure_datetime = departure_datetime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApply_expired_datetime() {
        return apply_expired_datetime;
    }

    public void setApply_expired_datetime(String apply_expired_datetime) {
        this.apply_expired_datetime = apply_expired_datetime;
    }

    public String getRemaining_seats() {
        return remaining_seats;
    }

    public void setRemaining_seats(String remaining_seats) {
        this.remaining_seats = remaining_seats;
    }

    public String getBus_state() {
        return bus_state;
    }

    public void setBus_state(String bus_state) {
        this.bus_state = bus_state;
    }

    public BusOrderBean getBusOrder() {
        return busOrder;
    }

    public void setBusOrder(BusOrderBean busOrder) {
        this.busOrder = busOrder;
    }

    public String getShuttle_name() {
        return shuttle_name;
    }

    public void setShuttle_name(String shuttle_name) {
        this.shuttle_name = shuttle_name;
    }

    public String getShuttle_bus_time() {
        return shuttle_bus_time;
    }

    public void setShuttle_bus_time(String shuttle_bus_time) {
        this.shuttle_bus_time = shuttle_bus_time;
    }

    public BusLineTimeBean getShuttle_bus_time_vo() {
        return shuttle_bus_time_vo;
    }

    public void setShuttle_bus_time_vo(BusLineTimeBean shuttle_bus_time_vo) {
        this.shuttle_bus_time_vo = shuttle_bus_time_vo;
    }
}
