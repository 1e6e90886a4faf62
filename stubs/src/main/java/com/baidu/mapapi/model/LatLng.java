// Stand-in for the Baidu map SDK's com.baidu.mapapi.model.LatLng (not served by any registry).
package com.baidu.mapapi.model;

/**
 * A point in Baidu's bd09ll coordinates.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
