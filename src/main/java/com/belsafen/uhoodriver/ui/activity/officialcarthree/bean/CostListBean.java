/*
 * Models one page of fee records: num_pages gives the page count and results holds this page's
 * rows. Each row keeps its amount and dates as strings exactly as received, a numeric status with
 * its display text, and a nested vehicle with brand and colour. No getter here parses, formats or
 * checks a value.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

import java.util.List;

/**
 * A page of the fee tracking list (fee_car).
 */
public class CostListBean {

    /**
     * Page count for the whole list, not the size of results; it is 0 when never set.
     */
    private int num_pages;
    /**
     * Rows of this page only; null until set, so iterating it needs a null check.
     */
    private List<ResultsBean> results;

    public int getNum_pages() {
        return num_pages;
    }

    public void setNum_pages(int num_pages) {
        this.num_pages = num_pages;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean {

        private String id;
        /**
         * Kept as text, so it shows exactly as sent with no rounding, and any sum needs a parse
         * first.
         */
        private String fee;//金额
        private String fee_type_name;//费用类型
        private String fs_date;//发生时间
        private String jz_date;//记账时间
        private int status;//10 待确定, 20 已确定, -10 已作废
        /**
         * Display text for status; the two are set separately and nothing here keeps them in step.
         */
        private String status_name;
        /**
         * Null until set, so reading its brand or colour needs a null check.
         */
        private VehicleVoBean vehicle_vo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getFee_type_name() {
            return fee_type_name;
        }

        public void setFee_type_name(String fee_type_name) {
            this.fee_type_name = fee_type_name;
        }

        public String getFs_date() {
            return fs_date;
        }

        public void setFs_date(String fs_date) {
            this.fs_date = fs_date;
        }

        public String getJz_date() {
            return jz_date;
        }

        public void setJz_date(String jz_date) {
            this.jz_date = jz_date;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public VehicleVoBean getVehicle_vo() {
            return vehicle_vo;
        }

        public void setVehicle_vo(VehicleVoBean vehicle_vo) {
            this.vehicle_vo = vehicle_vo;
        }

        /**
         * Holds only the vehicle's brand and colour, both plain strings.
         */
        public static class VehicleVoBean {

            private String car_brand;
            private String car_color;

            public String getCar_brand() {
                return car_brand;
            }

            public void setCar_brand(String car_brand) {
                this.car_brand = car_brand;
            }

            public String getCar_color() {
                return car_color;
            }

            public void setCar_color(String car_color) {
                this.car_color = car_color;
            }
        }
    }
}
