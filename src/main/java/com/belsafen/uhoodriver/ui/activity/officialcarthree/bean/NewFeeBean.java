/*
 * Holds one fee entry built field by field through setters; no field is validated or tied to
 * another here.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

/**
 * One item of the order_fee request (items).
 */
public class NewFeeBean {

    private String id;
    /**
     * A double, unlike the string fee read back in CostListBean rows, so binary rounding applies:
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double fee;//金额
    private String fee_type;//费用类型id
    private String fs_date;//发生时间
    private String remark;
    private String img;//凭证图片
    /**
     * Null unless set; nothing here ties its presence to the value of fee_type.
     */
    private OilFeeBean extra;//油费信息

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getFee_type() {
        return fee_type;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }

    public String getFs_date() {
        return fs_date;
    }

    public void setFs_date(String fs_date) {
        this.fs_date = fs_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public OilFeeBean getExtra() {
        return extra;
    }

    public void setExtra(OilFeeBean extra) {
        this.extra = extra;
    }
}
