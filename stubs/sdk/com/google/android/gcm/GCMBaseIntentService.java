// Stand-in for the GCM client's GCMBaseIntentService: hands registrations, errors and messages to the app's callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private final String[] senderIds;

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
        this.senderIds = senderIds;
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
            String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
            if (regId != null) {
                GCMRegistrar.setRegistrationId(context, regId);
                onRegistered(context, regId);
            } else if (error != null) {
                if (ERROR_SERVICE_NOT_AVAILABLE.equals(error) && onRecoverableError(context, error)) {
                    // Registers again at once, whereas the GCM client schedules the retry with
                    // exponential backoff.
                    GCMRegistrar.register(context, senderIds);
                } else {
                    onError(context, error);
                }
            } else if (intent.hasExtra(GCMRegistrar.EXTRA_UNREGISTERED)) {
                String oldId = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, oldId);
            }
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            // Every received intent goes to onMessage; the GCM client sends deleted-messages
            // notices to onDeletedMessages instead.
            onMessage(context, intent);
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    /** Return true to retry the registration after a recoverable error. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }
}
