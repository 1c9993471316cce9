/*
 * Reports the start and end of loading a given URL.
 */
package com.telrolia.dwebview.listener;

public interface LoadListener {

    void onLoadStart(String url);

    void onLoadEnd(String url);
}
