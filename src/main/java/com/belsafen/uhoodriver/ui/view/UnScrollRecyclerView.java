/*
 * RecyclerView measured tall enough for all its items, so it can sit inside a ScrollView and let
 * the outer view do the scrolling.
 */
package com.belsafen.uhoodriver.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 不自己滚动的 RecyclerView：按全部条目的高度测量，放在 ScrollView 中随页面一起滚动。
 */
public class UnScrollRecyclerView extends RecyclerView {

    public UnScrollRecyclerView(Context context) {
        super(context);
    }

    public UnScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A measure spec keeps its size in the low 30 bits, so Integer.MAX_VALUE >> 2 is a very
        // large bound that still fits. AT_MOST lets the layout manager size the view to the full
        // height of its children; the width spec passes through unchanged.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
