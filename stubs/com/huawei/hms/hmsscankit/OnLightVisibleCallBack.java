// Stand-in for com.huawei.hms.hmsscankit.OnLightVisibleCallBack of Huawei HMS ScanKit
// (com.huawei.hms:scanplus, not served here): told when the torch button should show (dark scene).
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
