/*
 * Pairs one inflated row with a cache of its child views. get either takes the holder stored in a
 * recycled row's tag and updates its position, or inflates a new row and tags it. getView then
 * looks each id up in the row once and serves later calls from the SparseArray.
 */
package com.belsafen.uhoopublic.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of CommonAdapter: inflates the row once, keeps itself in the row's tag and caches
 * the views looked up in it.
 */
public class ViewHolder {

    /**
     * Keyed by view id. An id not found is stored as null, so it is looked up again on the next
     * call.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving it to the ListView to add.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.mConvertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row of layoutId.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // The instanceof check passes over a recycled view whose tag is not a holder. layoutId
        // plays no part here, so the row keeps the layout it was first inflated with.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
        return new ViewHolder(context, parent, layoutId, position);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The unchecked cast lets callers assign to the view type they expect; a wrong type fails
        // with ClassCastException at the caller's assignment.
        return (T) view;
    }
}
