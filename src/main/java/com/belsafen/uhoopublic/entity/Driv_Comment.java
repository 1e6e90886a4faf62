/*
 * Data holder for one comment on a trip: who wrote it, the star rating, the text, and the trip's
 * departure time and both end points. Each field has a plain getter and setter with no checks.
 */
package com.belsafen.uhoopublic.entity;

/**
 * A passenger's comment on a trip (comment_lists).
 */
public class Driv_Comment {

    private Passenger passengerInfo_info;//评价人
    /**
     * A float, so fractional ratings are possible; 0 when never set.
     */
    private float star;//星级
    private String remark;//评价内容
    /**
     * Kept as a String, not a Date; TimeUtil.parseHM or the shared Tool.parseHM can turn it into
     * display text.
     */
    private String start_off_time;//出发时间
    private String start_point;//出发地
    private String dst_point;//目的地

    public Passenger getPassengerInfo_info() {
        return passengerInfo_info;
    }

    public void setPassengerInfo_info(Passenger passengerInfo_info) {
        this.passengerInfo_info = passengerInfo_info;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStart_off_time() {
        return start_off_time;
    }

    public void setStart_off_time(String start_off_time) {
        this.start_off_time = start_off_time;
    }

    public String getStart_point() {
        return start_point;
    }

    public void setStart_point(String start_point) {
        this.start_point = start_point;
    }

    public String getDst_point() {
        return dst_point;
    }

    public void setDst_point(String dst_point) {
        this.dst_point = dst_point;
    }
}
