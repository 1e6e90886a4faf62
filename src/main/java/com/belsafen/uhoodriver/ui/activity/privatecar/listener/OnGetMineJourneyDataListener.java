/*
 * Result callback for MineJourneyModule: it receives a parsed journey page on success, or the
 * failure message for display.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.listener;

import com.belsafen.uhoodriver.entity.Code;
import com.belsafen.uhoodriver.ui.activity.privatecar.bean.MineJourneyBean;

import java.util.List;

public interface OnGetMineJourneyDataListener {
    void returnMineJourneyData(Code<List<MineJourneyBean>> data);

    void showMsg(String msg);
}
