/*
 * Carries a vehicle id and its plate number as strings, with plain getters and setters and no
 * checks; both are null until set.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

/**
 * A vehicle offered by fee_car/get_car for a cost entry.
 */
public class CostCarListBean {

    private String id;
    private String car_no;//车牌号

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
