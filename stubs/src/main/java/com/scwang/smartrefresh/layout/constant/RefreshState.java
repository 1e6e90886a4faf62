// Stand-in for com.scwang.smartrefresh.layout.constant.RefreshState (SmartRefreshLayout), written for the stand-in's header/footer.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
