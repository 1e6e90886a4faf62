/*
 * Presenter for the private-car main screen, holding a PrivateCarMainModule.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.presenters;

import com.belsafen.uhoodriver.ui.BasePersenter;
import com.belsafen.uhoodriver.ui.activity.privatecar.interfaces.IPrivateCarMainView;
import com.belsafen.uhoodriver.ui.activity.privatecar.module.PrivateCarMainModule;

public class PrivateCarMainPresenter extends BasePersenter<IPrivateCarMainView> {

    private PrivateCarMainModule privateCarMainModule;

    /**
     * With a void return type this is an ordinary method, not a constructor, so the module field
     * stays null until it is called.
     */
    public void PrivateCarMainPresenter() {
        privateCarMainModule = new PrivateCarMainModule();
    }

}
