// Stand-in for the Baidu trace SDK's com.baidu.trace.LBSTraceClient (not served by any registry).
// The trace server is replaced by a client that keeps what it is given and answers at once.
package com.baidu.trace;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * startTrace starts the trace service and answers its listener on the main looper (0, "success")
 * after reading the track attributes once; stopTrace stops the service and answers on the main
 * looper too, after the call has returned.
 */
public class LBSTraceClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationMode locationMode = LocationMode.High_Accuracy;
    private int gatherInterval = 5;
    private int packInterval = 30;
    private OnTrackListener trackListener;
    private Trace trace;
    private Map<String, String> trackAttrs;
    private boolean started = false;

    public LBSTraceClient(Context context) {
        this.context = context;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    /**
     * These values are stored but read nowhere here, while the Baidu client uses them to space
     * location gathering and uploads.
     */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void setOnTrackListener(OnTrackListener listener) {
        this.trackListener = listener;
    }

    public void startTrace(Trace trace, final OnStartTraceListener listener) {
        this.trace = trace;
        started = true;
        context.startService(new Intent(context, LBSTraceService.class));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (trackListener != null) {
                    trackAttrs = trackListener.onTrackAttrCallback();
                }
                if (listener != null) {
                    // The start is always reported as success without any server contact, while
                    // the Baidu trace SDK reports other codes when starting fails.
                    listener.onTraceCallback(0, "success");
                }
            }
        });
    }

    public void stopTrace(Trace trace, final OnStopTraceListener listener) {
        final boolean wasStarted = started;
        started = false;
        handler.removeCallbacksAndMessages(null);
        if (wasStarted) {
            context.stopService(new Intent(context, LBSTraceService.class));
        }
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (wasStarted) {
                    listener.onStopTraceSuccess();
                } else {
                    listener.onStopTraceFailed(1, "trace not started");
                }
            }
        });
    }

    /** Releases the client: pending answers are dropped. */
    public void onDestroy() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        trackListener = null;
    }
}
