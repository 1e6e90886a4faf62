/*
 * Holds one station's id, name and sequence number plus a local select mark, and parcels all four
 * so a mark set on one screen is still there after the list moves to another.
 */
package com.belsafen.uhoodriver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bus station. select is the local selection mark of the station lists; it is not server data.
 * Parcelable because BusShiftBean carries its station lists through intents.
 */
public class BusStationBean implements Parcelable {

    private String id;
    private String station_name;//站点名称
    /**
     * Nothing in this class sorts by station_seq; the order in a list is whatever order the list
     * holds.
     */
    private int station_seq;//站点序号
    private boolean select;//是否选中

    public BusStationBean() {
    }

    protected BusStationBean(Parcel in) {
        id = in.readString();
        station_name = in.readString();
        station_seq = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        select = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BusStationBean> CREATOR = new Parcelable.Creator<BusStationBean>() {
        @Override
        public BusStationBean createFromParcel(Parcel in) {
            return new BusStationBean(in);
        }

        @Override
        public BusStationBean[] newArray(int size) {
            return new BusStationBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(station_name);
        dest.writeInt(station_seq);
        // Must stay paired with the readByte in the Parcel constructor and keep its place after
        // the int.
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public int getStation_seq() {
        return station_seq;
    }

    public void setStation_seq(int station_seq) {
        this.station_seq = station_seq;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
