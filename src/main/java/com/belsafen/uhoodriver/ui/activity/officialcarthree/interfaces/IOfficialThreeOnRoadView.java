/*
 * Callbacks for an on-road order screen: messages, the confirmation result, rule configuration,
 * the order's detail bean, the current trip's anchor points as a list, and tab selection by an int
 * flag.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces;

import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.AnchorPointQueryBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OfficialCarThreeRuleBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeOrderParticularsBean;

import java.util.ArrayList;

public interface IOfficialThreeOnRoadView {
    //显示信息
    void onShow(String msg);

    // 提交成功
    void onConfirmOrderSuccess(String msg);

    // 规则配置数据
    void onConfigurationData(OfficialCarThreeRuleBean ruleBean);

    // 详情数据
    void onParticularsData(ThreeOrderParticularsBean particularsBean);

    // 当前的执行行程的锚点
    void onAnchorPointQueryData(ArrayList<AnchorPointQueryBean> pointQueryBeans);

    // tab页
    void onTabClick(int flag);
}
