/*
 * Describes an official-car driver and lets it travel between Android components as a Parcelable.
 * The inherited id, ctime and mtime are written first, followed by company, the on-duty flag and
 * staff. The private Parcel constructor reads them back in the same order, so changing one side
 * without the other shifts every later value.
 */
package com.belsafen.uhoodriver.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OfficialcarDriverBean extends BaseBean implements Parcelable {

 
    private String company;
    private boolean is_on_duty;
    private String staff;

    public OfficialcarDriverBean() {
        super();
    }

    /**
     * Assigns BaseBean's fields directly, so those fields must stay visible to subclasses for this
     * to compile.
     */
    private OfficialcarDriverBean(Parcel in) {
        id = in.readString();
        ctime = in.readString();
        mtime = in.readString();
        company = in.readString();
        // The flag travels as one byte written as 1 or 0, and any nonzero byte reads back as true.
        is_on_duty = in.readByte() != 0;
        staff = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(ctime);
        dest.writeString(mtime);
        dest.writeString(company);
        dest.writeByte((byte) (is_on_duty ? 1 : 0));
        dest.writeString(staff);
    }

    public static final Parcelable.Creator<OfficialcarDriverBean> CREATOR = new Parcelable.Creator<OfficialcarDriverBean>() {
        @Override
        public OfficialcarDriverBean createFromParcel(Parcel in) {
            return new OfficialcarDriverBean(in);
        }

        @Override
        public OfficialcarDriverBean[] newArray(int size) {
            return new OfficialcarDriverBean[size];
        }
    };

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public boolean isIs_on_duty() {
        return is_on_duty;
    }

    public void setIs_on_duty(boolean is_on_duty) {
        this.is_on_duty = is_on_duty;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

}
