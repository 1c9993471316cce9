/*
 * Checked exception that carries only a message and no cause.
 */
package com.telrolia.ecloudbase.exception;

public class ParseException extends Exception {

    public ParseException(String msg) {
        super(msg);
    }

}
