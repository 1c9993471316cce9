/*
 * Receives the JSON strings for a bridge call and for its returned value.
 */
package com.telrolia.dwebview.listener;

public interface BridgeListener {
    void onCall(String json);

    void onReturn(String json);
}
