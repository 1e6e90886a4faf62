/*
 * Callbacks for a fee setting screen that edits several fee rows. Time choice, fuel choice and
 * deletion report the row by its index, while the order detail, cost types, messages and submit
 * result carry no index.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces;

import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostTypeBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeOrderParticularsBean;

import java.util.List;

public interface ISetFreeView  {

    // 职务专车费用订单列表(待提交配置)
    void onOrderParticulars(ThreeOrderParticularsBean orderParticularsBean);

    // 时间选择显示信息
    void onTimeChooseSuccess(String date, int index);

    // 费用类型列表
    void returnCostType(List<CostTypeBean> costTypeList);

    /**
     * @param oilType 油品
     * @param index 位置
     */
    void onProductSelectionSuccess(String oilType, int index);
    // 删除成功
    void onDeleteSuccess(int index);

    //显示信息
    void show(String msg);

    // 提交成功
    void onSubmitSuccess(String msg);
}
