// Stand-in for the Baidu trace SDK's com.baidu.trace.LBSTraceService (not served by any registry).
// The trace SDK runs its collection in this declared service while a trace is started; here it is
// a plain service that only runs, so the system lists it among the running services.
package com.baidu.trace;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LBSTraceService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
