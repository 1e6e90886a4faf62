/*
 * Ties a presenter's lifetime to the activity: it is created and attached at the start of onCreate
 * and detached after destruction.
 */
package com.belsafen.uhoodriver.ui;

import android.os.Bundle;

/**
 * Activity with a presenter. The presenter comes from initPresenter() and is attached to this
 * activity (which implements V) before BaseActivity.onCreate runs initData, so it is ready when
 * the subclass continues after super.onCreate. It is detached in onDestroy.
 */
public abstract class BaseMvpActivity<V, P extends BasePersenter<V>> extends BaseActivity {

    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initPresenter runs before super.onCreate, so fields that BaseActivity sets there, such
        // as mContext, are still null; a null return throws on the next line.
        presenter = initPresenter();
        // The cast to V is unchecked, so a subclass that does not implement V fails only where the
        // presenter uses mView.
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public abstract P initPresenter();
}
