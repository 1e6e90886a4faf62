package com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces;

import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostListBean;

/**
 * Callbacks for the cost list screen. The page number passed with the list is handed on
 * unchanged.
 */
public interface ICostListView {

    // 申请数据列表
    void onDataList(CostListBean costListBean, int page);

    // 操作列表
    void onSelectionData(String status, String startDate, String endDate);

    //显示信息
    void onShowMsg(String msg);
}
