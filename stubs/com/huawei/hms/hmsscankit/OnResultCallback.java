// Stand-in for com.huawei.hms.hmsscankit.OnResultCallback of Huawei HMS ScanKit
// (com.huawei.hms:scanplus, not served here): receives the codes that RemoteView decodes.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
