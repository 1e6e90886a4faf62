/*
 * Holds a company id, its name and the driver's role strings there, and supports both Android
 * parceling and Java serialization so it can ride inside either kind of holder.
 */
package com.belsafen.uhoodriver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A company the driver may log in to, with the roles (mod) the driver holds there. Parcelable for
 * OfficialcarVechiclesBean, and Serializable too because a vehicle sits inside RepairOrderBean,
 * which travels as a Serializable extra.
 */
public class CompanyBean implements Parcelable, Serializable {

    /**
     * Fixed so stored forms survive recompiling with compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String company_id;
    private String company_name;//公司名称
    private ArrayList<String> mod;//司机角色

    public CompanyBean() {
    }

    /**
     * Reads id, name, then the role list, in writeToParcel's order; a null list comes back as
     * null.
     */
    protected CompanyBean(Parcel in) {
        company_id = in.readString();
        company_name = in.readString();
        mod = in.createStringArrayList();
    }

    public static final Parcelable.Creator<CompanyBean> CREATOR = new Parcelable.Creator<CompanyBean>() {
        @Override
        public CompanyBean createFromParcel(Parcel in) {
            return new CompanyBean(in);
        }

        @Override
        public CompanyBean[] newArray(int size) {
            return new CompanyBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(company_id);
        dest.writeString(company_name);
        // writeStringList writes the size, then each string, matching createStringArrayList on the
        // reading side.
        dest.writeStringList(mod);
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    // fastjson fills company_name of the orders' staff_vo through this setter.
    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    /**
     * Returns the stored list itself, so edits by a caller change this company's roles.
     */
    public ArrayList<String> getMod() {
        return mod;
    }
}
