package com.telrolia.ecloudbase.iprovider;

/**
 * 标记接口
 */
public interface ProviderMarker {
}
