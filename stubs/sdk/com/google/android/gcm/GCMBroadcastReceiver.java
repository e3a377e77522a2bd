// Stand-in for the GCM client's GCMBroadcastReceiver: starts the app's GCMBaseIntentService subclass that the manifest declares.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String serviceClassName = getGCMIntentServiceClassName(context);
        if (serviceClassName != null) {
            context.startService(new Intent(intent).setClassName(context, serviceClassName));
        }
    }

    /**
     * The manifest's service that extends GCMBaseIntentService (here the generated
     * GCMIntentService_, whose package differs from the application id).
     */
    protected String getGCMIntentServiceClassName(Context context) {
        ServiceInfo[] services;
        try {
            services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (int i = 0; services != null && i < services.length; i++) {
            try {
                if (GCMBaseIntentService.class.isAssignableFrom(
                        Class.forName(services[i].name, false, context.getClassLoader()))) {
                    return services[i].name;
                }
            } catch (ClassNotFoundException e) {
                // a declared service that is not built in: not ours
            }
        }
        return null;
    }
}
