/*
 * Presenters call showMsg to pass a text to the screen.
 */
package com.belsafen.uhoodriver.ui;

/**
 * Common part of the MVP view interfaces: a message the presenter wants shown.
 */
public interface BaseView {

    void showMsg(String msg);
}
