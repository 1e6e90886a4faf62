/*
 * Describes one line with its seat count, two mode codes and three station lists, and moves it
 * between screens as a Parcelable. Scalars go first, then the lists, and the Parcel constructor
 * reads them back in that same order, so both sides must change together.
 */
package com.belsafen.uhoodriver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A bus line (线路) with its stations and modes.
 */
public class BusShiftBean implements Parcelable {

    private String id;
    private String shuttle_name;//线路名称
    private int seats;//座位数
    /**
     * check_mode and order_mode are raw int codes; this class interprets neither.
     */
    private int check_mode;//检票方式
    private int order_mode;//预约方式
    /**
     * The three lists are kept independently; nothing here keeps them consistent with one another.
     */
    private ArrayList<BusStationBean> stations_json;
    private ArrayList<BusStationBean> go_stations_json;//去程站点
    private ArrayList<BusStationBean> return_stations_json;//返程站点

    public BusShiftBean() {
    }

    protected BusShiftBean(Parcel in) {
        id = in.readString();
        shuttle_name = in.readString();
        seats = in.readInt();
        check_mode = in.readInt();
        order_mode = in.readInt();
        // createTypedArrayList uses BusStationBean.CREATOR for every element; a list written as
        // null comes back null, and an empty one comes back empty.
        stations_json = in.createTypedArrayList(BusStationBean.CREATOR);
        go_stations_json = in.createTypedArrayList(BusStationBean.CREATOR);
        return_stations_json = in.createTypedArrayList(BusStationBean.CREATOR);
    }

    public static final Parcelable.Creator<BusShiftBean> CREATOR = new Parcelable.Creator<BusShiftBean>() {
        @Override
        public BusShiftBean createFromParcel(Parcel in) {
            return new BusShiftBean(in);
        }

        @Override
        public BusShiftBean[] newArray(int size) {
            return new BusShiftBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(shuttle_name);
        dest.writeInt(seats);
        dest.writeInt(check_mode);
        dest.writeInt(order_mode);
        // writeTypedList writes the size, then each element without its class name, which is why
        // the reading side must name the CREATOR.
        dest.writeTypedList(stations_json);
        dest.writeTypedList(go_stations_json);
        dest.writeTypedList(return_stations_json);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShuttle_name() {
        return shuttle_name;
    }

    public void setShuttle_name(String shuttle_name) {
        this.shuttle_name = shuttle_name;
    }

    /**
     * seats is an int here, while VehicleCarBean keeps its seats as a string.
     */
    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public int getCheck_mode() {
        return check_mode;
    }

    public void setCheck_mode(int check_mode) {
        this.check_mode = check_mode;
    }

    public int getOrder_mode() {
        return order_mode;
    }

    public void setOrder_mode(int order_mode) {
        this.order_mode = order_mode;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits, such as toggling a
     * station's select mark, change this bean.
     */
    public ArrayList<BusStationBean> getStations_json() {
        return stations_json;
    }

    public void setStations_json(ArrayList<BusStationBean> stations_json) {
        this.stations_json = stations_json;
    }

    public ArrayList<BusStationBean> getGo_stations_json() {
        return go_stations_json;
    }

    public void setGo_stations_json(ArrayList<BusStationBean> go_stations_json) {
        this.go_stations_json = go_stations_json;
    }

    public ArrayList<BusStationBean> getReturn_stations_json() {
        return return_stations_json;
    }

    public void setReturn_stations_json(ArrayList<BusStationBean> return_stations_json) {
        this.return_stations_json = return_stations_json;
    }
}
