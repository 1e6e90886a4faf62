/*
 * Holds one cost record as plain mutable state: flat strings and numbers for the record, the
 * driver and the car, plus three nested holders, two with the same fuel-detail shape and one with
 * a full vehicle description. Nothing here computes or validates anything. Each getter hands back
 * the field as stored and each setter overwrites it, so keeping related fields consistent is up to
 * whoever fills the object. The class declares no constructor, so the implicit no-argument one
 * leaves every reference null, fee at 0.0 and status at 0 until setters run.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

import java.util.List;

public class CastParticularsBean {
    private String company;

    /**
     * ctime and mtime, like fs_date and jz_date further down, are kept as raw strings; nothing
     * here parses or orders them, so comparing two records by time needs parsing at the call site.
     */
    private String ctime;

    /**
     * driver and driver_name are independent fields; setting one never fills the other, so either
     * may be null while the other is set.
     */
    private String driver;
    private String driver_name;
    private String driver_department_name;
    private String department_name;
    private String driver_position;
    /**
     * car_no, car_brand and assets_no repeat fields of the same names inside VehicleVoBean, and
     * the two copies are never synchronised: after setCar_no("A1"), getVehicle_vo().getCar_no()
     * still returns its old value.
     */
    private String car_no;
    private String car_brand;
    private String assets_no;

    /**
     * extra and extra_vo use two separate nested types with identical fields; neither extends the
     * other, so a value cannot move between them by assignment and must be copied field by field.
     */
    private ExtrasBean extra;

    private ExtraVoBean extra_vo;

    private String fee_type_name;

    private String id;

    private String img;

    private String mtime;


    private String status_name;

    private String vehicle;

    /**
     * vehicle_vo stays null unless set, so getVehicle_vo().getCar_no() throws a
     * NullPointerException on a record whose vehicle object was never filled; the vehicle string
     * is a separate value and is not derived from it.
     */
    private VehicleVoBean vehicle_vo;

    private String fee_type;
    /**
     * fee is a primitive double, so an unset value reads as 0.0 and cannot be told apart from a
     * real zero amount.
     */
    private double fee;
    private String operator;
    private String fs_date;
    private String jz_date;
    /**
     * driver_trip is typed Object, so callers must check its runtime type before casting; the
     * getter returns whatever was stored, including null.
     */
    private Object driver_trip;
    /**
     * status and status_name are stored separately: setStatus(2) leaves status_name untouched, so
     * the label can differ from the code unless both are set together. An unset status reads as 0.
     */
    private int status;
    private String remark;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFee_type() {
        return fee_type;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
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

    public Object getDriver_trip() {
        return driver_trip;
    }

    public void setDriver_trip(Object driver_trip) {
        this.driver_trip = driver_trip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    /**
     * Returns the stored nested object itself, so calling a setter on it, such as
     * getExtra().setMileage("100"), changes this record too.
     */
    public ExtrasBean getExtra() {
        return extra;
    }

    public void setExtra(ExtrasBean extra) {
        this.extra = extra;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_department_name() {
        return driver_department_name;
    }

    public void setDriver_department_name(String driver_department_name) {
        this.driver_department_name = driver_department_name;
    }

    public String getDriver_position() {
        return driver_position;
    }

    public void setDriver_position(String driver_position) {
        this.driver_position = driver_position;
    }

    /**
     * Static nested holder for four fuel-related strings; because it is static it can be created
     * with new CastParticularsBean.ExtrasBean() without an outer instance. Mileage and quantity
     * are strings, so arithmetic needs parsing first: Double.parseDouble("35.5") yields 35.5,
     * while a null or blank value makes that call throw.
     */
    public static class ExtrasBean {
        private String mileage;
        private String oil_cardnumber;
        private String oil_num;
        private String oil_type;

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


        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getAssets_no() {
        return assets_no;
    }

    public void setAssets_no(String assets_no) {
        this.assets_no = assets_no;
    }


    /**
     * Static nested description of the car behind the record; all its fields are independent and
     * are filled only through setters, since it has no constructor beyond the implicit one.
     */
    public static class VehicleVoBean {
        private String id;
        private String ctime;
        private String car_no;
        private String car_brand;
        private String car_model;
        private String car_color;
        /**
         * seats and vehicle_type are primitive ints, so a missing value reads as 0;
         * vehicle_type_name is a separate string and is not derived from vehicle_type.
         */
        private int seats;
        private int vehicle_type;
        private String remark;
        /**
         * locked and has_accident are primitive booleans that default to false, so an unset flag
         * looks the same as an explicit false; their getters use the is prefix, as in isLocked and
         * isHas_accident.
         */
        private boolean locked;
        /**
         * position_hardware and position_hardware_no are typed Object, so this class fixes no
         * content type for them and callers must check it before casting.
         */
        private Object position_hardware;
        private String assets_no;
        private String department_name;
        /**
         * register_date and the four deadline fields are plain strings with no format enforced
         * here, so deciding whether a deadline has passed needs parsing outside this class.
         */
        private String register_date;
        private String engine_no;
        private String drive_no;
        private boolean has_accident;
        private String quarterly_verification_deadline;
        private String annual_verification_deadline;
        private String insurance_deadline;
        private String maintenance_deadline;
        private String insurance_company;
        private String vehicle_type_name;
        private Object position_hardware_no;
        /**
         * tags is a wildcard list, so its elements come back as Object. getTags returns the stored
         * list itself: the wildcard type blocks adding anything but null through it, but removing
         * or clearing changes this bean.
         */
        private List<?> tags;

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

        public int getSeats() {
            return seats;
        }

        public void setSeats(int seats) {
            this.seats = seats;
        }

        public int getVehicle_type() {
            return vehicle_type;
        }

        public void setVehicle_type(int vehicle_type) {
            this.vehicle_type = vehicle_type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public Object getPosition_hardware() {
            return position_hardware;
        }

        public void setPosition_hardware(Object position_hardware) {
            this.position_hardware = position_hardware;
        }

        public String getAssets_no() {
            return assets_no;
        }

        public void setAssets_no(String assets_no) {
            this.assets_no = assets_no;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public String getRegister_date() {
            return register_date;
        }

        public void setRegister_date(String register_date) {
            this.register_date = register_date;
        }

        public String getEngine_no() {
            return engine_no;
        }

        public void setEngine_no(String engine_no) {
            this.engine_no = engine_no;
        }

        public String getDrive_no() {
            return drive_no;
        }

        public void setDrive_no(String drive_no) {
            this.drive_no = drive_no;
        }

        public boolean isHas_accident() {
            return has_accident;
        }

        public void setHas_accident(boolean has_accident) {
            this.has_accident = has_accident;
        }

        public String getQuarterly_verification_deadline() {
            return quarterly_verification_deadline;
        }

        public void setQuarterly_verification_deadline(String quarterly_verification_deadline) {
            this.quarterly_verification_deadline = quarterly_verification_deadline;
        }

        public String getAnnual_verification_deadline() {
            return annual_verification_deadline;
        }

        public void setAnnual_verification_deadline(String annual_verification_deadline) {
            this.annual_verification_deadline = annual_verification_deadline;
        }

        public String getInsurance_deadline() {
            return insurance_deadline;
        }

        public void setInsurance_deadline(String insurance_deadline) {
            this.insurance_deadline = insurance_deadline;
        }

        public String getMaintenance_deadline() {
            return maintenance_deadline;
        }

        public void setMaintenance_deadline(String maintenance_deadline) {
            this.maintenance_deadline = maintenance_deadline;
        }

        public String getInsurance_company() {
            return insurance_company;
        }

        public void setInsurance_company(String insurance_company) {
            this.insurance_company = insurance_company;
        }

        public String getVehicle_type_name() {
            return vehicle_type_name;
        }

        public void setVehicle_type_name(String vehicle_type_name) {
            this.vehicle_type_name = vehicle_type_name;
        }

        public Object getPosition_hardware_no() {
            return position_hardware_no;
        }

        public void setPosition_hardware_no(Object position_hardware_no) {
            this.position_hardware_no = position_hardware_no;
        }

        public List<?> getTags() {
            return tags;
        }

        public void setTags(List<?> tags) {
            this.tags = tags;
        }
    }

    public String getFee_type_name() {
        return fee_type_name;
    }

    public void setFee_type_name(String fee_type_name) {
        this.fee_type_name = fee_type_name;
    }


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

    public VehicleVoBean getVehicle_vo() {
        return vehicle_vo;
    }

    public void setVehicle_vo(VehicleVoBean vehicle_vo) {
        this.vehicle_vo = vehicle_vo;
    }

    public ExtraVoBean getExtra_vo() {
        return extra_vo;
    }

    public void setExtra_vo(ExtraVoBean extra_vo) {
        this.extra_vo = extra_vo;
    }

    /**
     * Has the same four string fields as ExtrasBean but is a distinct type, used by the extra_vo
     * field; its accessors are declared in a different order but behave the same way.
     */
    public static class ExtraVoBean {
        private String mileage;
        private String oil_cardnumber;
        private String oil_num;
        private String oil_type;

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
