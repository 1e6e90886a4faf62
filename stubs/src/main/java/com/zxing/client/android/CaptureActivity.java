// Stand-in for com.zxing.client.android.CaptureActivity (QR code scanning screen), written from the app's subclass.
package com.zxing.client.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of a scanning screen. The camera is a device, so the "scanned" text is the string extra
 * {@link #EXTRA_SCAN_TEXT} of the intent the screen was started with (or later given with
 * setIntent): on each resume that finds one, it is taken off the intent and handed to
 * {@link #showResult(String)} once, after the resume has finished, as a decode would be.
 * <p>
 * The subclass gives the layout ({@link #getLayoutId()}, shown in onCreate before
 * {@link #initView()} and {@link #initData()} run) and the ids of the camera preview surface and
 * the viewfinder in it.
 */
public abstract class CaptureActivity extends Activity {
    public static final String EXTRA_SCAN_TEXT = "stub.scan.text";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mLoadingDialog;

    private final Runnable mDeliverScan = new Runnable() {
        @Override
        public void run() {
            Intent intent = getIntent();
            if (isFinishing() || intent == null || !intent.hasExtra(EXTRA_SCAN_TEXT)) {
                return;
            }
            String text = intent.getStringExtra(EXTRA_SCAN_TEXT);
            intent.removeExtra(EXTRA_SCAN_TEXT);
            showResult(text);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_SCAN_TEXT)) {
            mHandler.removeCallbacks(mDeliverScan);
            mHandler.post(mDeliverScan);
        }
    }

    protected abstract void initData();

    protected abstract void initView();

    /** Called with each scanned text. */
    protected abstract void showResult(String codeStr);

    protected abstract int getLayoutId();

    /** Id of the SurfaceView the camera preview would be drawn on. */
    protected abstract int getSurfaceViewId();

    /** Id of the viewfinder drawn over the preview. */
    protected abstract int getViewFinderId();

    protected void showLoadingDialog(String message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** Starts the activity with a slide-in transition. */
    protected void startAnimActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }
}
