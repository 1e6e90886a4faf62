// Stand-in for com.github.jdsjlzx.interfaces.OnItemClickListener (LRecyclerView), written from the app's calls.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    /** position is the position in the wrapped (app) adapter. */
    void onItemClick(View view, int position);
}
