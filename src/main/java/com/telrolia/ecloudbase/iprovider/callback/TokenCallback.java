/*
 * Result of an asynchronous token refresh: the new token, or a failure signal.
 */
package com.telrolia.ecloudbase.iprovider.callback;

public interface TokenCallback {
  void onTokenRefreshed(String newToken);

  void onRefreshFailed();
}
