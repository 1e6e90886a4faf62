/*
 * Pairs a car's id with its plate text as two plain strings, with no parcel or serial support, so
 * it can't go into an intent extra as an object.
 */
package com.belsafen.uhoodriver.entity;

/**
 * A plate found by the legacy plate search (find_carnum).
 */
public class CarNum {

    private String car_id;
    private String car_num;//车牌号

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }
}
