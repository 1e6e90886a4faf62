/*
 * Builds the query for one page of the driver's official-car trips and passes it to
 * MyOfficialCarTripModel. The model reports back through the listener methods below, and each
 * result or message is forwarded to the attached view.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi.presenters;

import com.belsafen.uhoodriver.entity.Code;
import com.belsafen.uhoodriver.ui.BasePersenter;
import com.belsafen.uhoodriver.ui.activity.newtaxi.beans.OfficialCarTripBean;
import com.belsafen.uhoodriver.ui.activity.newtaxi.interfaces.IMyOfficialCarTripView;
import com.belsafen.uhoodriver.ui.activity.newtaxi.listeners.OnGetMyOfficialCarTripsListener;
import com.belsafen.uhoodriver.ui.activity.newtaxi.models.MyOfficialCarTripModel;

import java.util.HashMap;
import java.util.List;

public class MyOfficialCarTripPresenter extends BasePersenter<IMyOfficialCarTripView> implements OnGetMyOfficialCarTripsListener {


    private MyOfficialCarTripModel myOfficialCarTripModel = new MyOfficialCarTripModel();

    public void getOfficialCarTrips(int pageNum, int pageSize, String status) {

        // The parameter map holds only strings, so the page number and size are converted by
        // string concatenation. The status is passed through unchanged, null included.
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("page", pageNum + "");
        params.put("page_size", pageSize + "");

        myOfficialCarTripModel.getMyOfficialCarTrips(params, this);
    }

    @Override
    public void returnMyOfficialCarList(Code<List<OfficialCarTripBean>> officialCarTripBeanListCode) {
        // When mView is null no view is attached, so the reply is dropped instead of throwing.
        if (mView != null) {
            mView.setMyOfficialCarTripList(officialCarTripBeanListCode);
        }

    }

    @Override
    public void showMsg(String msg) {
        if (mView != null) {
            mView.showMsg(msg);
        }
    }
}
