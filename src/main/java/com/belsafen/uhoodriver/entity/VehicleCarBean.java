/*
 * Holds one private car's plate, brand, model, color and seats as plain strings, with no id and no
 * parcel support.
 */
package com.belsafen.uhoodriver.entity;

/**
 * A private car of the driver, from the stored car_list.
 */
public class VehicleCarBean {

    /**
     * No id field is kept, so nothing but these strings identifies the car.
     */
    private String car_no;//车牌号
    private String car_brand;//品牌
    private String car_model;//型号
    private String car_color;//颜色
    /**
     * Seats are text here, unlike BusShiftBean's int seats; parse before using as a number.
     */
    private String seats;//座位数

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }
}
