/*
 * Shows a list of image address strings as pictures, loading each one into the row's ImageView
 * with Glide.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsafen.uhoodriver.R;

import java.util.List;

public class ImageViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageViewAdapter(@Nullable List<String> data) {
        super(R.layout.item_img_view, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper,String item) {
        ImageView image = helper.getView(R.id.img_view);
        // The same picture drawable is shown while loading, when the load fails and when the item
        // is null, so a recycled row does not keep its previous image in those cases.
        Glide.with(mContext).load(item).error(R.drawable.partner_ic_picture).placeholder(R.drawable.partner_ic_picture).fallback(R.drawable.partner_ic_picture).into(image);
    }
}
