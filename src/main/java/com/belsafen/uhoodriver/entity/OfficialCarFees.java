/*
 * Holds one fee line of an expense claim as eight strings, filled all at once by the constructor
 * and changed afterwards through setters. There is no no-argument constructor, so every instance
 * starts from the full argument list. Nothing here converts or checks the amount or the date text.
 */
package com.belsafen.uhoodriver.entity;

/**
 * Description：报销单的费用<br>
 */
public class OfficialCarFees {

    private String feetype;
    private String fee;
    private String vehicle;
    private String staff;
    private String order;
    private String fee_date;
    private String ctime;
    private String feetype_name;

    /**
     * All eight parameters are Strings taken by position, so swapping two of them, say fee and
     * vehicle, still compiles and silently stores the values in the wrong fields; keep call sites
     * in this exact order.
     */
    public OfficialCarFees(String feetype, String fee, String vehicle, String staff, String order, String fee_date, String ctime, String feetype_name) {
        this.feetype = feetype;
        this.fee = fee;
        this.vehicle = vehicle;
        this.staff = staff;
        this.order = order;
        this.fee_date = fee_date;
        this.ctime = ctime;
        this.feetype_name = feetype_name;
    }

    public String getFeetype_name() {
        return feetype_name;
    }

    public void setFeetype_name(String feetype_name) {
        this.feetype_name = feetype_name;
    }

    public String getFeetype() {
        return feetype;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getFee_date() {
        return fee_date;
    }

    public void setFee_date(String fee_date) {
        this.fee_date = fee_date;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
