/*
 * Keeps the rows in mDataList, which starts as an empty list and is never set to null, so the
 * count and lookups need no null checks. setDataList, addAll and clear change that list and then
 * call notifyDataSetChanged, which rebinds every visible row. Subclasses supply the row layout and
 * fill each SuperViewHolder; onBindViewHolder only forwards to onBindItemHolder.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter base: each row is getLayoutId() inflated into a SuperViewHolder and bound
 * by onBindItemHolder. A list given to the constructor is kept itself (not copied), so changes the
 * caller makes to it show after a notify.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<T>();

    public ListBaseAdapter(Context context) {
        this.mContext = context;
    }

    public ListBaseAdapter(Context context, ArrayList<T> list) {
        this.mContext = context;
        if (list != null) {
            // A null list keeps the empty default, so mDataList is never null.
            this.mDataList = list;
        }
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not mContext, and with attach set to false so the
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Replaces all rows with the given ones (none for null).
     */
    public void setDataList(Collection<? extends T> list) {
        // When handed its own list, clearing first would empty the source before the copy and lose
        // every row; skipping to notify keeps them, so setDataList(getDataList()) only redraws.
        if (list != mDataList) {
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows.
     */
    public void addAll(Collection<? extends T> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
        // notifyDataSetChanged rebinds every visible row, even when only one page is appended.
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Returns null for an out-of-range position rather than throwing.
        return position < 0 || position >= mDataList.size() ? null : mDataList.get(position);
    }

    public String getString(int resId, Object... formatArgs) {
        // Formats the string resource with the given arguments through the stored context.
        return mContext.getString(resId, formatArgs);
    }

    public void setViewVisible(View view, int visibility) {
        // Null views are skipped, so optional views from a row layout can be passed without a
        // check.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
