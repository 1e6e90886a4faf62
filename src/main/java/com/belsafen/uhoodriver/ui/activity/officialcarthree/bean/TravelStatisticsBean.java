/*
 * Holds one row of travel statistics as plain mutable data: an id and name, an active flag, a
 * count, and mileage and duration kept as strings.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

public class TravelStatisticsBean {

    private String order_mileage;
    private String id;
    private String durations;
    /**
     * cnt is the only numeric field. Mileage and durations are strings and need parsing before any
     * arithmetic.
     */
    private int cnt;
    private String name;
    private boolean is_active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter is named after the field and is paired with setIs_active. It defaults to false.
     */
    public boolean is_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getOrder_mileage() {
        return order_mileage;
    }

    public void setOrder_mileage(String order_mileage) {
        this.order_mileage = order_mileage;
    }

    public String getDurations() {
        return durations;
    }

    public void setDurations(String durations) {
        this.durations = durations;
    }
}
