/*
 * Sits between the journey history screen and MineJourneyModule. getMineJourneyData starts a
 * request with the presenter itself as the listener, and the two callbacks forward the parsed page
 * or the error text to the attached view. The module field is created at construction, so requests
 * work without any setup call.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.presenters;

import com.belsafen.uhoodriver.entity.Code;
import com.belsafen.uhoodriver.ui.BasePersenter;
import com.belsafen.uhoodriver.ui.activity.privatecar.bean.MineJourneyBean;
import com.belsafen.uhoodriver.ui.activity.privatecar.interfaces.IMineJourneyView;
import com.belsafen.uhoodriver.ui.activity.privatecar.listener.OnGetMineJourneyDataListener;
import com.belsafen.uhoodriver.ui.activity.privatecar.module.MineJourneyModule;

import java.util.List;

public class MineJourneyPresenter extends BasePersenter<IMineJourneyView> implements OnGetMineJourneyDataListener{

    // Initialized here because PrivateCarMainPresenter() is a plain method, not a constructor
    private MineJourneyModule mineJourneyModule = new MineJourneyModule();

    public void PrivateCarMainPresenter() {
        mineJourneyModule = new MineJourneyModule();
    }

    public void getMineJourneyData(int pageNum, int pageSize) {
        mineJourneyModule.getMineJourney(pageNum, pageSize, this);
    }

    @Override
    public void returnMineJourneyData(Code<List<MineJourneyBean>> data) {
        // The reply arrives asynchronously, so it is dropped when no view is attached at that
        // moment.
        if (mView != null) {
            mView.setMineJourneyData(data);
        }
    }

    @Override
    public void showMsg(String msg) {
        if (mView != null) {
            mView.showMsg(msg);
        }
    }
}
