package com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces;

import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostCarListBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostTypeBean;

import java.util.List;

/**
 * Callbacks for the cost input screen. The strings are passed through as received, and
 * nothing here checks them.
 */
public interface ICostInputView {

    //显示信息
    void show(String msg);

    // 费用类型列表
    void returnCostType(List<CostTypeBean> costTypeList);

    // 时间选择显示信息
    void onTimeChooseSuccess(String date);

    /**
     * @param id 费用类型ID
     * @param name 费用类型名称
     */
    void onCostTypeSelect(String id, String name);

    // 车辆类型列表
    void onCarListSuccess(List<CostCarListBean> carList);

    // 费用项 新增成功
    void onProductSelectionSuccess(String oilType);

    // 提交成功
    void onSubmitSuccess(String msg);
}
