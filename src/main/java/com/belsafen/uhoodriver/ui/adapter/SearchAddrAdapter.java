/*
 * Shows address search results and colours the first occurrence of the current search key in each
 * address. Below each address a city line shows the city and district, and a divider separates
 * rows except after the last one. The key can be changed with setKey, and only rows bound
 * afterwards use the new value.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.Address;
import com.belsafen.uhoopublic.adapter.CommonAdapter;

import java.util.List;

public class SearchAddrAdapter extends CommonAdapter<Address> {

    private String key;

    public SearchAddrAdapter(Context context, List<Address> addresses, String key, int layoutId) {
        super(context, addresses, layoutId);
        this.key = key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void convert(com.belsafen.uhoopublic.adapter.ViewHolder holder, Address item, int position) {
        if (item != null) {
            TextView searchOrderAddr = holder.getView(R.id.searchOrderAddr);
            SpannableString ss = new SpannableString(item.getAddr());
            // indexOf finds only the first match: for the address "Main Street 5" and the key
            // "Street", index is 5 and the span covers characters 5 to 11; no match leaves the
            // text uncoloured.
            int index = item.getAddr().indexOf(key);
            if (index != -1) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0F62B2")), index, key.length() + index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                searchOrderAddr.setText(ss);
            } else {
                searchOrderAddr.setText(ss);
            }
            TextView searchOrderCity = holder.getView(R.id.searchOrderCity);
            // An empty city hides the city line, though its text is still set below.
            if (!item.getCity().equals("")){
                searchOrderCity.setVisibility(View.VISIBLE);
            }else {
                searchOrderCity.setVisibility(View.GONE);
            }
            searchOrderCity.setText(item.getCity() + "   " + item.getDistrict());


            if (position == getCount() - 1) {
                holder.getView(R.id.item_search_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_search_line).setVisibility(View.VISIBLE);
            }
        }
    }
}
