/*
 * Generic base for adapters backed by an ArrayList. It keeps the context and the list, gives a
 * count and an item lookup that tolerate a missing list, and offers helpers for inflating layouts
 * and reading resources. Subclasses supply getView.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class MBaseAdapter<T> extends BaseAdapter{

	protected Context mContext;
	protected ArrayList<T> dataList;
	
	public MBaseAdapter(Context context,  ArrayList<T> datas){
		this.dataList = datas;
		this.mContext = context;
	}
	
	public void setDataList(ArrayList<T> lists){
		// The list reference itself is stored, not a copy, and the attached view is told to
		// redraw.
		this.dataList = lists;
		this.notifyDataSetChanged();
	}
	
	public ArrayList<T> getList(){
		return dataList;
	}
	
	protected View inflate(int resId, ViewGroup viewgroup){
		// With attachToRoot set to false, the parent's layout params apply, but the view is not
		// added to the parent; the adapter view adds it itself.
		return ((LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(resId, viewgroup, false);
	}
	
	protected String getString(int resId){
		return mContext.getString(resId);
	}
	
	protected String getString(int resId, Object ... value){
		return mContext.getString(resId, value);
	}
	
	protected int getColor(int resId){
		return mContext.getResources().getColor(resId);
	}
	
	protected void setViewVisible(View view, int visible){
		if (view != null)
			view.setVisibility(visible);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null instead of throwing for a null list or an out-of-range position; for
		// example, position 3 in a 3-element list gives null.
		return this.dataList == null || position < 0 || position >= this.dataList.size() ? null : dataList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
}
