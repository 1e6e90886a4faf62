/*
 * Requests official car trips from /api/v1/officialcar_driver/officialcartrips/ with authorisation
 * and the given parameters. It then hands the outcome to an OnGetMyOfficialCarTripsListener: a
 * parsed Code holding a list of OfficialCarTripBean on success, or only the error message on
 * failure.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.Code;
import com.belsafen.uhoodriver.ui.activity.newtaxi.beans.OfficialCarTripBean;
import com.belsafen.uhoodriver.ui.activity.newtaxi.listeners.OnGetMyOfficialCarTripsListener;
import com.belsafen.uhoodriver.util.OKHttpManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class MyOfficialCarTripModel {
    public void getMyOfficialCarTrips(HashMap<String,String> paramsMap, final OnGetMyOfficialCarTripsListener listener){
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth("/api/v1/officialcar_driver/officialcartrips/", 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                // The TypeToken subclass keeps the full generic type, which Gson needs to build
                // OfficialCarTripBean items rather than untyped maps.
                Type type = new TypeToken<Code<List<OfficialCarTripBean>>>() {}.getType();
                Code<List<OfficialCarTripBean>> officialCarTripBeanListCode=gson.fromJson(result,type);
                listener.returnMyOfficialCarList(officialCarTripBeanListCode);
            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                // Only errorMsg is passed on; the listener never receives errorCode.
                listener.showMsg(errorMsg);
            }
        });
    }
}
