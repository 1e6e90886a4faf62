// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served by any registry).
// The push server is replaced by a client that keeps what it is given and hands out one client id
// per process, which it delivers to the intent service registered after initialize.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    private static final String TAG = "PushManager";
    /** The intent extra that carries the client id to the intent service. */
    static final String EXTRA_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();
    /** The one client id of this process, 32 hex digits. */
    private static final String CLIENT_ID = UUID.randomUUID().toString().replace("-", "");

    private Class<? extends Service> userServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private boolean initialized = false;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        this.userServiceClass = userServiceClass;
        initialized = true;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
        // Once initialized, the client id goes to the intent service as the push client does it.
        if (initialized) {
            context.startService(new Intent(context, intentServiceClass).putExtra(EXTRA_CLIENT_ID, CLIENT_ID));
        }
    }

    /** The client id once {@link #initialize} has run, null before. */
    public String getClientid(Context context) {
        return initialized ? CLIENT_ID : null;
    }

    /** Records the receipt for the message and reports it as sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.d(TAG, "feedback taskid=" + taskId + ", messageid=" + messageId + ", actionid=" + actionId);
        return true;
    }
}
