/*
 * Represents one official-car trip order and carries it between Android components as a
 * Parcelable. An order holds route coordinates, timing, status codes, carpool and urgency flags,
 * nested driver, requester and vehicle objects, fee records and a passenger list. The protected
 * Parcel constructor, reached through CREATOR, reads exactly the sequence writeToParcel writes,
 * ending with the two local flags and then the two typed lists. Fields are declared at the bottom
 * and getOrder_mileage sits before the flags, so source order is no guide to parcel order; only
 * the statement order of those two methods counts.
 */
package com.belsafen.uhoodriver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Unlike OfficialcarDriverBean, this class does not extend BaseBean, so it declares and parcels
 * its own id, ctime and mtime.
 */
public class OfficialcarOrderBean implements Parcelable {

    /**
     * Defaults to false and travels as a byte right after passenger_phone.
     */
    private boolean is_self_use;
    private String driver_feedback;//司机反馈
    /**
     * These three nested objects may be null, because writeParcelable and readParcelable carry a
     * null marker for them.
     */
    private OfficialcarDriverBean driver_vo;
    private StaffBean staff_vo;
    private OfficialcarVechiclesBean vehicle_vo;


    /**
     * Both lists go through writeTypedList and createTypedArrayList, so a null list comes back
     * null and an empty list comes back empty; each element type must expose a CREATOR.
     */
    private List<OfficialCarFreeBean> fee_orders;//报销单费用列表
    private List<PassengerInfoBean> use_staffs;


    /**
     * Mileage is kept and returned as text, with no parsing here.
     */
    public String getOrder_mileage() {
        return order_mileage;
    }

    public void setOrder_mileage(String order_mileage) {
        this.order_mileage = order_mileage;
    }


    /*---------本地业务需要的数据---------*/
    private boolean is_driver_read = false;//默认为未读的状态
    /**
     * Like is_driver_read above, this selection flag is set locally but is still written to the
     * parcel, so it survives being handed to another component.
     */
    private boolean is_Select = false;//是否选择了


    /**
     * Leaves every field at its Java default: null references, 0 for numbers and false for flags.
     */
    public OfficialcarOrderBean() {
        super();
    }

    /**
     * Each read must mirror the matching write in writeToParcel because a parcel holds only a flat
     * run of values. If one string were dropped here, order_mileage would receive the driver
     * value, driver would receive the duration and so on down the list, and the typed-list reads
     * at the end could fail.
     */
    protected OfficialcarOrderBean(Parcel in) {
        id = in.readString();
        ctime = in.readString();
        mtime = in.readString();
        // The status travels as an int, and approval_status_name travels separately as the next
        // string.
        this.approval_status = in.readInt();
        approval_status_name = in.readString();
        carpool_id = in.readString();
        // Coordinates are read as doubles in latitude-then-longitude order for both ends of the
        // trip.
        destination_latitude = in.readDouble();
        destination_longitude = in.readDouble();
        destination_name = in.readString();
        order_mileage = in.readString();
        driver = in.readString();
        duration = in.readString();
        end_time = in.readString();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        is_carpool = in.readByte() != 0;
        is_urgent = in.readByte() != 0;
        order_status = in.readInt();
        order_status_name = in.readString();
        passenger_number = in.readInt();
        reason = in.readString();
        ride_time = in.readString();
        source_latitude = in.readDouble();
        source_longitude = in.readDouble();
        source_name = in.readString();
        staff = in.readString();
        vehicle = in.readString();
        remark = in.readString();
        driver_feedback = in.readString();

        passenger_name = in.readString();
        passenger_phone = in.readString();

        is_self_use = in.readByte() != 0;
        // Each nested object is read with its own class's loader so the parcel can resolve the
        // class name that writeParcelable stored.
        driver_vo = in.readParcelable(OfficialcarDriverBean.class.getClassLoader());
        staff_vo = in.readParcelable(StaffBean.class.getClassLoader());
        vehicle_vo = in.readParcelable(OfficialcarVechiclesBean.class.getClassLoader());

        // The local flags are restored after the nested objects, matching their place near the end
        // of writeToParcel.
        this.is_driver_read = in.readByte() != 0;
        this.is_Select = in.readByte() != 0;

        // The lists are read last, each through its element type's CREATOR.
        this.fee_orders=in.createTypedArrayList(OfficialCarFreeBean.CREATOR);
        this.use_staffs=in.createTypedArrayList(PassengerInfoBean.CREATOR);
    }


