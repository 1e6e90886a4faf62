/*
 * Holds one view reference; callers must check mView for null before using it, because detachView
 * clears it.
 */
package com.belsafen.uhoodriver.ui;

/**
 * Base of the presenters. mView is the attached view, set by BaseMvpActivity in onCreate and
 * cleared in onDestroy, so a callback that arrives after the screen is gone finds it null.
 */
public class BasePersenter<V> {

    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }
}
