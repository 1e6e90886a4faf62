/*
 * Shows each path in the caller's list as a center-cropped image, loaded by Glide from a local
 * file, with one cell per path. Cells are inflated from item_photo and wrapped in PhotoViewHolder,
 * which looks up the image view once so binding only has to start a load. The adapter holds a
 * reference to the caller's list, so getItemCount and binding always see its current contents.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsafen.uhoodriver.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Row of picked photos (local file paths). The list is the caller's own; it notifies after
 * changing it.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity mActivity;
    private final ArrayList<String> photoPaths;

    public PhotoAdapter(Activity activity, ArrayList<String> photoPaths) {
        this.mActivity = activity;
        this.photoPaths = photoPaths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns PhotoViewHolder, whatever
        // the view type.
        ImageView photoView = ((PhotoViewHolder) holder).photoView;
        // The same placeholder shows while the image loads and when the file cannot be read or
        // decoded. Glide is bound to the activity, so loads follow its lifecycle.
        Glide.with(mActivity)
                .load(new File(photoPaths.get(position)))
                .centerCrop()
                .placeholder(R.drawable.uibase_photo_placeholder)
                .error(R.drawable.uibase_photo_placeholder)
                .into(photoView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cell is bound.
        return photoPaths == null ? 0 : photoPaths.size();
    }

    private static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView photoView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.item_photo_image);
        }
    }
}
