/*
 * Generic callback with separate methods for a result value and for completion with a value.
 */
package com.telrolia.dwebview.listener;

public interface ResultCallback<T> {
    void onResult(T value);

    void complete(T value);
}
