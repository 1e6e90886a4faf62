/*
 * Lists companies by name and reports a tapped row to a registered listener with that row's
 * CompanyBean. The base class supplies the data list that binding reads, and this class supplies
 * the item layout through getLayoutId.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.CompanyBean;

public class SelectCompanyAdapter extends ListBaseAdapter<CompanyBean> {

    /**
     * Optional. A tap while no listener is set does nothing.
     */
    private OnItemClickListener onItemClickListener;
    public Context mContext;

    public SelectCompanyAdapter(Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_company;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // Only the name text view takes the click, so taps elsewhere in the row are not reported.
        TextView tvCompanyName = holder.getView(R.id.tv_company_name);
        tvCompanyName.setText(mDataList.get(position).getCompany_name());
        tvCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mDataList.get(position));
                }
            }
        });

    }

    /**
     * Receives the bean found at the tapped row's bound position in the data list.
     */
    public interface OnItemClickListener {
        void onItemClick(CompanyBean mEntity);
    }


}
