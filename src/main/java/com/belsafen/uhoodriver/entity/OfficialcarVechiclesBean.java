/*
 * Holds one vehicle record as text fields plus an optional nested CompanyBean, and lets it travel
 * between Android components through a Parcel. writeToParcel and the private Parcel constructor
 * form a pair: the constructor reads back exactly what writeToParcel wrote, in the same sequence,
 * starting with the inherited id, ctime and mtime, then the eight vehicle strings, then
 * company_vo. The framework rebuilds instances only through CREATOR, which calls that constructor.
 * Equality depends on the id alone, so two beans with the same non-empty id count as equal
 * whatever their other fields hold.
 */
package com.belsafen.uhoodriver.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class OfficialcarVechiclesBean extends BaseBean implements Parcelable{
	/**
	 * Text fields start as empty strings, but a setter or a parcel read can still store null,
	 * since readString returns null for a null that was written.
	 */
	private String car_no = "";
	private String car_brand = "";
	private String car_type_name = "";
	private String car_color = "";
	private String seats = "";
	private String car_model = "";
	private String car_type = "";
	private String remark = "";
	/**
	 * No default, so this stays null until set; writeParcelable and readParcelable carry a null
	 * across the parcel as null.
	 */
	private CompanyBean company_vo;
	
	public OfficialcarVechiclesBean() {
		super();
	}
	
	/**
	 * Reads are positional, so any field added here must also be written at the same position in
	 * writeToParcel, or every later field shifts and reads the wrong value.
	 */
	private OfficialcarVechiclesBean(Parcel in) {
		super();
		id = in.readString();
		ctime = in.readString();
		mtime = in.readString();
		car_no = in.readString();
		car_brand = in.readString();
		car_type_name = in.readString();
		car_color = in.readString();
		seats = in.readString();
		car_model = in.readString();
		car_type = in.readString();
		remark = in.readString();
		// CompanyBean's class loader is passed so the nested object's class can be resolved when
		// it is rebuilt from the parcel.
		company_vo = in.readParcelable(CompanyBean.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(ctime);
		out.writeString(mtime);
		out.writeString(car_no);
		out.writeString(car_brand);
		out.writeString(car_type_name);
		out.writeString(car_color);
		out.writeString(seats);
		out.writeString(car_model);
		out.writeString(car_type);
		out.writeString(remark);
		out.writeParcelable(company_vo, flags);
	}
	
    /**
     * The framework looks up this public static final field by the name CREATOR to rebuild beans
     * and arrays of them.
     */
    public static final Parcelable.Creator<OfficialcarVechiclesBean> CREATOR
    = new Parcelable.Creator<OfficialcarVechiclesBean>() {
        public OfficialcarVechiclesBean createFromParcel(Parcel in) {
            return new OfficialcarVechiclesBean(in);
        }

        public OfficialcarVechiclesBean[] newArray(int size) {
            return new OfficialcarVechiclesBean[size];
        }
    };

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

	public String getCar_type_name() {
		return car_type_name;
	}

	public void setCar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}

	public String getCar_color() {
		return car_color;
	}

	public void setCar_color(String car_color) {
		this.car_color = car_color;
	}

	public String getSeats() {
		return seats;
	}

	public void setSeats(String seats) {
		this.seats = seats;
	}

	public String getCar_model() {
		return car_model;
	}

	public void setCar_model(String car_model) {
		this.car_model = car_model;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public CompanyBean getCompany_vo() {
		return company_vo;
	}

	public void setCompany_vo(CompanyBean company_vo) {
		this.company_vo = company_vo;
	}

	/**
	 * Two distinct instances are equal only when they are the same class and this id is non-empty
	 * and equal to the other's; with an empty id the result is false unless both references point
	 * to the same object.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o)
			return true;
		if(o != null && o.getClass() == getClass()) {
			OfficialcarVechiclesBean item = (OfficialcarVechiclesBean) o;
			if(!TextUtils.isEmpty(this.id))
				return this.id.equals(item.getId());
		}
		return false;
	}
}
