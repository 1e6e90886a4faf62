/*
 * Configures a SmartRefreshLayout with the library's classic header and footer and both gestures
 * enabled. It also ends whichever refresh or load-more animation is running once the caller's
 * request has returned.
 */
package com.belsafen.uhoodriver.util;

import android.content.Context;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * 下拉刷新 / 上拉加载布局的设置。
 */
public class RefreshLayoutUtils {

    /**
     * 设置刷新头、加载尾，打开下拉刷新和上拉加载（监听由调用者自己设置）。
     */
    public static void initRefresLayout(SmartRefreshLayout refreshLayout, Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    /**
     * 结束正在进行的刷新和加载。
     */
    public static void GoneRefreshLayout(SmartRefreshLayout refreshLayout) {
        // Both finish calls are made, so the caller need not track whether the request came from a
        // pull-down or a pull-up.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
