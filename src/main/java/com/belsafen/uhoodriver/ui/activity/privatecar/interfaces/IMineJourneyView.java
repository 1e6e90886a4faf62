/*
 * View contract for the journey history screen: it requests a page by number and size, then
 * receives the decoded response.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.interfaces;

import com.belsafen.uhoodriver.entity.Code;
import com.belsafen.uhoodriver.ui.BaseView;
import com.belsafen.uhoodriver.ui.activity.privatecar.bean.MineJourneyBean;

import java.util.List;

public interface IMineJourneyView extends BaseView {
    void getMineJourneyData(int pageNum, int pageSize);
    void setMineJourneyData(Code<List<MineJourneyBean>> code);
}
