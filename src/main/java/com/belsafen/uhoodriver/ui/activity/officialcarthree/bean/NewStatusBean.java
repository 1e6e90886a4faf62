/*
 * Pairs the startYuan string with a list of StatusBean values; it can only be built through the
 * two-argument constructor, and setters can replace either value afterwards.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

import java.util.List;

public class NewStatusBean {
    //起步价
    private String startYuan;

    /**
     * getmMonthList returns this same list reference, so a caller's edits show up here.
     */
    private List<StatusBean> mMonthList;

    public String getStartYuan() {
        return startYuan;
    }

    public List<StatusBean> getmMonthList() {
        return mMonthList;
    }

    public void setmMonthList(List<StatusBean> mMonthList) {
        this.mMonthList = mMonthList;
    }

    public void setStartYuan(String startYuan) {
        this.startYuan = startYuan;
    }

    /**
     * The list is kept as passed, not copied.
     */
    public NewStatusBean(String startYuan,List<StatusBean> mMonthList){
        this.startYuan = startYuan;
        this.mMonthList = mMonthList;
    }
}
