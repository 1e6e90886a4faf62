/*
 * View contract for the trip list: setMyOfficialCarTripList receives the response, holding a list
 * of OfficialCarTripBean, wrapped in Code.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi.interfaces;

import com.belsafen.uhoodriver.entity.Code;
import com.belsafen.uhoodriver.ui.BaseView;
import com.belsafen.uhoodriver.ui.activity.newtaxi.beans.OfficialCarTripBean;

import java.util.List;

public interface IMyOfficialCarTripView extends BaseView{
    void setMyOfficialCarTripList(Code<List<OfficialCarTripBean>> officialCarTripBeanListCode);
}
