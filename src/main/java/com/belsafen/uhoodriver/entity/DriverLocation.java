/*
 * Holds one location fix as coordinates, a heading and an address text, all as plain fields with
 * no parcel support.
 */
package com.belsafen.uhoodriver.entity;

/**
 * The driver's last location fix.
 */
public class DriverLocation {

    /**
     * Unlike Address, there is no flag for an unset fix, so both doubles read 0.0 until they are
     * set.
     */
    private double driver_latitude;
    private double driver_longitude;
    private float driver_direction;//方向
    /**
     * The address is text held apart from the coordinates; nothing here keeps the two in step.
     */
    private String driver_location;//地址

    public double getDriver_latitude() {
        return driver_latitude;
    }

    public void setDriver_latitude(double driver_latitude) {
        this.driver_latitude = driver_latitude;
    }

    public double getDriver_longitude() {
        return driver_longitude;
    }

    public void setDriver_longitude(double driver_longitude) {
        this.driver_longitude = driver_longitude;
    }

    public float getDriver_direction() {
        return driver_direction;
    }

    public void setDriver_direction(float driver_direction) {
        this.driver_direction = driver_direction;
    }

    public String getDriver_location() {
        return driver_location;
    }

    public void setDriver_location(String driver_location) {
        this.driver_location = driver_location;
    }
}
