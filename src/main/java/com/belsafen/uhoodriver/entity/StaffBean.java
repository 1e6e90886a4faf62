/*
 * Holds an employee's id, name and phone with a nested company and department, and supports both
 * parceling and Java serialization so it fits inside either kind of holder. The Parcel constructor
 * and writeToParcel must list the fields in the same order, with the nested objects last.
 */
package com.belsafen.uhoodriver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An employee (the order's applicant or a repair order's staff). Parcelable for
 * OfficialcarOrderBean, and Serializable too because it sits inside RepairOrderBean, which travels
 * as a Serializable extra.
 */
public class StaffBean implements Parcelable, Serializable {

    /**
     * Fixed so stored forms survive recompiling with compatible changes; the nested
     * DepartmentVoBean keeps its own.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String real_name;//姓名
    private String phone;//电话
    /**
     * Java serialization needs every non-transient field to be serializable, which is why
     * CompanyBean and DepartmentVoBean implement Serializable; a field type that didn't would
     * throw NotSerializableException when writing.
     */
    private CompanyBean company_vo;//公司
    private DepartmentVoBean department_vo;//部门

    public StaffBean() {
    }

    /**
     * Reads three strings, then the company, then the department, matching writeToParcel; a null
     * nested object reads back as null.
     */
    protected StaffBean(Parcel in) {
        id = in.readString();
        real_name = in.readString();
        phone = in.readString();
        // The class loaders let readParcelable load the app classes named in the parcel.
        company_vo = in.readParcelable(CompanyBean.class.getClassLoader());
        department_vo = in.readParcelable(DepartmentVoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<StaffBean> CREATOR = new Parcelable.Creator<StaffBean>() {
        @Override
        public StaffBean createFromParcel(Parcel in) {
            return new StaffBean(in);
        }

        @Override
        public StaffBean[] newArray(int size) {
            return new StaffBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(real_name);
        dest.writeString(phone);
        // Each nested object is written with its class name first, which the reader uses to pick
        // its CREATOR.
        dest.writeParcelable(company_vo, flags);
        dest.writeParcelable(department_vo, flags);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public CompanyBean getCompany_vo() {
        return company_vo;
    }

    public void setCompany_vo(CompanyBean company_vo) {
        this.company_vo = company_vo;
    }

    public DepartmentVoBean getDepartment_vo() {
        return department_vo;
    }

    public void setDepartment_vo(DepartmentVoBean department_vo) {
        this.department_vo = department_vo;
    }

    /**
     * Static nested, so it can be built without a StaffBean, and it implements both interfaces for
     * the same two transports as its holder.
     */
    public static class DepartmentVoBean implements Parcelable, Serializable {

        private static final long serialVersionUID = 1L;

        private String department_name;//部门名称

        public DepartmentVoBean() {
        }

        /**
         * One string in, one string out; any field added must be read here and written in
         * writeToParcel in the same order.
         */
        protected DepartmentVoBean(Parcel in) {
            department_name = in.readString();
        }

        public static final Parcelable.Creator<DepartmentVoBean> CREATOR = new Parcelable.Creator<DepartmentVoBean>() {
            @Override
            public DepartmentVoBean createFromParcel(Parcel in) {
                return new DepartmentVoBean(in);
            }

            @Override
            public DepartmentVoBean[] newArray(int size) {
                return new DepartmentVoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(department_name);
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }
    }
}
