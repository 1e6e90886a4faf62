/*
 * Callback for a trip list request: returnMyOfficialCarList gets the parsed response, and showMsg
 * gets a failure message.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi.listeners;

import com.belsafen.uhoodriver.entity.Code;
import com.belsafen.uhoodriver.ui.activity.newtaxi.beans.OfficialCarTripBean;

import java.util.List;

public interface OnGetMyOfficialCarTripsListener {
    void returnMyOfficialCarList(Code<List<OfficialCarTripBean> > officialCarTripBeanListCode);

    void showMsg(String msg);
}
