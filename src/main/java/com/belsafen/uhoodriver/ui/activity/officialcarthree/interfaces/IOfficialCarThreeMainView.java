/*
 * Callbacks that a main official-car screen implements: tab clicks, paged journey lists, a start
 * and end time filter, location state, messages, waiting and running counts for the tabs, logout,
 * order confirmation and rule configuration data.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces;

import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OfficialCarThreeRuleBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeJourneyBean;

public interface IOfficialCarThreeMainView {

    // tab页
    void onTabClick(int position);

    // 官车三员页面 - 数据列表
    void onDataList(ThreeJourneyBean journeyBean, int page);

    // 列表操作列表
    void onSelectionData(String startTime,String endTime);

    // 获取定位成功
    void onLocationData(int state);

    //显示信息
    void onShow(String msg);

    // 设置tab对应数字
    void setTabNumber(int waitCount,int runningCount);

    // 退出登录
    void onLogoutSuccess(String msg);

    // 完成接单
    void onConfirmOrderSuccess(String msg);

    // 规则配置数据
    void onConfigurationData(OfficialCarThreeRuleBean ruleBean);
}
