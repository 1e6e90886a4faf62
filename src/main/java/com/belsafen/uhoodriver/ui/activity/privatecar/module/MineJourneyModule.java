/*
 * Fetches one page of journey history through an authenticated asynchronous request and hands the
 * result to an OnGetMineJourneyDataListener. On success the JSON body is decoded with Gson into a
 * Code wrapping a list of MineJourneyBean; on failure only the error message is passed on.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.Code;
import com.belsafen.uhoodriver.ui.activity.privatecar.bean.MineJourneyBean;
import com.belsafen.uhoodriver.ui.activity.privatecar.listener.OnGetMineJourneyDataListener;
import com.belsafen.uhoodriver.util.OKHttpManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class MineJourneyModule {

    /**
     * 获取历史行程数据
     * @param pageNum 页码
     * @param pageSize 页码容量
     * @param listener 获取数据的监听器
     */
    public void getMineJourney(int pageNum, int pageSize, final OnGetMineJourneyDataListener listener) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // Page number and size are sent as string values, e.g. page 2 of 10 gives page="2" and
        // page_size="10".
        paramsMap.put("page", pageNum + "");
        paramsMap.put("page_size", pageSize + "");
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth("/api/v1/driver/privatecarjourneys/", 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A TypeToken keeps the nested generic type, which a plain class literal would
                // lose to erasure, so Gson builds MineJourneyBean items rather than maps.
                Type type = new TypeToken<Code<List<MineJourneyBean>>>() {}.getType();
                Code<List<MineJourneyBean>> mineJourneyCode = new Gson().fromJson(result, type);
                listener.returnMineJourneyData(mineJourneyCode);
            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                listener.showMsg(errorMsg);
            }
        });
    }
}
