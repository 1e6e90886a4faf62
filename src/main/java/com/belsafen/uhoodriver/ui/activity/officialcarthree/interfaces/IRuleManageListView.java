package com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces;

import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.RuleManageBean;

/**
 * The page number passed with the rule list is handed on unchanged.
 */
public interface IRuleManageListView {
    //显示信息
    void showMsg(String msg);

    // 规则列表
    void onRuleList(RuleManageBean ruleManageBean, int page);
}
