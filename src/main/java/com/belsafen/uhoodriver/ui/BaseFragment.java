/*
 * Base for fragments that holds the inflated root view and the host activity. findViewById and
 * getView search only contentView, and the loading-dialog calls pass through to a BaseActivity
 * host.
 */
package com.belsafen.uhoodriver.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments. Subclasses inflate contentView in onCreateView and call
 * initViews(), initEvents() and initDatas() themselves.
 */
public abstract class BaseFragment extends Fragment {

    protected View contentView;
    protected Activity mActivity;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity is already set when onAttach runs after super, so both fields refer to the
        // same host.
        mActivity = getActivity();
        mContext = mActivity;
    }

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initDatas();

    public View findViewById(int id) {
        // Returns null until the subclass assigns contentView, so an earlier lookup gives null
        // rather than throwing.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Uses the hosting BaseActivity's loading dialog.
     */
    public void showLoadingDialog(String message) {
        Activity activity = getActivity();
        // With any other host, or with no host after detach, the call does nothing.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog(message);
        }
    }

    public void dismissLoadingDialog() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
    }
}
