/*
 * Keeps the Application and an account provider as static state set by init, and builds app-wide
 * helpers on top of them. These helpers clear user data, list the requested permissions that
 * resolve on the device, create storage subfolders on demand, read the debuggable flag and read a
 * global theme from the account config. init must run before the other calls. Before it runs, the
 * directory getters throw a RuntimeException and isDebuggable returns false.
 */
package com.telrolia.ecloudbase.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;


public class AppHelper {

    /**
     * Set only by init and read by every method here, and by the other helpers through
     * getApplication.
     */
    private static Application application;
    /**
     * Resolved through ARouter in init. getGlobalTheme treats a null provider as having no config.
     */
    public static IAccountProvider accountProvider;

    /**
     * 清除应用的用户数据
     */
    public static void clearAppData() {
        ActivityManager am = (ActivityManager) application
                .getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Equivalent to clearing the app's data from system settings; any exception is only
            // printed.
            am.clearApplicationUserData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static Application getApplication() {
        return application;
    }


    public static List<PermissionInfo> getRequestedPermissions(){
        List<PermissionInfo> permissionInfoList = new ArrayList<>();
        try {
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            // requestedPermissions is null when the manifest requests none. Iterating it then
            // throws, the outer catch prints the error, and the empty list is returned.
            for(String permission : requestedPermissions){
                PermissionInfo pi = null;
                try {
                    // A permission the device does not define makes this lookup throw; it is
                    // skipped silently, so the result can be shorter than the requested list.
                    pi = packageManager.getPermissionInfo(permission, 0);
                }catch (Exception e){}
                if(pi != null){
                    permissionInfoList.add(pi);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return permissionInfoList;
    }

    public static String getCompressDir() {
        if (application == null) {
            throw new RuntimeException("please call initApp first");
        }
        // Each directory getter follows the same pattern: take a base directory, append a fixed
        // subfolder, create it with its parents when missing, and return the absolute path.
        File dir = new File(StorageUtils.getInternalDir(application), "/compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getDownloadDir() {
        if (application == null) {
            throw new RuntimeException("please call initApp first");
        }
        File dir = new File(StorageUtils.getInternalDir(application), "/download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getGlideCacheDir() {
        if (application == null) {
            throw new RuntimeException("please call initApp first");
        }
        File dir = new File(StorageUtils.getInternalDir(application), "/glidecache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getHttpCacheDir() {
        if (application == null) {
            throw new RuntimeException("please call initApp first");
        }
        // The HTTP cache and external download folders sit under StorageUtils' external base,
        // while the other folders use the internal one.
        File dir = new File(StorageUtils.getExternalDir(application, false), "/httpcache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getExternalDownloadDir() {
        if (application == null) {
            throw new RuntimeException("please call initApp first");
        }
        File dir = new File(StorageUtils.getExternalDir(application, false), "/download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isDebuggable() {
        return application != null && 0 != (application.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public static String getTempDir() {
        if (application == null) {
            throw new RuntimeException("please call initApp first");
        }
        File dir = new File(StorageUtils.getInternalDir(application), "/temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getGlobalTheme() {
        try {
            if(accountProvider != null) {
                String theme = null;
                String config = accountProvider.getConfig();
                if (!TextUtils.isEmpty(config)) {
                    // Expects a JSON object whose "theme" object holds a "global" string, so
                    // {"theme":{"global":"dark"}} gives "dark". A theme object without "global"
                    // gives an empty string from optString, and malformed JSON is caught and gives
                    // null.
                    JSONObject jsonObject = new JSONObject(config).optJSONObject("theme");
                    if (jsonObject != null) {
                        theme = jsonObject.optString("global");
                    }
                }
                return theme;
            }
            return null;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    public static void init(Application application) {
        AppHelper.application = application;

        // ARouter must be initialised before the provider lookup on the next line, because
        // navigation depends on it.
        ARouter.init(application);
        accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();

    }
}
