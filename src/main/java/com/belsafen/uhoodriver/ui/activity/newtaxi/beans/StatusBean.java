/*
 * Plain holder for one selectable status: the code and name are fixed at construction, and only
 * the checked flag changes.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi.beans;

/**
 * An order status choice of the status filter: its code, its name and whether it is checked.
 */
public class StatusBean {

    private String statusNum;//状态数字
    private String statusName;//状态名字
    /**
     * Starts false, so every new choice is unchecked until setCheck(true) is called.
     */
    private boolean check;//是否选中

    public StatusBean(String statusNum, String statusName) {
        this.statusNum = statusNum;
        this.statusName = statusName;
    }

    public String getStatusNum() {
        return statusNum;
    }

    public String getStatusName() {
        return statusName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
