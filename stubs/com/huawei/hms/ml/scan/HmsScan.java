// Stand-in for com.huawei.hms.ml.scan.HmsScan of Huawei HMS ScanKit (com.huawei.hms:scanplus, from
// Huawei's own repository, not served here): one decoded code. Only what the app reads.
package com.huawei.hms.ml.scan;

public class HmsScan {
    /** Scan-type flag meaning every supported format. */
    public static final int ALL_SCAN_TYPE = 0;

    private final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
