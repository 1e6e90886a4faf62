/*
 * Holds one fee entry with its dates, type, receipt image, amount and a nested ExtraBean, and
 * implements Parcelable so the entry can travel between Android components. writeToParcel writes
 * eight strings, one double and the nested ExtraBean in a fixed order. The private constructor,
 * reached through CREATOR, reads them back in the same order.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FeeListBean implements Parcelable {
    private String id;

    private String order;

    private String feetype;

    private String img;

    private String imgid;

    private String fs_date;

    private String jz_date;

    private double money;

    private String feetype_name;

    public String getImgid() {
        return imgid;
    }

    public void setImgid(String imgid) {
        this.imgid = imgid;
    }

    public String getFeetype_name() {
        return feetype_name;
    }

    public void setFeetype_name(String feetype_name) {
        this.feetype_name = feetype_name;
    }

    /**
     * extra may be null; it is written with writeParcelable, which records its class so that
     * readParcelable can recreate the right type.
     */
    private ExtraBean extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getFeetype() {
        return feetype;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFs_date() {
        return fs_date;
    }

    public void setFs_date(String fs_date) {
        this.fs_date = fs_date;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    //读取数据
    private FeeListBean(Parcel in){
        // The reads follow writeToParcel field for field: id, fs_date, jz_date, imgid, img,
        // feetype, feetype_name, order, then money as a double and extra last. Changing either
        // side without the other shifts every later value.
        this.id = in.readString();
        this.fs_date = in.readString();
        this.jz_date = in.readString();
        this.imgid = in.readString();
        this.img = in.readString();
        this.feetype = in.readString();
        this.feetype_name = in.readString();
        this.order = in.readString();
        this.money = in.readDouble();
        // ExtraBean's class loader is passed so the stored class name can be resolved when the
        // nested object is rebuilt; a null extra that was written out comes back as null.
        this.extra = in.readParcelable(ExtraBean.class.getClassLoader());
    }
    public static final Parcelable.Creator<FeeListBean> CREATOR = new Creator<FeeListBean>() {
        @Override
        public FeeListBean createFromParcel(Parcel in) {
            return new FeeListBean(in);
        }
        @Override
        public FeeListBean[] newArray(int size) {
            return new FeeListBean[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(fs_date);
        out.writeString(jz_date);
        out.writeString(imgid);
        out.writeString(img);
        out.writeString(feetype);
        out.writeString(feetype_name);
        out.writeString(order);
        out.writeDouble(money);
        out.writeParcelable(extra,flags);
    }
}
