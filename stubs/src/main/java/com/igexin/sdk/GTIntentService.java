// Stand-in for the Getui push SDK's com.igexin.sdk.GTIntentService (not served by any registry).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Base of the app's push callback service. The push client calls these callbacks (the client id
 * arrives as a start of the service); the service has no binding.
 */
public abstract class GTIntentService extends Service {

    public GTIntentService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(PushManager.EXTRA_CLIENT_ID)) {
            onReceiveClientId(this, intent.getStringExtra(PushManager.EXTRA_CLIENT_ID));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
