package com.telrolia.util;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * @param path a file path or URL
     * @return the part after the last "/", without a URL's query; "a/b.png?x=1" gives "b.png"
     */
    public static String getFileName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }

    /**
     * @return the file name up to its last "."; "a/b.tar.gz" gives "b.tar"
     */
    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * @return the extension with its dot (".apk"), or "" if the name has none, so that
     * getFileNameWithoutExtension(path) + getFileExtension(path) equals getFileName(path)
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }

    /**
     * @return the Content-Disposition that a signed download URL asks for in its
     * "response-content-disposition" query parameter, or null
     */
    public static String getContentDisposition(String url) {
        try {
            return Uri.parse(url).getQueryParameter("response-content-disposition");
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    /**
     * Copies the stream into file (creating its folder), then closes the stream.
     */
    public static void writeFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     *
     * @return true if nothing is left at that path
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
