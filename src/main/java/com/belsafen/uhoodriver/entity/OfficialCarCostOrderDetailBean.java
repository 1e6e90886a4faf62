/*
 * Holds one cost entry as flat strings: the car's plate, brand, model and color, the amount and
 * fee type, two dates, two people's names, a remark and a status. It implements neither Parcelable
 * nor Serializable, so it cannot be put into an intent extra as an object.
 */
package com.belsafen.uhoodriver.entity;

/**
 * A vehicle cost entry (报销单) of the taxi official-car module, in the list and on the detail page.
 */
public class OfficialCarCostOrderDetailBean {

    private String id;
    /**
     * The car is copied in as four strings, not nested as a vehicle object.
     */
    private String car_no;//车牌号
    private String car_brand;//品牌
    private String car_model;//型号
    private String car_color;//颜色
    /**
     * The amount is text as received, so it shows unchanged but must be parsed before any sum or
     * comparison.
     */
    private String fee;//金额
    private String feetype_name;//费用类型
    private String ctime;//录入日期
    /**
     * Both dates stay strings; nothing here parses or orders them.
     */
    private String fee_date;//发生日期
    /**
     * People are plain name strings, not StaffBean objects, so no phone or id comes with them.
     */
    private String driver_name;//报销申请人
    private String operator;//处理人
    private String remark;//费用说明
    /**
     * A raw status string; this class maps no values to meanings.
     */
    private String status;//状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFeetype_name() {
        return feetype_name;
    }

    public void setFeetype_name(String feetype_name) {
        this.feetype_name = feetype_name;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getFee_date() {
        return fee_date;
    }

    public void setFee_date(String fee_date) {
        this.fee_date = fee_date;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
