/*
 * View contract for the private-car main screen's start and end journey actions.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.interfaces;

public interface IPrivateCarMainView {
    /**
     *开始任务
     */
    void startJourney();

    /**
     * 结束任务
     */
    void endJourney();

}
