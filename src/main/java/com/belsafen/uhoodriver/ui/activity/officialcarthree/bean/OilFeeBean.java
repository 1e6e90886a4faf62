/*
 * Holds four fuel-related strings with plain accessors; it has the same fields as ExtraBean but
 * does not implement Parcelable, and neither type can be assigned to the other.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

public class OilFeeBean {
    /**
     * mileage and oil_num are strings, so numeric use needs parsing; Double.parseDouble("40")
     * gives 40.0.
     */
    private String mileage;
    private String oil_type;
    private String oil_cardnumber;
    private String oil_num;

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getOil_type() {
        return oil_type;
    }

    public void setOil_type(String oil_type) {
        this.oil_type = oil_type;
    }

    public String getOil_cardnumber() {
        return oil_cardnumber;
    }

    public void setOil_cardnumber(String oil_cardnumber) {
        this.oil_cardnumber = oil_cardnumber;
    }

    public String getOil_num() {
        return oil_num;
    }

    public void setOil_num(String oil_num) {
        this.oil_num = oil_num;
    }
}