    /**
     * Android rebuilds orders through this field, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<OfficialcarOrderBean> CREATOR = new Creator<OfficialcarOrderBean>() {
        @Override
        public OfficialcarOrderBean createFromParcel(Parcel source) {
            return new OfficialcarOrderBean(source);
        }

        @Override
        public OfficialcarOrderBean[] newArray(int size) {
            return new OfficialcarOrderBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public int getApproval_status() {
        return approval_status;
    }

    public void setApproval_status(int approval_status) {
        this.approval_status = approval_status;
    }

    public String getApproval_status_name() {
        return approval_status_name;
    }

    public void setApproval_status_name(String approval_status_name) {
        this.approval_status_name = approval_status_name;
    }

    public String getCarpool_id() {
        return carpool_id;
    }

    public void setCarpool_id(String carpool_id) {
        this.carpool_id = carpool_id;
    }

    public double getDestination_latitude() {
        return destination_latitude;
    }

    public void setDestination_latitude(double destination_latitude) {
        this.destination_latitude = destination_latitude;
    }

    public double getDestination_longitude() {
        return destination_longitude;
    }

    public void setDestination_longitude(double destination_longitude) {
        this.destination_longitude = destination_longitude;
    }

    public String getDestination_name() {
        return destination_name;
    }

    public void setDestination_name(String destination_name) {
        this.destination_name = destination_name;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * This getter is named after the field instead of isIs_carpool, and the other flag getters
     * below follow the same pattern.
     */
    public boolean is_carpool() {
        return is_carpool;
    }

    public void setIs_carpool(boolean is_carpool) {
        this.is_carpool = is_carpool;
    }

    public boolean is_urgent() {
        return is_urgent;
    }

