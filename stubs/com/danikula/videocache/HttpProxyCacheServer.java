// Stand-in for com.danikula.videocache.HttpProxyCacheServer of AndroidVideoCache 2.7.x
// (com.danikula:videocache, which no registry serves here). A plain stand-in with no local proxy
// server: getProxyUrl gives the URL of the cached copy of the stream when the cache directory holds
// one (named, as the library names it, by the MD5 of the URL plus the URL's extension), else the
// original URL, which the player then streams itself.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpProxyCacheServer {
    private final File cacheRoot;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
    }

    public String getProxyUrl(String url) {
        File cached = new File(cacheRoot, cacheName(url));
        return cached.exists() ? Uri.fromFile(cached).toString() : url;
    }

    private static String cacheName(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String md5;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            md5 = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return TextUtils.isEmpty(extension) ? md5 : md5 + "." + extension;
    }

    public static final class Builder {
        private File cacheRoot;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        /** This stand-in writes no cache, so there is nothing to trim: the limit is not kept. */
        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        /** This stand-in writes no cache, so there is nothing to trim: the limit is not kept. */
        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
