/*
 * Holds one selectable status entry: a status number and name, a checked flag, an int marker
 * isClick, and an optional year and month. getTime reads the status number as a day and, when year
 * and month are set, joins the three into a zero-padded year-MM-dd string.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

public class StatusBean {

    /**
     * -1 marks year and mm as unset. Only the first two constructors assign them, so objects built
     * by the others make getTime return null until setYear and setMm are called.
     */
    private int year = -1;
    //月
    private int mm = -1;
    // 是否选中
    private boolean isCheck = false;
    // 是否标色
    private int isClick = 0;
    //开始时间
    private String startYuan;
    // 状态数字
    private String statusNum;
    // 状态名字
    private String statusName;

    public StatusBean(int year, int mm, String statusNum, String statusName, int isClick) {
        this.year = year;
        this.mm = mm;
        this.statusNum = statusNum;
        this.statusName = statusName;
        this.isClick = isClick;
    }

    public StatusBean(int year, int mm, String statusNum, String statusName, int isClick, boolean isCheck) {
        this.year = year;
        this.mm = mm;
        this.statusNum = statusNum;
        this.statusName = statusName;
        this.isClick = isClick;
        this.isCheck = isCheck;
    }

    public StatusBean(String statusNum, String statusName) {
        this.statusNum = statusNum;
        this.statusName = statusName;
    }

    public StatusBean(String statusNum, String statusName, int isClick) {
        this.statusNum = statusNum;
        this.statusName = statusName;
        this.isClick = isClick;
    }

    public StatusBean(String statusNum, String statusName, boolean isCheck) {
        this.statusNum = statusNum;
        this.statusName = statusName;
        this.isCheck = isCheck;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMm() {
        return mm;
    }

    public void setMm(int mm) {
        this.mm = mm;
    }

    public int getClick() {
        return isClick;
    }

    public void setClick(int click) {
        isClick = click;
    }

    public String getStartYuan() {
        return startYuan;
    }

    public void setStartYuan(String startYuan) {
        this.startYuan = startYuan;
    }

    public String getTime() {
        // A null or non-numeric statusNum makes Integer.valueOf throw NumberFormatException before
        // any range check runs.
        int dd = Integer.valueOf(statusNum);
        String newTime = null;
        // Any part at 0 or below gives null, including the -1 defaults. No upper bound is checked,
        // so month 13 is formatted as it is.
        if(year > 0 && mm > 0 && dd > 0){
            // Values below 10 get one leading zero: mm 3 with day 7 gives "-03-07", and mm 11 with
            // day 7 gives "-11-07". The year is never padded.
            if(mm < 10){
                    if(dd < 10){
                        newTime = year+"-0"+mm+"-0"+dd;
                    }else{
                        newTime = year+"-0"+mm+"-"+dd;
                    }
            }else{
                if(dd < 10){
                    newTime = year+"-"+mm+"-0"+dd;
                }else{
                    newTime = year+"-"+mm+"-"+dd;
                }
            }
        }
        return newTime;
    }

    public String getStatusNum() {
        return statusNum;
    }

    public void setStatusNum(String statusNum) {
        this.statusNum = statusNum;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
