package com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces;

import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OfficialCarThreeRuleBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeOrderParticularsBean;

/**
 * Shares its four callbacks with the on-road view.
 */
public interface IOfficialThreeOrderParticularsView {
    //显示信息
    void onShow(String msg);

    // 提交成功
    void onConfirmOrderSuccess(String msg);

    // 规则配置数据
    void onConfigurationData(OfficialCarThreeRuleBean ruleBean);

    // 详情数据
    void onParticularsData(ThreeOrderParticularsBean particularsBean);
}
