/*
 * Common base for screens. onCreate fills the shared fields and chooses the start bundle before
 * calling the initData hook. One lazily built loading dialog is shown, retitled and dismissed
 * through overloads that all end in a single private method. Both dialog methods move to the main
 * thread when called from another thread, and onDestroy dismisses the dialog so it does not
 * outlive the window.
 */
package com.belsafen.uhoodriver.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;

/**
 * Base of the app's activities: common fields, a loading dialog, animated starts.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity mActivity;
    protected UHOODriverApplication mApplication;
    protected LayoutInflater mInflater;
    /**
     * The saved state when the activity is recreated, otherwise the intent's extras (an empty
     * bundle when there are none).
     */
    protected Bundle baseBundle;

    /**
     * Built on the first show and reused afterwards; loadingText is the label inside it and is
     * looked up at the same time.
     */
    private Dialog loadingDialog;
    private TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mApplication = (UHOODriverApplication) getApplication();
        mInflater = LayoutInflater.from(this);
        // Saved state wins over the intent, so after recreation baseBundle holds only what was
        // saved, not the intent extras.
        if (savedInstanceState != null) {
            baseBundle = savedInstanceState;
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            baseBundle = getIntent().getExtras();
        } else {
            // An empty bundle rather than null, so initData never receives null.
            baseBundle = new Bundle();
        }
        // Runs before the subclass continues after super.onCreate.
        initData(baseBundle);
    }

    /**
     * Hook for reading the start data; empty by default.
     */
    protected void initData(Bundle bundle) {
    }

    /**
     * Unchecked cast to whatever type the caller assigns it to: a wrong type fails with
     * ClassCastException at the assignment, and an unknown id gives null.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public void setViewVisible(View view, int visibility) {
        // A null view is ignored, so callers can pass a view that a layout may lack.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void startAnimActivity(Intent intent) {
        startActivity(intent);
        // Must follow startActivity directly to replace the default transition with the slide
        // pair.
        overridePendingTransition(R.anim.uibase_slide_in_right, R.anim.uibase_slide_out_left);
    }

    public void startAnimActivity(Class<?> cls) {
        startAnimActivity(new Intent(this, cls));
    }

    public void startAnimActivityforResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.uibase_slide_in_right, R.anim.uibase_slide_out_left);
    }

    public void showLoadingDialog() {
        showLoadingDialog(getString(R.string.uibase_loading), true);
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(message, true);
    }

    /**
     * @param cancelable false keeps the back key from closing the dialog
     */
    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(getString(R.string.uibase_loading), cancelable);
    }

    /**
     * May be called from any thread (the OSS callbacks come on the SDK's own); the dialog is
     * always shown and dismissed on the main thread.
     */
    private void showLoadingDialog(final String message, final boolean cancelable) {
        // Off the main thread, the same call is posted through runOnUiThread and this call
        // returns; the rest then runs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog(message, cancelable);
                }
            });
            return;
        }
        // A finishing activity can no longer host a new window, so the request is dropped instead
        // of failing on show.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_base_loading);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingText = loadingDialog.findViewById(R.id.base_loading_text);
        }
        // A second call while the dialog is showing only updates the text and cancelability; show
        // is not called again.
        loadingText.setText(message);
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            });
            return;
        }
        // Does nothing before the first show or when the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window goes away while the activity still
        // owns it; otherwise Android reports a leaked window.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
