// Stand-in for com.amap.api.services.core.AMapException of the AMap (Gaode) search SDK
// (com.amap.api:search), which no registry serves here: a failed search.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
