// Stand-in for the Sophix hot-fix SDK's com.taobao.sophix.SophixManager (not served by any registry).
// There are no patches to load, and the app runs inside the test JVM, so killing the process only
// records the call.
package com.taobao.sophix;

import android.util.Log;

public class SophixManager {

    private static final String TAG = "SophixManager";
    private static final SophixManager INSTANCE = new SophixManager();

    private int killRequests = 0;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    /** Ends nothing: notes the request in the log. */
    public void killProcessSafely() {
        killRequests++;
        Log.i(TAG, "killProcessSafely requested (" + killRequests + "), process kept");
    }
}
