/*
 * Lists order destinations one text row per order, numbered from 1 in list order, and reuses a row
 * view when one is passed in.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;

import java.util.List;

public class DrivingDestinagtionAdapter extends BaseListAdapter<OfficialcarOrderBean> {

	public DrivingDestinagtionAdapter(Context context, List<OfficialcarOrderBean> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_drivinginfodestination, null);
		}
		final OfficialcarOrderBean orderbean = getList().get(position);

		final TextView driving_destination = ViewHolder.get(convertView, R.id.driving_destination);
		// The index is shifted by one, so the first row reads "目的地1:" followed by that order's
		// destination name.
		driving_destination.setText("目的地" + (position + 1) + ":" + orderbean.getDestination_name());
		return convertView;
	}

}
