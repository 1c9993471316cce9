package com.telrolia.dwebview.wrapper;

import java.io.Serializable;

/**
 * One call of a page into a Java object: the called method, its argument and its result, both as
 * JSON text.
 */
public class CallRecordWrapper implements Serializable {

    private final String methodName;
    private final String args;
    private final String result;

    public CallRecordWrapper(String methodName, String args, String result) {
        this.methodName = methodName;
        this.args = args;
        this.result = result;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getArgs() {
        return args;
    }

    public String getResult() {
        return result;
    }
}
