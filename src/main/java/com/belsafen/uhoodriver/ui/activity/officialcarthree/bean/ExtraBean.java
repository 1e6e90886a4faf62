/*
 * Carries four fuel-related strings and lets Android pass them between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and CREATOR rebuilds an object by handing the
 * parcel to the private constructor, which reads them back in that same order.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraBean implements Parcelable {
    private String mileage;

    private String oil_cardnumber;

    private String oil_num;

    private String oil_type;

    public String getMileage ()
    {
        return mileage;
    }

    public void setMileage (String mileage)
    {
        this.mileage = mileage;
    }

    public String getOil_cardnumber ()
    {
        return oil_cardnumber;
    }

    public void setOil_cardnumber (String oil_cardnumber)
    {
        this.oil_cardnumber = oil_cardnumber;
    }

    public String getOil_num ()
    {
        return oil_num;
    }

    public void setOil_num (String oil_num)
    {
        this.oil_num = oil_num;
    }

    public String getOil_type ()
    {
        return oil_type;
    }

    public void setOil_type (String oil_type)
    {
        this.oil_type = oil_type;
    }

    public ExtraBean(){}
    //读取数据
    private ExtraBean(Parcel in){
        // The read order must mirror writeToParcel exactly, because a parcel stores values by
        // position, not by name; swapping two reads would put, say, the card number into mileage.
        this.mileage = in.readString();
        this.oil_cardnumber = in.readString();
        this.oil_num = in.readString();
        this.oil_type = in.readString();
    }
    public static final Parcelable.Creator<ExtraBean> CREATOR = new Creator<ExtraBean>() {
        @Override
        public ExtraBean createFromParcel(Parcel in) {
            return new ExtraBean(in);
        }
        @Override
        public ExtraBean[] newArray(int size) {
            return new ExtraBean[size];
        }
    };
    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel contains no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mileage);
        out.writeString(oil_cardnumber);
        out.writeString(oil_num);
        out.writeString(oil_type);
    }
}
