package com.telrolia.ecloudbase.listener.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Declared in the manifest only to hold the status listeners: each meta-data entry names an
 * ECloudStatus class (android:name) and its category (android:value). StatusListenerLoader reads
 * them; no broadcast is sent to it.
 */
public class ECloudStatusChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
