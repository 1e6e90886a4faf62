/*
 * Declares no members; PrivateCarMainPresenter only creates an instance of it.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.module;

public class PrivateCarMainModule {
}
