/*
 * Single-method listener notified with a status type code and an accompanying message.
 */
package com.telrolia.ecloudbase.listener.status;

public interface ECloudStatus {
    void onStatusChanged(int Type,String msg);
}
