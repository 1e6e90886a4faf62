/*
 * Adds nothing to the app's list adapter base: it only passes the context and list to that
 * constructor, so the picker adapters behave the same.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi.adpaters;

import android.content.Context;

import java.util.List;

/**
 * Grid/list adapter base of the status pickers, under the name their adapters import: the app's
 * {@link com.belsafen.uhoodriver.ui.adapter.BaseListAdapter}.
 */
public abstract class BaseListAdapter<T> extends com.belsafen.uhoodriver.ui.adapter.BaseListAdapter<T> {

    public BaseListAdapter(Context context, List<T> list) {
        super(context, list);
    }
}
