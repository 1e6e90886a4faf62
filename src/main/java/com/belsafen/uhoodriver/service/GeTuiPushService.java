/*
 * A bare Service whose only code refuses binding; everything else is left to Android's default
 * Service behaviour.
 */
package com.belsafen.uhoodriver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service class handed to the Getui push client (PushManager.initialize in SlashActivity).
 * It does no work of its own and cannot be bound.
 */
public class GeTuiPushService extends Service {

    public static final String TAG = "GeTuiPushService";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, though the service can still be started.
        return null;
    }
}
