/*
 * A single vehicle string with a getter and a setter; it is null until set, so callers must handle
 * a missing value.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

/**
 * A running trip as running_order lists it; only its vehicle is read.
 */
public class ThreeRunningOrderBean {

    private String vehicle;

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
}
