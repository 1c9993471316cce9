// Stand-in for com.yanzhenjie.permission.Action of AndPermission 2.0.x (com.yanzhenjie:permission,
// a JCenter artifact no registry serves here).
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
