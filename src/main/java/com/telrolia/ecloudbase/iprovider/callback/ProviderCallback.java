/*
 * Listener contract for two session events: logout, and a changed token value.
 */
package com.telrolia.ecloudbase.iprovider.callback;

public interface ProviderCallback {
  void onLogout();

  void onTokenUpdate(String token);
}
