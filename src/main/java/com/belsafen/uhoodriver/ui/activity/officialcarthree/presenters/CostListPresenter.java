/*
 * Drives the cost list screen. A drop-down popup picks a status and a date range. getList then
 * fetches one page of costs with those filters and hands the parsed CostListBean and the page
 * number to ICostListView. Filters left empty are not sent, so the server gets only what was
 * chosen.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.BasePersenter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostListBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.StatusBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.ICostListView;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.view.CostListSelersPopup;
import com.belsafen.uhoodriver.util.OKHttpManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class CostListPresenter extends BasePersenter<ICostListView> {
    CostListSelersPopup selectStatusPopup;
    /**
     * The four status options are rebuilt on each call but used only when the popup is first made.
     * Later calls just show the cached popup below mview. The empty key stands for all statuses.
     */
    public void setSelection(Context mContent,View mview) {
        final ArrayList<StatusBean> mList = new ArrayList<>();
        mList.add(new StatusBean("", "全选", true));
        mList.add(new StatusBean("10", "待确定", true));
        mList.add(new StatusBean("20", "已确定", true));
        mList.add(new StatusBean("-10", "已作废", true));
        if (selectStatusPopup == null) {
            selectStatusPopup = new CostListSelersPopup(mContent,mList);
            //添加pop窗口关闭事件
            selectStatusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            // The confirm callback passes the status key and the start and end text to the view
            // unchanged.
            selectStatusPopup.setOnConfimBtnCilckListener(new CostListSelersPopup.OnConfimBtnCilckListener() {
                @Override
                public void OnConfimBtnCilck(String key, String start,String end) {
                    if (mView != null) {
                        mView.onSelectionData(key,start,end);
                    }
                }
            });
        }
        selectStatusPopup.showAsDropDown(mview);
    }
    /**
     * 获取费用列表
     */
    public void getList( String startDate, String endDate, String status, final int page) {
        // TextUtils.isEmpty treats both null and empty strings as no filter, so either one leaves
        // the key out.
        HashMap<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(startDate)) {
            paramsMap.put("start_date", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            paramsMap.put("end_date", endDate);
        }
        if (!TextUtils.isEmpty(status)) {
            paramsMap.put("status", status);
        }
        paramsMap.put("page", String.valueOf(page));
        // Page size is fixed at 10. The page number is handed back with the data, tying each response to
        // the page that was asked for.
        paramsMap.put("page_size", "10");
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth("/api/v1/driver/off3/fee_car/", 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CostListBean>() {
                }.getType();
                // The body is parsed as a single CostListBean object, not as a list. Failures go
                // to onShowMsg with the server text.
                CostListBean costList = gson.fromJson(result, type);
                if (mView != null) {
                    mView.onDataList(costList,page);
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView != null) {
                    mView.onShowMsg(errorMsg);
                }
            }
        });

    }
}
