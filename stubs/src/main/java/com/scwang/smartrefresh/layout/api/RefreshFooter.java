// Stand-in for com.scwang.smartrefresh.layout.api.RefreshFooter (SmartRefreshLayout), written for the stand-in's footer setter.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The view a SmartRefreshLayout shows below its content while pulled up or loading more. */
public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Shows (true) or clears the "no more data" text. */
    void setNoMoreData(boolean noMoreData);
}
