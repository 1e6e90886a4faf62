/*
 * Adapter for CustomDialog.OnCustomClickListener whose positive and negative click handlers do
 * nothing, so subclasses override only the callbacks they need.
 */
package com.belsafen.uhoodriver.listener;

import android.view.View;

import com.belsafen.uhoodriver.ui.view.CustomDialog;

public abstract class SimpleDialogClickListener implements CustomDialog.OnCustomClickListener {
    @Override
    public void onPositiveClick(View btnPositive) {
    }

    @Override
    public void onNegativeClick(View btnNegative) {
    }
}
