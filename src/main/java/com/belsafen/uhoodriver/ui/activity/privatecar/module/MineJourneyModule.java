package com.belsafen.uhoodriver.ui.activity.privatecar.module;

import com.belsafen.uhoodriver.ui.activity.privatecar.listener.OnGetMineJourneyDataListener;

/**
 * Source of journey history pages; results go to the listener instead of being returned.
 */
public class MineJourneyModule {

    /**
     * 获取历史行程数据
     * @param pageNum 页码
     * @param pageSize 页码容量
     * @param listener 获取数据的监听器
     */
    public void getMineJourney(int pageNum, int pageSize, final OnGetMineJourneyDataListener listener) {

    }
}
