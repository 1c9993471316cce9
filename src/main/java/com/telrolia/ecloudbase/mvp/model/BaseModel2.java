package com.telrolia.ecloudbase.mvp.model;

/**
 * MVP base Model.
 */
public class BaseModel2 {
    /**
     * Release Model. Call by onDestroy()
     */
    public void release() {
    }
}
