/*
 * A latitude and longitude pair for one recorded track point, read and written only through its
 * getters and setters; both stay 0.0 until set.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

/**
 * A point of the trip's recorded track.
 */
public class AnchorPointQueryBean {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