    public void setIs_urgent(boolean is_urgent) {
        this.is_urgent = is_urgent;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public int getPassenger_number() {
        return passenger_number;
    }

    public void setPassenger_number(int passenger_number) {
        this.passenger_number = passenger_number;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRide_time() {
        return ride_time;
    }

    public void setRide_time(String ride_time) {
        this.ride_time = ride_time;
    }

    public double getSource_latitude() {
        return source_latitude;
    }

    public void setSource_latitude(double source_latitude) {
        this.source_latitude = source_latitude;
    }

    public double getSource_longitude() {
        return source_longitude;
    }

    public void setSource_longitude(double source_longitude) {
        this.source_longitude = source_longitude;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPassenger_name() {
        return passenger_name;
    }

    public void setPassenger_name(String passenger_name) {
        this.passenger_name = passenger_name;
    }

    public String getPassenger_phone() {
        return passenger_phone;
    }

    public void setPassenger_phone(String passenger_phone) {
        this.passenger_phone = passenger_phone;
    }

    public boolean is_self_use() {
        return is_self_use;
    }

    public void setIs_self_use(boolean is_self_use) {
        this.is_self_use = is_self_use;
    }

    public OfficialcarDriverBean getDriver_vo() {
        return driver_vo;
    }

    public void setDriver_vo(OfficialcarDriverBean driver_vo) {
        this.driver_vo = driver_vo;
    }

    public StaffBean getStaff_vo() {
        return staff_vo;
    }

    public void setStaff_vo(StaffBean staff_vo) {
        this.staff_vo = staff_vo;
    }

    public OfficialcarVechiclesBean getVehicle_vo() {
        return vehicle_vo;
    }

    public void setVehicle_vo(OfficialcarVechiclesBean vehicle_vo) {
        this.vehicle_vo = vehicle_vo;
    }

    public boolean is_driver_read() {
        return is_driver_read;
    }

    public void setIs_driver_read(boolean is_driver_read) {
        this.is_driver_read = is_driver_read;
    }

    public boolean is_Select() {
        return is_Select;
    }

    public void setIs_Select(boolean is_Select) {
        this.is_Select = is_Select;
    }

    public List<OfficialCarFreeBean> getFee_orders() {
        return fee_orders;
    }

    public void setFee_orders(List<OfficialCarFreeBean> fee_orders) {
        this.fee_orders = fee_orders;
    }

    public List<PassengerInfoBean> getUse_staffs() {
        return use_staffs;
    }

    public void setUse_staffs(List<PassengerInfoBean> use_staffs) {
        this.use_staffs = use_staffs;
    }

    public String getDriver_feedback() {
        return driver_feedback;
    }

    public void setDriver_feedback(String driver_feedback) {
        this.driver_feedback = driver_feedback;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the exact order the Parcel constructor reads, so add any new field at the same
     * position on both sides, for example after the two lists.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(ctime);
        dest.writeString(mtime);
        // The int status and its name string are written as a pair, in that order.
        dest.writeInt(this.approval_status);
        dest.writeString(approval_status_name);
        dest.writeString(carpool_id);
        dest.writeDouble(destination_latitude);
        dest.writeDouble(destination_longitude);
        dest.writeString(destination_name);
        dest.writeString(order_mileage);
        dest.writeString(driver);
        dest.writeString(duration);
        dest.writeString(end_time);
        dest.writeByte((byte) (is_carpool ? 1 : 0));
        dest.writeByte((byte) (is_urgent ? 1 : 0));
        dest.writeInt(order_status);
        dest.writeString(order_status_name);
        dest.writeInt(passenger_number);
        dest.writeString(reason);
        dest.writeString(ride_time);
        dest.writeDouble(source_latitude);
        dest.writeDouble(source_longitude);
        dest.writeString(source_name);
        dest.writeString(staff);
        dest.writeString(vehicle);
        dest.writeString(remark);
        // driver_feedback follows remark here and in the reader, even though it is declared near
        // the top of the class.
        dest.writeString(driver_feedback);

        dest.writeString(passenger_name);
        dest.writeString(passenger_phone);

        dest.writeByte((byte) (is_self_use ? 1 : 0));
        // flags are passed on so nested objects are written under the same conditions as this
        // order.
        dest.writeParcelable(driver_vo, flags);
        dest.writeParcelable(staff_vo, flags);
        dest.writeParcelable(vehicle_vo, flags);

        dest.writeByte((byte) (this.is_driver_read ? 1 : 0));
        dest.writeByte((byte) (this.is_Select ? 1 : 0));

        // writeTypedList stores a count, or -1 for null, then each element without its class name,
        // which is why the reader must name OfficialCarFreeBean and PassengerInfoBean explicitly.
        dest.writeTypedList(this.fee_orders);
        dest.writeTypedList(this.use_staffs);
    }


    /**
     * These field declarations sit after the methods, and their place has no effect on parcel
     * order.
     */
    private String id;//ID
    private String ctime;//系统数据创建时间
    private String mtime;//系统数据修改时间
    private int approval_status;//审核状态
    /**
     * Kept apart from approval_status, so setting either one leaves the other unchanged.
     */
    private String approval_status_name;//审核状态
    private String carpool_id;//拼车管理ID
    private double destination_latitude;//目的地纬度
    private double destination_longitude;//目的地经度
    private String destination_name;//目的地名称
    private String order_mileage;//里程
    private String driver;//司机
    private String duration;//所需时长
    private String end_time;//订单结束时间
    private boolean is_carpool;//是否拼车
    private boolean is_urgent;//是否急单
    /**
     * As with approval_status, the int code and order_status_name are stored and parceled
     * separately.
     */
    private int order_status;//订单状态
    private String order_status_name;//订单状态
    /**
     * Defaults to 0 and is parceled as an int.
     */
    private int passenger_number;//人数
    private String reason;//事由
    private String ride_time;
    private double source_latitude;//出发地纬度
    private double source_longitude;//出发地经度
    private String source_name;//出发地名称
    private String staff;//乘车人电话
    private String vehicle;//车辆
    private String remark;//备注


    /**
     * These two fields are not tied to staff_vo or use_staffs, and nothing in this class keeps
     * them consistent.
     */
    private String passenger_name;
    private String passenger_phone;

}
