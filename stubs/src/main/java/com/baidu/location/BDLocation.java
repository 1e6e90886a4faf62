// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served by any registry).
package com.baidu.location;

/**
 * One location fix. {@link LocationClient} fills it from the stub.location.* settings.
 */
public class BDLocation {

    /** A fix from the satellite receiver. */
    public static final int TypeGpsLocation = 61;
    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private float speed;
    private String time;
    private String addrStr;
    private String city;
    private String district;
    private String locationDescribe;
    private int locType;

    public BDLocation() {
    }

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

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The fix time as "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
