/*
 * Binds each plate-number entry to a single text view, in a row whose layout id the caller
 * supplies. The key is held per adapter and can be replaced with setKey; the text shown is always
 * the full plate number.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.CarNum;
import com.belsafen.uhoopublic.adapter.CommonAdapter;

import java.util.List;

public class CarNumAdapter extends CommonAdapter<CarNum> {

	private String key = "";

	public CarNumAdapter(Context context, List<CarNum> datas,String key, int layoutId) {
		super(context, datas, layoutId);
		this.key = key;
	}
	
	public void setKey(String key)
	{
		this.key = key;
	}

	@Override
	public void convert(com.belsafen.uhoopublic.adapter.ViewHolder holder, final CarNum item, final int position) {

		TextView tv_license_plate = holder.getView(R.id.tv_license_plate);
		
		SpannableString ss = new SpannableString(item.getCar_num());
		// Both getCar_num() and key must be non-null here, because String.indexOf is called on the
		// one with the other as its argument.
		int indexOf = item.getCar_num().indexOf(key);
		
		tv_license_plate.setText(ss);

	}

}
