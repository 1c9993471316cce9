/*
 * Holds scan settings that have no setters and are produced by the nested builder. The private
 * constructor copies the builder's two values, so changing the builder after build leaves an
 * already built ScanOptions unchanged.
 */
package com.telrolia.zxingcode;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * 功能：扫描配置类
 * ========================================================================
 */
public class ScanOptions {
    private boolean showAlbum;//是否显示打开相册按钮
    private int scanColor;//扫码框颜色

    public int getScanColor() {
        return scanColor;
    }

    public boolean getShowAlbum() {
        return showAlbum;
    }

    private ScanOptions(ScanOptionsBuilder builder) {
        this.showAlbum = builder.showAlbum;
        this.scanColor = builder.scanColor;
    }

    /**
     * 构造类
     */
    public static class ScanOptionsBuilder {
        private boolean showAlbum = true;
        /**
         * This default is parsed once per builder and used whenever setScanColor is never called.
         */
        private int scanColor = Color.parseColor("#4ea8ec");

        public ScanOptions build() {
            return new ScanOptions(this);
        }

        /**
         * 是否显示打开相册按钮
         */
        public ScanOptionsBuilder setShowAlbum(boolean showAlbum) {
            this.showAlbum = showAlbum;
            return this;
        }

        /**
         * 设置扫码框颜色
         *
         * @param scanColor 颜色
         */
        public ScanOptionsBuilder setScanColor(@ColorInt int scanColor) {
            // The value is stored without checks and later read as an ARGB color int.
            this.scanColor = scanColor;
            return this;
        }
    }
}
