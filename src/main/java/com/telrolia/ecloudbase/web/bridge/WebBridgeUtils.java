/*
 * Helpers shared by the web bridge. They build the status/desc and status/data JSON envelopes
 * returned to pages, read account details through the ARouter account service, open or download an
 * external app, and show a permission-denied dialog. One static Disposable tracks the current
 * package download: downloadAndInstall disposes the earlier one before starting, and
 * disposeDownload cancels it from the progress dialog. The account helpers catch failures and
 * return empty strings.
 */
package com.telrolia.ecloudbase.web.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.http.ApiService;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.net.download.ProgressListener;
import com.telrolia.util.AppUtil;
import com.telrolia.util.FileUtil;

import okhttp3.ResponseBody;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBridgeUtils {
    /**
     * 失败回调的参数格式
     */
    public static JSONObject failedResult(String value) {
        // Builds {"status":"failed","desc":value}. With a null value, desc is left out, because
        // JSONObject.put removes the key when given null.
        JSONObject result = new JSONObject();
        try {
            result.put("status", "failed");
            result.put("desc", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析参数中的数据类型
     */
    public static String[] getSourceTypes(JSONObject params) {
        // Turns each known sourceType entry (album, takephoto, videorecord) into its localised
        // label, keeping order and duplicates and skipping unknown entries. For example,
        // ["takephoto","foo","album"] gives two labels, takephoto first. A missing or empty array
        // gives an empty array.
        JSONArray jsonArray = params.optJSONArray("sourceType");
        if (null != jsonArray && jsonArray.length() != 0) {
            List<String> sourceTypes = new ArrayList<>();
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                switch (jsonArray.optString(i)) {
                    case "album":
                        sourceTypes.add(AppHelper.getApplication().getString(R.string.base_from_album));
                        break;

                    case "takephoto":
                        sourceTypes.add(AppHelper.getApplication().getString(R.string.base_takephoto));
                        break;

                    case "videorecord":
                        sourceTypes.add(AppHelper.getApplication().getString(R.string.base_videorecord));
                        break;

                    default:
                        break;
                }
            }
            return sourceTypes.toArray(new String[0]);
        }

        return new String[0];
    }

    /**
     * 获取当前登录用户的手机号码
     */
    public static String currentPhone() {
        // Any failure, including a missing account service, leaves the result as an empty string.
        String phone = "";
        try {
            IAccountProvider iAccountProvider = (IAccountProvider) ARouter.getInstance().
                    build("/login/accountservice").navigation();
            phone = iAccountProvider.getLoginPhone();
        } catch (Exception e) {

        }
        return phone;
    }

    /**
     * 成功传递的参数格式
     */
    public static JSONObject successResult(Object value) {
        // Builds {"status":"success","data":value}, where value can be a string, a number or a
        // JSONObject.
        JSONObject result = new JSONObject();
        try {
            result.put("status", "success");
            result.put("data", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当前登录用户sysId
     */
    public static String currentSysId() {
        // Reads sysId from the selected-organisation JSON. A missing service or empty, null or
        // malformed JSON gives an empty string.
        String userId = "";
        IAccountProvider iAccountProvider =
                (IAccountProvider) ARouter.getInstance().
                        build("/login/accountservice").navigation();
        try {
            String selectedOrg = iAccountProvider.getSelectedOrg();
            JSONObject jsonObject = new JSONObject(selectedOrg);
            userId = jsonObject.optString("sysId");
        } catch (Exception e) {

        }
        return userId;
    }

    /**
     * 获取当前登录用户userId
     */
    public static String currentUserId() {
        // Same lookup as currentSysId, but it reads the userId field.
        String userId = "";
        IAccountProvider iAccountProvider =
                (IAccountProvider) ARouter.getInstance().
                        build("/login/accountservice").navigation();
        try {
            String selectedOrg = iAccountProvider.getSelectedOrg();
            JSONObject jsonObject = new JSONObject(selectedOrg);
            userId = jsonObject.optString("userId");
        } catch (Exception e) {

        }
        return userId;
    }

    /**
     * 打开app
     *
     * @param pkgName          package name
     * @param apkUrl           application package url
     * @param scheme           uri scheme
     * @param progressListener application package download progress
     */
    public static void launchApp(String pkgName, String apkUrl, String scheme,
                                 ProgressListener progressListener) {
        // Both the package name and the apk URL are required, even when the app is already
        // installed.
        if (TextUtils.isEmpty(pkgName)
                || TextUtils.isEmpty(apkUrl)) return;

        // If the app is installed, it is opened through the scheme URI, limited to that package,
        // or else through its launcher intent. If not, the apk is downloaded and installed.
        if (AppUtil.isAppInstalled(AppHelper.getApplication(), pkgName)) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(pkgName);

            try {
                Uri.Builder builder = Uri.parse(scheme).buildUpon();
                builder.appendQueryParameter("user", currentPhone());
                builder.appendQueryParameter("userId", currentUserId());
                builder.appendQueryParameter("sysId", currentSysId());
                intent.setData(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The scheme intent is used only when a scheme was given and some activity resolves
            // it. It carries NEW_TASK because it is started from the application context.
            if (!TextUtils.isEmpty(scheme) && AppUtil.isIntentAvailable(AppHelper.getApplication(), intent)) {
                AppHelper.getApplication().startActivity(intent);
            } else {
                Intent launchIntent = AppHelper.getApplication().getPackageManager().getLaunchIntentForPackage(pkgName);
                if (launchIntent != null) {
                    AppHelper.getApplication().startActivity(launchIntent);
                }
            }
        } else {
            downloadAndInstall(apkUrl, progressListener);
        }
    }

    /**
     * 释放下载订阅
     */
    public static void disposeDownload() {
        // Cancels the current download subscription if there is one. The field is left set, and
        // disposing it again has no further effect.
        if (null != locateDisposable) {
            locateDisposable.dispose();
        }
    }

    /**
     * The single running package download, shared by all callers.
     */
    private static Disposable locateDisposable;

    /**
     * 显示一个权限被拒绝的对话框
     *
     * @param title 标题
     */
    public static void showPermissionDeniedDialog(String title, FragmentManager fragmentManager) {
        // If the manager has already saved its state, the dialog is not added and the request is
        // dropped.
        if (!fragmentManager.isStateSaved()) {
            MessageDialog messageDialog = new MessageDialog();
            messageDialog.setMessage(title).
                    setButtonTexts(AppHelper.getApplication().getString(R.string.base_btn_text_denied_cancel),
                            AppHelper.getApplication().getString(R.string.base_btn_text_denied_setting))
                    .setButtonListeners(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    messageDialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    messageDialog.dismiss();
                                    // Opens this app's system settings page, where the permission
                                    // can be granted.
                                    AppUtil.openAppSettings(AppHelper.getApplication());
                                }
                            }).showDialog(fragmentManager);
        }
    }

    /**
     * 下载文件并安装
     *
     * @param apkUrl           application package url
     * @param progressListener application package download progress
     */
    public static void downloadAndInstall(String apkUrl, ProgressListener progressListener) {
        // The cache file name comes from the URL's name and extension, so the same URL always uses
        // the same file in the download directory.
        final File cacheFile = new File(AppHelper.getDownloadDir(), FileUtil.getFileNameWithoutExtension(apkUrl)
                + (FileUtil.getFileExtension(apkUrl)));

        // An earlier download is disposed first, so only one runs at a time.
        if (null != locateDisposable) {
            locateDisposable.dispose();
            locateDisposable = null;
        }

        // The progress listener is handed to the client that creates the service. The body is
        // written on a computation thread, and installation then runs on the main thread.
        locateDisposable = ApiClient.getInstance().createServiceWithHandler(progressListener, ApiService.class)
                .downloadFile(apkUrl).
                        subscribeOn(Schedulers.io())
                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody responseBody) throws Exception {
                        // A cached file whose length equals the response length is reused without
                        // reading the body; for example, a 10485760-byte file with a
                        // Content-Length of 10485760 skips the write. An unknown length (-1) never
                        // matches, so the file is written again.
                        if (cacheFile.exists() && cacheFile.length() == responseBody.contentLength()) {
                            responseBody.close();
                            return cacheFile;
                        } else {
                            try {
                                FileUtil.writeFile(responseBody.byteStream(), cacheFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The partial file is deleted so a later attempt does not reuse it
                                // as cached, then the error is rethrown to reach the error
                                // consumer.
                                cacheFile.delete();
                                throw e;
                            }

                            return cacheFile;
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).onTerminateDetach()
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // Installs through the authority made of the package name plus
                        // .fileprovider, which must match the FileProvider declared in the
                        // manifest.
                        AppUtil.installApk(AppHelper.getApplication(),
                                AppHelper.getApplication().getPackageName() + ".fileprovider",
                                file.getAbsolutePath());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the progress dialog receives no failure from
                        // here.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 通知系统相册
     */
    public static void notifyMediaScanner(File filePath, Context context) {
        // Broadcasts a media-scanner scan request for the file URI so the system gallery picks up
        // the saved file.
        Intent mediaScanIntent = new Intent();
        mediaScanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(filePath));
        context.sendBroadcast(mediaScanIntent);
    }
}
