// Stand-in for com.scwang.smartrefresh.layout.api.RefreshHeader (SmartRefreshLayout), written for the stand-in's header setter.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The view a SmartRefreshLayout shows above its content while pulled down or refreshing. */
public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
