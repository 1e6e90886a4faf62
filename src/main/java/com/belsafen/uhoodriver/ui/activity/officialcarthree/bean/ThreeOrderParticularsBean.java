/*
 * Holds one order's details as plain mutable data. The outer object carries the driver-side
 * record: vehicle number, status, feedback, fee lock flag, get-on time and driver mileage. It
 * wraps the order itself in OrderVoBean and lists fee entries as FeeListBean, and each fee entry
 * may carry fuel details in ExtraBean. Carpool orders reuse the item type nested in
 * ThreeJourneyBean. Nothing is computed or validated: every accessor only reads or writes its
 * field, and lists are handed over by reference, so changes made through a returned list show in
 * the bean.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

import java.util.ArrayList;
import java.util.List;

public class ThreeOrderParticularsBean {

    /**
     * Null until setOrder_vo is called, so callers reading nested order fields must allow for
     * that.
     */
    private OrderVoBean order_vo;
    private String vehicle_car_no;
    /**
     * This id and OrderVoBean.id are separate strings, and nothing links or checks them against
     * each other.
     */
    private String id;
    /**
     * Separate from OrderVoBean.status. The two ints are stored independently and nothing keeps
     * them in step. Defaults to 0 when never set.
     */
    private int status;
    private String feedback;
    /**
     * Defaults to false when never set. It is read through isLocked_fee rather than a get method.
     */
    private boolean locked_fee;
    private String get_on_time;
    /**
     * Stored as a double, while the mileage in ExtraBean is kept as a String, so any comparison
     * between the two needs a parse first.
     */
    private double driver_mileage;
    /**
     * The element type is the carpool item nested in ThreeJourneyBean, so this detail bean and
     * journey lists share one item class.
     */
    private List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> carpool_orders;
    /**
     * Both lists stay null until set, so callers iterating them must check for null first.
     */
    private List<FeeListBean> fee_list;

    public double getDriver_mileage() {
        return driver_mileage;
    }

    public void setDriver_mileage(double driver_mileage) {
        this.driver_mileage = driver_mileage;
    }

    public String getGet_on_time() {
        return get_on_time;
    }

    public void setGet_on_time(String get_on_time) {
        this.get_on_time = get_on_time;
    }

    public boolean isLocked_fee() {
        return locked_fee;
    }

    public void setLocked_fee(boolean locked_fee) {
        this.locked_fee = locked_fee;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<FeeListBean> getFee_list() {
        return fee_list;
    }

    public void setFee_list(List<FeeListBean> fee_list) {
        this.fee_list = fee_list;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public OrderVoBean getOrder_vo() {
        return order_vo;
    }

    public void setOrder_vo(OrderVoBean order_vo) {
        this.order_vo = order_vo;
    }

    public String getVehicle_car_no() {
        return vehicle_car_no;
    }

    public void setVehicle_car_no(String vehicle_car_no) {
        this.vehicle_car_no = vehicle_car_no;
    }

    /**
     * Returns the stored list reference, so adding to or removing from it changes this bean's
     * content.
     */
    public List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> getCarpool_orders() {
        return carpool_orders;
    }

    public void setCarpool_orders(List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> carpool_orders) {
        this.carpool_orders = carpool_orders;
    }

    /**
     * Static nested, so it can be created without an outer instance. It holds the order's route,
     * rider and staff data.
     */
    public static class OrderVoBean {

        private String order_no;
        private String reason;
        private String source_remark;
        private String destination_name;
        /**
         * Both status and deliver_status default to 0 when never set, so a 0 cannot be told apart
         * from an unset value.
         */
        private int status;
        private String ride_time;
        private String destination_remark;
        /**
         * Stored independently of use_staffs. Nothing checks that this count matches the list
         * size.
         */
        private int passenger_number;
        private String id;
        private String source_name;
        private String staff_name;
        private String staff_phone;
        private String trip_type_name;
        private String end_time;
        private int deliver_status;
        private List<UseStaffsBean> use_staffs;
        private String order_type_name;
        private boolean is_self_use;//是否自用车
        /**
         * Declared as ArrayList rather than List, so setImgs only accepts an ArrayList and getImgs
         * returns that same instance.
         */
        private ArrayList<String> imgs;

        public ArrayList<String> getImgs() {
            return imgs;
        }

        public void setImgs(ArrayList<String> imgs) {
            this.imgs = imgs;
        }

        public String getOrder_type_name() {
            return order_type_name;
        }

        public void setOrder_type_name(String order_type_name) {
            this.order_type_name = order_type_name;
        }

        /**
         * The boolean getter is named after the field itself and is paired with setIs_self_use.
         */
        public boolean is_self_use() {
            return is_self_use;
        }

        public void setIs_self_use(boolean is_self_use) {
            this.is_self_use = is_self_use;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getSource_remark() {
            return source_remark;
        }

        public void setSource_remark(String source_remark) {
            this.source_remark = source_remark;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }

        public String getTrip_type_name() {
            return trip_type_name;
        }

        public void setTrip_type_name(String trip_type_name) {
            this.trip_type_name = trip_type_name;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getDeliver_status() {
            return deliver_status;
        }

        public void setDeliver_status(int deliver_status) {
            this.deliver_status = deliver_status;
        }

        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public String getDestination_name() {
            return destination_name;
        }

        public void setDestination_name(String destination_name) {
            this.destination_name = destination_name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRide_time() {
            return ride_time;
        }

        public void setRide_time(String ride_time) {
            this.ride_time = ride_time;
        }

        public String getStaff_phone() {
            return staff_phone;
        }

        public void setStaff_phone(String staff_phone) {
            this.staff_phone = staff_phone;
        }

        public String getDestination_remark() {
            return destination_remark;
        }

        public void setDestination_remark(String destination_remark) {
            this.destination_remark = destination_remark;
        }

        public int getPassenger_number() {
            return passenger_number;
        }

        public void setPassenger_number(int passenger_number) {
            this.passenger_number = passenger_number;
        }

        public List<UseStaffsBean> getUse_staffs() {
            return use_staffs;
        }

        public void setUse_staffs(List<UseStaffsBean> use_staffs) {
            this.use_staffs = use_staffs;
        }

        /**
         * Name and phone of one entry in use_staffs. Either string may be null if never set.
         */
        public static class UseStaffsBean {

            private String phone;
            private String real_name;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }
        }
    }

    /**
     * Dates are kept as strings with no parsing or format check. The amount is a double.
     */
    public static class FeeListBean {

        private String img;
        /**
         * Defaults to 0.0. As a binary floating value, it can carry rounding error when several
         * fees are summed.
         */
        private double fee;
        private String fs_date;
        private String fee_type;
        /**
         * Each fee entry has its own id and img_id, kept apart from the order ids.
         */
        private String id;
        private String jz_date;
        private String operator;
        private String img_id;
        /**
         * Null when never set, so fuel details must be checked for before they are read.
         */
        private ExtraBean extra;
        private String fee_type_name;
        private String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getImg_id() {
            return img_id;
        }

        public void setImg_id(String img_id) {
            this.img_id = img_id;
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

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public String getJz_date() {
            return jz_date;
        }

        public void setJz_date(String jz_date) {
            this.jz_date = jz_date;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public ExtraBean getExtra() {
            return extra;
        }

        public void setExtra(ExtraBean extra) {
            this.extra = extra;
        }

        public String getFee_type_name() {
            return fee_type_name;
        }

        public void setFee_type_name(String fee_type_name) {
            this.fee_type_name = fee_type_name;
        }

        /**
         * Fuel details of a fee entry. All four values, including the count and the mileage, are
         * kept as strings.
         */
        public static class ExtraBean {
            //油耗费用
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
    }
}
