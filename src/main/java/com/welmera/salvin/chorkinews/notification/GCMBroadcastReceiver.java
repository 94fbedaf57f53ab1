package com.welmera.salvin.chorkinews.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives GCM's push broadcasts and hands each one to the two notification services.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClass(context, GCMIntentService.class));
        context.startService(new Intent(intent).setClass(context, GCMIntentServiceEXP.class));
    }
}
