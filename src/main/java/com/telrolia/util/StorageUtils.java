package com.telrolia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * @return the app's private files folder
     */
    public static File getInternalDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * @param isPublic true for the shared external storage root, false for the app's own external
     *                 files folder
     * @return that folder, or getInternalDir when external storage is not mounted
     */
    public static File getExternalDir(Context context, boolean isPublic) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = isPublic ? Environment.getExternalStorageDirectory() : context.getExternalFilesDir(null);
        }
        return dir != null ? dir : getInternalDir(context);
    }

    /**
     * @return the app's storage root (its own external files folder)
     */
    public static File getRootDir(Context context) {
        return getExternalDir(context, false);
    }

    /**
     * @return the folder name under getExternalDir(context, isPublic), created if missing
     */
    public static File getDirectory(Context context, String name, boolean isPublic) {
        File dir = new File(getExternalDir(context, isPublic), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
