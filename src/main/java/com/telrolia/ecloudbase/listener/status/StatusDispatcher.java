/*
 * Fans each status event out to every registered ECloudStatus listener in registration order. The
 * list is unsynchronized and allows duplicates, so a listener added twice is notified twice.
 */
package com.telrolia.ecloudbase.listener.status;

import java.util.ArrayList;
import java.util.List;

public class StatusDispatcher {
    private final List<ECloudStatus> listeners = new ArrayList<>();

    public void addListener(ECloudStatus listener) {
        listeners.add(listener);
    }

    public void dispatchStatus(int Type,String msg) {
        if (!listeners.isEmpty()) {
            for (ECloudStatus listener : listeners) {
                listener.onStatusChanged(Type,msg);
            }
        }
    }
}
