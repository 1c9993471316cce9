// Stand-in for com.huawei.hms.ml.scan.HmsScanAnalyzerOptions of Huawei HMS ScanKit
// (com.huawei.hms:scanplus, not served here): the decode options, built with its Creator. The
// stand-in decoder (ScanUtil.decodeWithBitmap) tries every format ZXing reads, from a still
// bitmap, so neither option changes anything and they are not kept.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    private HmsScanAnalyzerOptions() {
    }

    public static class Creator {
        public Creator setHmsScanTypes(int type, int... moreTypes) {
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
