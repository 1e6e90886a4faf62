package com.belsafen.uhoodriver.ui.activity.privatecar.bean;

import com.belsafen.uhoodriver.entity.BaseBean;

/**
 * Journey history row: its start, its end and its distance in kilometres.
 */
public class MineJourneyBean extends BaseBean {

    private String start_point;//起点
    private String dst_point;//终点
    private String distance;//里程

    public String getStart_point() {
        return start_point;
    }

    public String getDst_point() {
        return dst_point;
    }

    public String getDistance() {
        return distance;
    }
}
