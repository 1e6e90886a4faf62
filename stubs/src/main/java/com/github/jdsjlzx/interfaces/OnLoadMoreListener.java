// Stand-in for com.github.jdsjlzx.interfaces.OnLoadMoreListener (LRecyclerView), written from the app's calls.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
