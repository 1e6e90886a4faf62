/*
 * Pairs a nested station with the number of riders booked to board there, an arrival status code
 * and the id of the vehicle serving it.
 */
package com.belsafen.uhoodriver.entity;

/**
 * One station of a running bus journey, as get_shuttle_bus_date_current_journey lists them.
 */
public class BusLineSiteBean {

    private BusStationBean arrived_station_vo;//站点
    private int book_num;//该站预约上车人数
    /**
     * A raw int code; this class attaches no meaning to its values.
     */
    private int arrive_status;//到站状态
    /**
     * Only the vehicle id, as a string, not a nested BusVehicleBean.
     */
    private String vehicle;//车辆ID

    public BusStationBean getArrived_station_vo() {
        return arrived_station_vo;
    }

    public void setArrived_station_vo(BusStationBean arrived_station_vo) {
        this.arrived_station_vo = arrived_station_vo;
    }

    public int getBook_num() {
        return book_num;
    }

    public void setBook_num(int book_num) {
        this.book_num = book_num;
    }

    public int getArrive_status() {
        return arrive_status;
    }

    public void setArrive_status(int arrive_status) {
        this.arrive_status = arrive_status;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
}
