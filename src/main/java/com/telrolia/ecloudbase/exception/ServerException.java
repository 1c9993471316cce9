/*
 * Checked exception that carries only a message and no cause.
 */
package com.telrolia.ecloudbase.exception;

public class ServerException extends Exception {

    public ServerException(String msg) {
        super(msg);
    }

}
