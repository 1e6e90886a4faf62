/*
 * Holds one official-car fee entry, created either empty or through the six-argument constructor
 * and then filled through setters. Several accessors are aliases for other fields: getFee and
 * setFee read and write money, and getFee_date and setFee_date read and write fs_date.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

public class OfficialCarFees {
    private String id;
    private String  vehicle;  //Y	String	正式公车id
    private String  staff;   //Y	String	员工id
    private String  feetype;	//Y	String	费用类型id
    private String  order;    //Y	String	订单id
    private String  remark;  //Y	String	备注
    private String  img;   //Y	String	费用凭证图片
    private String  imgid; //Y	String	费用凭证图片id
    private double money;   //Y	double	费用
    private String  fs_date;   //Y			费用发生时间
    private String  fee_date; //Y			费用发生时间
    private String  ctime;  //Y			创建时间
    private float  fee;  //Y			经费

    /**
     * extra holds an OilFeeBean rather than the Parcelable ExtraBean, so it cannot be assigned to
     * an ExtraBean field without copying its four strings.
     */
    private OilFeeBean extra;

    /**
     * isgson starts at 0 and canDeleteImg starts at false; in this class only their own accessors
     * read or change them.
     */
    private int isgson =0;
    private boolean canDeleteImg =false;
    private  String feetype_name;

    public OfficialCarFees(){

    }
    /**
     * money arrives as an int and is widened to double, so this constructor cannot take fractional
     * amounts; 35 becomes 35.0. Fields outside the six parameters, such as vehicle, staff and id,
     * stay null.
     */
    public OfficialCarFees(String feetype,int money,String order,String fs_date,String feetype_name,OilFeeBean extra){
        this.feetype = feetype;
        this.money = money;
        this.order = order;
        this.fs_date = fs_date;
        this.feetype_name = feetype_name;
        this.extra =extra;
    }
    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImgid() {
        return imgid;
    }

    public void setImgid(String imgid) {
        this.imgid = imgid;
    }

    public int getIsgson() {
        return isgson;
    }

    public void setIsgson(int isgson) {
        this.isgson = isgson;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getFs_date() {
        return fs_date;
    }

    public void setFs_date(String fs_date) {
        this.fs_date = fs_date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCanDeleteImg() {
        return canDeleteImg;
    }

    public void setCanDeleteImg(boolean canDeleteImg) {
        this.canDeleteImg = canDeleteImg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public OilFeeBean getExtra() {
        return extra;
    }

    public void setExtra(OilFeeBean extra) {
        this.extra = extra;
    }

    public String getFeetype_name() {
        return feetype_name;
    }

    public void setFeetype_name(String feetype_name) {
        this.feetype_name = feetype_name;
    }

    public String getFeetype() {
        return feetype;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    /**
     * Returns money, not the fee field; after setMoney(20.5) this returns 20.5.
     */
    public double getFee() {
        return money;
    }

    /**
     * Writes money by widening the float, so setFee(12.5f) makes getMoney() return 12.5.
     */
    public void setFee(float fee) {
        this.money = fee;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Reads fs_date, and setFee_date writes the same field, so after setFee_date("x"),
     * getFs_date() returns "x".
     */
    public String getFee_date() {
        return fs_date;
    }

    public void setFee_date(String fee_date) {
        this.fs_date = fee_date;
    }

}
