/*
 * Data holder for one passenger order within a trip. It holds the sub_id and status, the passenger
 * and head count, and the departure time. It also holds the start and destination text with start
 * coordinates, the current price, the distance travelled and the pick-up time. There are no
 * checks: unset numbers stay 0 and unset objects stay null.
 */
package com.belsafen.uhoopublic.entity;

/**
 * One passenger order of a legacy trip (SurroundPassenger.order_lists).
 */
public class OrderDetails {

    private String sub_id;
    /**
     * A plain int with no named values here; 0 when never set.
     */
    private int order_status;//订单状态
    private Passenger passenger_info;//乘客
    private int passenger_num;//乘客人数
    private String start_off_time;//出发时间
    private String start_point;//出发地
    /**
     * Null when absent, so callers check it before reading coordinates.
     */
    private StartLocation start_location;//出发地坐标
    private String dst_point;//目的地
    /**
     * Both price and past_distance are floats, so they carry float rounding; a price like 12.3 is
     * not held exactly.
     */
    private float price;//当前价格
    private float past_distance;//已行驶距离
    private String pick_time;//接到乘客的时间

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public Passenger getPassenger_info() {
        return passenger_info;
    }

    public void setPassenger_info(Passenger passenger_info) {
        this.passenger_info = passenger_info;
    }

    public int getPassenger_num() {
        return passenger_num;
    }

    public void setPassenger_num(int passenger_num) {
        this.passenger_num = passenger_num;
    }

    public String getStart_off_time() {
        return start_off_time;
    }

    public void setStart_off_time(String start_off_time) {
        this.start_off_time = start_off_time;
    }

    public String getStart_point() {
        return start_point;
    }

    public void setStart_point(String start_point) {
        this.start_point = start_point;
    }

    public StartLocation getStart_location() {
        return start_location;
    }

    public void setStart_location(StartLocation start_location) {
        this.start_location = start_location;
    }

    public String getDst_point() {
        return dst_point;
    }

    public void setDst_point(String dst_point) {
        this.dst_point = dst_point;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPast_distance(float past_distance) {
        this.past_distance = past_distance;
    }

    public void setPick_time(String pick_time) {
        this.pick_time = pick_time;
    }

    /**
     * A point as [longitude, latitude].
     */
    public static class StartLocation {

        /**
         * Longitude at index 0, latitude at index 1. getCoordinates returns this array itself, so
         * changing it changes this object.
         */
        private double[] coordinates;

        public double[] getCoordinates() {
            return coordinates;
        }

        public void setCoordinates(double[] coordinates) {
            // The array is stored as given, not copied.
            this.coordinates = coordinates;
        }
    }
}
