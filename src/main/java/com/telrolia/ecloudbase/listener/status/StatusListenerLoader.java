/*
 * Builds status listeners from manifest meta-data. It reads the meta-data attached to the app's
 * own ECloudStatusChangeReceiver declaration and treats each entry name as a class name and each
 * string value as a category. For each entry whose category equals the requested one, it
 * instantiates the class through its no-argument constructor and adds it to the given dispatcher.
 */
package com.telrolia.ecloudbase.listener.status;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.telrolia.ecloudbase.common.AppHelper;

public class StatusListenerLoader {

    public static void registerListeners(String category, StatusDispatcher dispatcher) {
        try {
            ComponentName componentName = new ComponentName(
                    AppHelper.getApplication().getPackageName(),
                    ECloudStatusChangeReceiver.class.getName()
            );
            PackageManager packageManager = AppHelper.getApplication().getPackageManager();
            ActivityInfo receiverInfo = packageManager.getReceiverInfo(
                    componentName, PackageManager.GET_META_DATA
            );
            Bundle metadata = receiverInfo.metaData;
            if (metadata != null) {
                for (String key : metadata.keySet()) {
                    String metadataCategory = metadata.getString(key, null);
                    // Non-string meta-data values come back as null and are skipped.
                    if (metadataCategory == null) {
                        continue;
                    }
                    if (category.equals(metadataCategory)) {
                        Class<?> listenerInterface = ECloudStatus.class;
                        Class<?> clazz = Class.forName(key);
                        if (listenerInterface.isAssignableFrom(clazz)) {
                            ECloudStatus listener = (ECloudStatus) clazz.getDeclaredConstructor().newInstance();
                            dispatcher.addListener(listener);
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
