// Stand-in for com.github.jdsjlzx.interfaces.OnRefreshListener (LRecyclerView), written from the app's calls.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
