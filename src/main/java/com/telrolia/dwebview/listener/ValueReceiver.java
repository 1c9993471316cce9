/*
 * Single-method callback that receives one value of type T.
 */
package com.telrolia.dwebview.listener;

public interface ValueReceiver<T> {
    void onValue(T value);
}
