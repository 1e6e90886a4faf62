/*
 * Holds one timed position: longitude, latitude and a time string, set together by the constructor
 * and changeable later through setters.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

/**
 * One location point of an upload_location request (points).
 */
public class LocationBean {

    private double longitude;
    private double latitude;
    private String time;

    /**
     * Longitude comes before latitude here; both are double, so swapped arguments compile without
     * any error.
     */
    public LocationBean(double longitude, double latitude, String time) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
