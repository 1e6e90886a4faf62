package com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces;

import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostListBean;

/**
 * Callbacks for the cost list screen. The int passed with the list is named three and is handed on
 * unchanged.
 */
public interface ICostListView {

    // 申请数据列表
    void onDataList(CostListBean costListBean, int three);

    // 操作列表
    void onSelectionData(String code, String name, String type);

    //显示信息
    void onShowMsg(String msg);
}
