/*
 * Checked exception built from a message, optionally wrapping an underlying cause.
 */
package com.telrolia.ecloudbase.exception;

public class WrapperException extends Exception {

    public WrapperException(String message) {
        super(message);
    }

    public WrapperException(String message, Throwable cause) {
        super(message, cause);
    }
}
