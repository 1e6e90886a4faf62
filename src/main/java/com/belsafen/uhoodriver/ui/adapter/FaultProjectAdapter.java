/*
 * Shows a list of fault groups, where each row is a toggle button with the group's name above a
 * grid of that group's items. Each row view gets its own FaultProjectItemAdapter when the view is
 * first created, and the view keeps it so a recycled row can reuse it and only rebind it. One
 * click listener is shared by every group toggle and every item button. The toggle's tag holds the
 * row position. The grid's height is set from the item count, four items per line.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.FaultProjectBean;
import com.belsafen.uhoodriver.util.Tool;

import java.util.ArrayList;

public class FaultProjectAdapter extends MBaseAdapter<FaultProjectBean> {

	private View.OnClickListener clickListener;
	/**
	 * Pixel sizes read once in the constructor: the height of one grid line, the gap between lines
	 * and the left inset, and the top and bottom padding.
	 */
	private int itemHeight;
	private int space;
	private int padding;


	public FaultProjectAdapter(Context context, ArrayList<FaultProjectBean> datas, View.OnClickListener listener){
		super(context, datas);
		this.clickListener = listener;
		this.itemHeight = context.getResources().getDimensionPixelSize(R.dimen.dip_29);
		this.space = context.getResources().getDimensionPixelSize(R.dimen.dip_10);
		this.padding = context.getResources().getDimensionPixelSize(R.dimen.dip_12);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder;
		FaultProjectItemAdapter itemAdapter;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflate(R.layout.fault_project_item_layout, viewgroup);
			holder.expandBtn = convertView.findViewById(R.id.expand_btn);
			holder.gridView = convertView.findViewById(R.id.grid_view);
			itemAdapter = new FaultProjectItemAdapter(mContext, null, this.clickListener);
			holder.gridView.setAdapter(itemAdapter);
			holder.expandBtn.setOnClickListener(this.clickListener);
			convertView.setTag(holder);
			// The child adapter is stored under the R.id.grid_view key, next to the holder, so a
			// recycled row finds its adapter instead of building a new one.
			convertView.setTag(R.id.grid_view, itemAdapter);
		} else {
			holder = (ViewHolder)convertView.getTag();
			itemAdapter = (FaultProjectItemAdapter)convertView.getTag(R.id.grid_view);
		}
		// The position is set on every bind because a recycled toggle may still carry an older
		// row's position, and the shared listener reads it.
		holder.expandBtn.setTag(position);
		this.bindData(position, holder, itemAdapter);
		return convertView;
	}
	
	private void bindData(int position, ViewHolder holder, FaultProjectItemAdapter itemAdapter){
		// The parent index is set before setDataList, because that call refreshes the grid and the
		// item buttons copy this index into their tags.
		itemAdapter.setParentIndex(position);
		FaultProjectBean data = getItem(position);
		
		holder.expandBtn.setText(data.getFault_name());
		holder.expandBtn.setTextOff(data.getFault_name());
		holder.expandBtn.setTextOn(data.getFault_name());
		
		itemAdapter.setDataList(data.getItemList());
		this.setGridViewParams(data.getItemList().size(), holder.gridView);
	}
	
	private void setGridViewParams(int itemCount, GridView gridView) {
		int threshold = 4;		//一行显示多少个
		// Example: 6 items gives 6/4 = 1.5, which rounds up to 2 lines, so the height is
		// 2*itemHeight + 1*space + 2*padding.
		float lines = itemCount/(float)threshold;
		lines = (float)Math.ceil(lines);
		int height;
		// An empty group gets height 0 and no padding, so its grid takes no space in the row.
		if (itemCount == 0) {
			height = 0;
			gridView.setPadding(0, 0, 0, 0);
		}else {
			height = this.itemHeight * (int)lines + ((int)lines - 1)*space + padding*2;
			gridView.setPadding(space, padding, 0, padding);
		}
		
		ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
		layoutParams.height = height;
		// The width is set to what Tool.getDisplayWidth returns for the context.
		layoutParams.width = Tool.getDisplayWidth(mContext);
		gridView.setLayoutParams(layoutParams);
	}
	
	
	class ViewHolder{
		public ToggleButton expandBtn;
		public GridView gridView;
	}
}
