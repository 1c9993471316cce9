package com.telrolia.ecloudbase.api.bean;

/**
 * Common part of every server answer: whether the call succeeded and, when not, the error text.
 * Module beans extend it with their data fields.
 */
public class BaseHttpBean {
    private boolean success;
    private ErrorBean error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ErrorBean getError() {
        return error;
    }

    public static class ErrorBean {
        private String errorText;

        public String getErrorText() {
            return errorText;
        }
    }
}
