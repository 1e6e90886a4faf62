/*
 * Static helper for ListView adapters. The first get on a row stores an id-to-view map in the
 * row's keyed tag. Later calls, even after the row is reused for another position, return the
 * cached child instead of searching the view tree.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.util.SparseArray;
import android.view.View;

import com.belsafen.uhoodriver.R;

/**
 * Finds a view in a ListView row and caches it on the row (under its own tag key, so the row's
 * plain tag stays free for the caller).
 */
public class ViewHolder {

    /**
     * There are no instances; only the static get is used.
     */
    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // setTag(int, Object) requires an id resource as its key, so the map sits under
        // R.id.uibase_view_holder_tag.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag(R.id.uibase_view_holder_tag);
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(R.id.uibase_view_holder_tag, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            // An id that is not in the row yields null, which is stored but looked up again on the
            // next call.
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
