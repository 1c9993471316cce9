package com.telrolia.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * JPEG compression under a size limit, for WeChat share thumbnails (thumbData must stay under 32 KB).
 */
public class ImageCompressor {

    private static final int MAX_BYTES = 32 * 1024;

    private static final ImageCompressor INSTANCE = new ImageCompressor();

    public static ImageCompressor getInstance() {
        return INSTANCE;
    }

    /**
     * Lowers the JPEG quality from 100 in steps of 10 until the result fits MAX_BYTES (quality 10 at
     * the least). The bitmap is left as it is.
     */
    public byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
