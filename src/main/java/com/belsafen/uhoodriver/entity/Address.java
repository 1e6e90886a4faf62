/*
 * Carries one chosen place between screens as plain fields: a short label, a full address, city,
 * district and a coordinate pair, plus a flag that says whether the pair was really filled.
 */
package com.belsafen.uhoodriver.entity;

import java.io.Serializable;

/**
 * A place picked on the search screen, from a location fix or a place suggestion. Serializable,
 * because SearchPlaceActivity hands it back to SearchOrderActivity as the "searchAddr" extra.
 */
public class Address implements Serializable {

    /**
     * Fixed so the stored form of an Address doesn't stop deserializing when the class is
     * recompiled with compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String addr;//地点描述
    private String address;//详细地址
    private String city;//城市
    private String district;//区县
    private double latitude;
    private double lontitude;
    /**
     * Needed because the coordinates are primitive doubles that default to 0.0, so an unset pair
     * can't otherwise be told from a fix at 0,0.
     */
    private boolean hasLatLng;//是否有经纬度

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLontitude() {
        return lontitude;
    }

    public void setLontitude(double lontitude) {
        this.lontitude = lontitude;
    }

    public boolean isHasLatLng() {
        return hasLatLng;
    }

    public void setHasLatLng(boolean hasLatLng) {
        this.hasLatLng = hasLatLng;
    }
}
