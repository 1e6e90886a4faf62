/*
 * Loads one page of the rule-management list. It builds page and page_size parameters, sends an
 * authenticated request, parses the JSON into a RuleManageBean with Gson and passes it to the view
 * with the requested page number. Request failures go to showMsg, and both callbacks check mView
 * for null first.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.BasePersenter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.RuleManageBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.IRuleManageListView;
import com.belsafen.uhoodriver.util.OKHttpManager;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RuleManagePresenter extends BasePersenter<IRuleManageListView> {
    /**
     *规则管理列表
     *  page 当前页数
     */
    public void getRuleList(final int page) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(page));
        // The page size is fixed at 10 for every request; only the page number changes between
        // calls.
        paramsMap.put("page_size", "10");
        String mSourceUrl = "/api/v1/driver/off3/rule_manage/";
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(mSourceUrl, 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<RuleManageBean>() {
                }.getType();
                // Gson returns null for an empty body, so onRuleList can receive a null list bean.
                RuleManageBean ruleList = gson.fromJson(result, type);
                if (mView != null) {
                    // The page comes from the final parameter captured by the callback, not from
                    // the response, so the view learns which request this result answers.
                    mView.onRuleList(ruleList,page);
                }
            }

            @Override
            public void onReqFailed(String code,String errorMsg) {
                if (mView != null) {
                    mView.showMsg(errorMsg);
                }
            }

        });
    }
}
