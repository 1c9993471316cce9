/*
 * Connects a web page to native Android features: system and WeChat sharing, code scanning,
 * picking or recording photos and videos, saving remote media to the gallery, previewing media and
 * uploading files. Each public entry method parses the page's data as JSON and stores the page's
 * ResultCallback in a field for that feature, then either answers at once or starts a dialog,
 * activity, background task or Rx download that answers later through that field. Results from
 * launched activities come back only when the hosting fragment forwards its onActivityResult here,
 * keyed by request codes 20 (scan), 21 (album) and 22 (camera). Paths returned to the page by
 * processSelectedFiles are recorded in handedPaths, and uploadFiles keeps only files found in that
 * set. The fragment is held through a weak reference, and the methods that need it read it again
 * and fail the pending callback when it has been cleared.
 */
package com.telrolia.ecloudbase.web.bridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.telrolia.camera.bean.WatermarkBean;
import com.telrolia.camera.CameraFragment;
import com.telrolia.dialog.ListDialog;
import com.telrolia.dialog.LoadingDialog;
import com.telrolia.dialog.listener.OnItemClickListener;
import com.telrolia.dwebview.listener.ResultCallback;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.http.ApiService;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.ImageUtils;
import com.telrolia.ecloudbase.common.LocationHelper;
import com.telrolia.ecloudbase.common.SystemShare;
import com.telrolia.ecloudbase.common.WechatShare;
import com.telrolia.ecloudbase.record.RecordActivity;
import com.telrolia.ecloudbase.thread.ThreadPoolHelper;
import com.telrolia.imgsel.ImageConfig;
import com.telrolia.imgsel.ImageSelector;
import com.telrolia.net.download.ProgressListener;
import com.telrolia.net.upload.UploadRequestBody;
import com.telrolia.util.AppUtil;
import com.telrolia.util.FileUtil;
import com.telrolia.zxingcode.CaptureLauncher;
import com.telrolia.zxingcode.ScanOptions;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.yanzhenjie.permission.AndPermission;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import retrofit2.Response;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * 桥接类
 *
 */
public class WebNativeBridge implements ProgressListener {

    /**
     * Keeps the fragment only weakly, so the bridge does not keep it alive. Request codes are
     * launched through this fragment, so it must be the one that forwards its onActivityResult to
     * this bridge.
     */
    public WebNativeBridge(Fragment fragment) {
        if (fragmentRef != null) {
            Fragment fg = fragmentRef.get();
            if (fg == null || fg != fragment) {
                fragmentRef = new WeakReference<>(fragment);
            }
        } else {
            fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * Bound to the main looper so showLoading, dismissLoading and chooseMedia run their dialog
     * work on the UI thread even when called from worker threads or Rx callbacks. Posts run in
     * order, so a dismiss posted after a show always runs after it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Fragment> fragmentRef;
    /**
     * The loading dialog is held weakly and is created again in showLoading when it is missing or
     * has been collected.
     */
    private WeakReference<LoadingDialog> dialogRef;
    /**
     * Set by saveMedia and read when the background save finishes. A second save started before
     * the first ends replaces it, so both outcomes go to the newer callback.
     */
    private ResultCallback<Object> saveCallback;
    /**
     * Set by scanCode and completed from onActivityResult for request code 20.
     */
    private ResultCallback<Object> scanCallback;
    /**
     * Set by chooseMedia and completed by showMediaChooser, openAlbum, openCamera or
     * processSelectedFiles, whichever path the request takes.
     */
    private ResultCallback<Object> mediaCallback;
    /**
     * Shared by share, shareToWeChat and onShareResult. Each share call replaces it, so a late
     * WeChat response or download answers whichever share call came last.
     */
    private ResultCallback<Object> callback;
    /**
     * Set by uploadFile. onProgress sends intermediate updates through onResult, and uploadFiles
     * sends the final result through complete.
     */
    private ResultCallback<Object> uploadCallback;
    /**
     * The localPath of each file handed to the page; uploadFile sends only these.
     */
    private final Set<String> handedPaths = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Used only by downloadFile. Both methods run on the main thread because its subscriber
     * observes on AndroidSchedulers.mainThread(), so they may touch UI and decode bitmaps
     * directly.
     */
    private interface DownloadCallback {
        void onSuccess(File file);

        void onError();
    }

    /**
     * 分享文本
     */
    private void showText(JSONObject data) {
        // optString returns an empty string for a missing key, so absent text and empty text both
        // take the failure branch below. A null data object, as share passes when "data" is
        // missing, fails the same way.
        if (data != null && (!TextUtils.isEmpty(data.optString("text")))) {
            Fragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Success is reported as soon as the share sheet is launched. It does not reflect
                // whether the user actually shared anything.
                SystemShare.shareText(fragment.getActivity(), data.optString("text"));
                if (callback != null) {
                    callback.complete(WebBridgeUtils.successResult(""));
                }
            } else if (callback != null) {
                callback.complete(WebBridgeUtils.failedResult("fragment已摧毁！"));
            }
        } else {
            if (callback != null) {
                callback.complete(WebBridgeUtils.failedResult("text不能为空！"));
            }
        }
    }

    /**
     * 显示Loading
     */
    private void showLoading() {
        // Posted to the main thread because downloadFile and shareFile call this on the caller's
        // thread, and dialogs must be shown from the UI thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = fragmentRef.get();
                // The dialog is shown through the fragment's child fragment manager, so nothing is
                // shown once the fragment is gone or no longer added.
                if (fragment == null || !fragment.isAdded()) {
                    return;
                }
                LoadingDialog dialog = null;
                // Reuses the existing dialog while the weak reference still holds it, so repeated
                // downloads do not stack several loading dialogs.
                if (dialogRef != null) {
                    dialog = dialogRef.get();
                    //弱引用已被回收
                    if (dialog == null) {
                        dialog = new LoadingDialog();
                        dialogRef = new WeakReference<>(dialog);
                    }
                } else {
                    dialog = new LoadingDialog();
                    dialogRef = new WeakReference<>(dialog);
                }
                // Prevents a second show when a download starts while the previous one's dialog is
                // still visible.
                if (!dialog.isDialogShowing()) {
                    dialog.showDialog(fragment.getChildFragmentManager());
                }
            }
        });
    }

    /**
     * 弹窗让用户选择媒体选择方式
     */
    private void showMediaChooser(JSONObject params) {
        // An empty array means no usable source type was requested, and the page gets a failure
        // before any dialog is shown.
        final String[] sourceTypes = WebBridgeUtils.getSourceTypes(params);
        if (sourceTypes.length == 0) {
            if (mediaCallback != null) {
                mediaCallback.complete(WebBridgeUtils.failedResult("sourceType不合法！"));
            }
            return;
        }
        Fragment fragment = fragmentRef.get();
        if (fragment != null && fragment.isAdded()) {
            // 用户选择从相册、拍照还是录像
            final ListDialog dialog = new ListDialog();
            // The dialog items come from a second call to getSourceTypes, while the click position
            // is looked up in the first array. Both calls must therefore give the same labels in
            // the same order.
            dialog.setItems(WebBridgeUtils.getSourceTypes(params)).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The choice is found by comparing the clicked label with the localized string
                    // resources. Album uses the page's "count" (default 1) as the selection limit,
                    // photo passes state 257 and video passes state 258 to the camera activity.
                    if (sourceTypes[position].equals(AppHelper.getApplication().getString(R.string.base_from_album))) {
                        // 从相册选择文件
                        openAlbum(params.optInt("count", 1));
                    } else if (sourceTypes[position].equals(AppHelper.getApplication().getString(R.string.base_takephoto))) {
                        // 拍照
                        openCamera(257, params);
                    } else if (sourceTypes[position].equals(AppHelper.getApplication().getString(R.string.base_videorecord))) {
                        // 拍视频
                        openCamera(258, params);
                    }
                    // Closes the chooser after the album or camera has been launched. The media
                    // callback is completed later from onActivityResult.
                    dialog.dismiss();
                }
            }).showDialog(fragment.getChildFragmentManager());
        } else {
            if (mediaCallback != null) {
                mediaCallback.complete(WebBridgeUtils.failedResult("fragment已摧毁！"));
            }
        }
    }

    /**
     * 保存到系统相册
     */
    private void saveMediaToAlbum(final JSONArray medias) {
        //子线程
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a pool thread, so the blocking execute() calls below do not touch
                    // the UI thread. URLs are handled one after another, in array order.
                    OkHttpClient okhttpClient = new OkHttpClient();
                    for (int i = 0; i < medias.length(); i++) {
                        String path = medias.optString(i);
                        Request request = new Request.Builder().url(path).build();
                        // The base name comes from the URL, and the extension is added below from
                        // the response's content type. For example, a body sent as image/png is
                        // written with ".png" appended.
                        File tempFile = new File(AppHelper.getDownloadDir(), FileUtil.getFileNameWithoutExtension(path));
                        okhttp3.Call call = okhttpClient.newCall(request);
                        ResponseBody response = call.execute().body();
                        // Any exception for any item, such as a failed request or a missing
                        // content type, leaves the loop and reports failure for the whole batch.
                        // Images saved before that point stay in the gallery.
                        MediaType contentType = response.contentType();
                        //下载图片，以文件名加图片类型后缀命名
                        if ("image".equalsIgnoreCase(contentType.type())) {
                            tempFile = new File(tempFile.getAbsolutePath()
                                    + "." + contentType.subtype());
                            FileUtil.writeFile(response.byteStream(), tempFile);
                            // insertImage copies the file into MediaStore and returns a content
                            // URI string. That URI is resolved back to a file path so the media
                            // scanner can be told about the new entry.
                            String savedUrl = MediaStore.Images.Media.insertImage(AppHelper.getApplication().getContentResolver(),
                                    tempFile.getAbsolutePath(), tempFile.getName(), null);
                            tempFile = new File(AppUtil.getPathFromUri(AppHelper.getApplication(), Uri.parse(savedUrl)));
                            WebBridgeUtils.notifyMediaScanner(tempFile, AppHelper.getApplication());
                        } else {
                            // Responses that are not images are skipped by cancelling the call,
                            // and they do not make the batch fail.
                            call.cancel();
                        }
                        // Closing the body releases the connection before the next URL is fetched.
                        response.close();
                    }
                    // Success is reported after the loop even when no item was an image and
                    // nothing was saved.
                    JSONObject result = WebBridgeUtils.successResult("save success!");
                    if (saveCallback != null) {
                        saveCallback.complete(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (saveCallback != null) {
                        saveCallback.complete(WebBridgeUtils.failedResult(e.getLocalizedMessage()));
                    }
                }
            }
        });
    }

    /**
     * 请求定位
     */
    private void requestLocation() {
        // Nothing happens when the fragment is gone or detached, and this method never completes a
        // page callback.
        final Fragment fragment = fragmentRef.get();
        if (fragment != null && !fragment.isDetached()) {
            AndPermission.with(fragment).runtime().permission("android.permission.ACCESS_FINE_LOCATION")
                    .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            LocationHelper helper = new LocationHelper();
                            // The fix runs asynchronously, and openCamera starts the camera
                            // activity without waiting for it. The watermark location is updated
                            // whenever the fix arrives.
                            helper.startLocation(AppHelper.getApplication(), new AMapLocationListener() {
                                @Override
                                public void onLocationChanged(AMapLocation location) {
                                    // Only a fix with error code 0 is used. The place text is the
                                    // city, district and POI name joined with no separator.
                                    if (location != null && location.getErrorCode() == 0) {
                                        CameraFragment.Companion.updateLocation(location.getLatitude(), location.getLongitude(),
                                                location.getCity() + location.getDistrict() + location.getPoiName());
                                    }
                                }
                            });
                        }
                    }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    // The tip string takes the app name twice, once for each format placeholder it
                    // expects.
                    WebBridgeUtils.showPermissionDeniedDialog(String.format(AppHelper.getApplication().getString(R.string.base_locate_permission_denied_tips),
                            AppUtil.getAppName(AppHelper.getApplication()), AppUtil.getAppName(AppHelper.getApplication())), fragment.getChildFragmentManager());
                }
            }).start();
        }
    }

    /**
     * 处理录制或选择的文件
     */
    private void processSelectedFiles(final List<String> paths) {
        // Runs on a pool thread because grabbing video frames, compressing and Base64 encoding are
        // slow. Paths whose file does not exist are skipped without an error.
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isVideo;
                    JSONArray array = new JSONArray();
                    for (String filePath : paths) {
                        File thumbImage = new File(filePath);
                        if (!thumbImage.exists()) {
                            continue;
                        }
                        JSONObject fileObj = new JSONObject();
                        isVideo = false;
                        // Only paths ending in "mp4" count as video. A video is replaced by one
                        // frame saved as a JPEG in the temp dir and named by the current time in
                        // milliseconds, and that frame is what gets compressed and encoded.
                        if (filePath.endsWith("mp4")) {
                            //视频预览图生成
                            isVideo = true;
                            thumbImage = new File(AppHelper.getTempDir(), System.currentTimeMillis() + ".jpeg");
                            ImageUtils.saveBitmap(ImageUtils.getVideoFrame(filePath), thumbImage.getAbsolutePath());
                        }
                        //压缩图片
                        File compressImage = Luban.with(AppHelper.getApplication())
                                .ignoreBy(200)
                                .setFocusAlpha(true)
                                .setTargetDir(AppHelper.getCompressDir())
                                .get(thumbImage.getAbsolutePath());
                        //返回视频本地路径
                        if (isVideo) {
                            // A video is reported by its original path, because the compressed
                            // file is only its preview frame. An image is reported by its
                            // compressed copy.
                            fileObj.put("localPath", filePath);
                        } else {
                            fileObj.put("localPath", compressImage.getAbsolutePath());
                        }
                        // Recording the absolute path here is what lets uploadFiles accept this
                        // file later. Paths the page makes up itself are not in the set.
                        handedPaths.add(new File(fileObj.getString("localPath")).getAbsolutePath());
                        //返回图片base64编码，建议不要返回太大的图片
                        String base64Image = ImageUtils.encodeFileToBase64(compressImage.getAbsolutePath());
                        // The Base64 text is always taken from the compressed image, so for a
                        // video it is the preview frame and not the video.
                        fileObj.put("base64", base64Image);
                        array.put(fileObj);
                    }
                    // The array can be empty when every path was missing, and that still counts as
                    // success. An exception on any file fails the whole batch.
                    if (mediaCallback != null) {
                        mediaCallback.complete(WebBridgeUtils.successResult(array));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaCallback != null) {
                        mediaCallback.complete(WebBridgeUtils.failedResult(e.getLocalizedMessage()));
                    }
                }

            }
        });
    }

    /**
     * 下载文件
     */
    private void downloadFile(final String url, final DownloadCallback downloadCallback) {
        // The loading dialog is shown before the request, and both the success and the error
        // branch dismiss it before calling back.
        showLoading();
        ApiClient.getInstance().createServiceWithHandler(null, ApiService.class).downloadFile(url)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody response) throws Exception {
                        // The file name comes from the URL, so two downloads with the same name
                        // write over the same file in the download dir.
                        File tempFile = new File(AppHelper.getDownloadDir(), FileUtil.getFileName(url));
                        FileUtil.writeFile(response.byteStream(), tempFile);
                        return tempFile;
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        dismissLoading();
                        downloadCallback.onSuccess(file);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        dismissLoading();
                        downloadCallback.onError();
                    }
                });
    }

    /**
     * 分享文件
     */
    private void shareFile(JSONObject data) {
        // A null data object returns here without completing the callback.
        if (data != null) {
            final String fileUrl = data.optString("fileUrl");
            if (TextUtils.isEmpty(fileUrl)) {
                if (callback != null) {
                    callback.complete(WebBridgeUtils.failedResult("fileUrl不能为空！"));
                }
                return;
            }
            // Follows the same download pattern as downloadFile, but reports to the shared share
            // callback and not to a DownloadCallback.
            showLoading();
            ApiClient.getInstance().createServiceWithHandler(null, ApiService.class).downloadFile(fileUrl)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new io.reactivex.functions.Function<ResponseBody, File>() {
                        @Override
                        public File apply(ResponseBody response) throws Exception {
                            File tempFile = new File(AppHelper.getDownloadDir(), FileUtil.getFileName(fileUrl));
                            FileUtil.writeFile(response.byteStream(), tempFile);
                            return tempFile;
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<File>() {
                @Override
                public void accept(File file) throws Exception {
                    Fragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        // The authority is the package name plus ".fileprovider", so a
                        // FileProvider with exactly that authority must be declared for the share
                        // to work.
                        SystemShare.shareFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".fileprovider",
                                file.getAbsolutePath());
                        if (callback != null) {
                            callback.complete(WebBridgeUtils.successResult(""));
                        }
                    } else {
                        if (callback != null) {
                            callback.complete(WebBridgeUtils.failedResult("fragment已摧毁"));
                        }
                    }
                    // The loading dialog is dismissed in every branch, whether the fragment still
                    // exists or not.
                    dismissLoading();
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.complete(WebBridgeUtils.failedResult(throwable.getMessage()));
                    }
                    dismissLoading();
                }
            });
        }
    }

    /**
     * 文件上传
     */
    private void uploadFiles(final String url, final JSONArray files) {
        // Runs on a pool thread because the upload below uses a blocking execute().
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<File> uploadFiles = new ArrayList<>();
                    for (int i = 0; i < files.length(); i++) {
                        String fileUrl = files.optString(i);
                        File file = new File(fileUrl);
                        // Keeps only existing files whose absolute path was handed to the page by
                        // processSelectedFiles. Every other path is dropped without an error.
                        if (file.exists() && handedPaths.contains(file.getAbsolutePath())) {
                            uploadFiles.add(file);
                        }
                    }
                    // When all given paths are filtered out, the page gets a failure and no
                    // request is made.
                    if (uploadFiles.size() == 0) {
                        if (uploadCallback != null) {
                            uploadCallback.complete(WebBridgeUtils.failedResult("本地附件不存在！"));
                        }
                        return;
                    }
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    for (File file : uploadFiles) {
                        //文件不存在的不上传
                        if (!file.exists()) {
                            continue;
                        }
                        // Every file becomes one part under the same form field name "file", with
                        // its own name as the file name, so a server receives several parts with
                        // that one field name.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        builder.addFormDataPart("file", file.getName(), requestBody);
                    }
                    builder.setType(MultipartBody.FORM);
                    // Wrapping the body lets okhttp report bytes written to this bridge's
                    // onProgress while the request is sent.
                    UploadRequestBody uploadBody = new UploadRequestBody(builder.build(), WebNativeBridge.this);
                    // The call blocks this pool thread until the server responds. Progress
                    // callbacks fire on this same thread while the body is being written.
                    Response<ResponseBody> response = ApiClient.getInstance().createService(ApiService.class).postRaw(url, uploadBody).execute();
                    if (uploadCallback != null) {
                        // The final message carries progress 100, the parsed response body and the
                        // HTTP code. For a non-2xx response Retrofit's body() is null, so that
                        // case ends in the catch branch as a failure.
                        uploadCallback.complete(WebBridgeUtils.successResult(buildProgressJson(100, response.body().string(), response.code())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (uploadCallback != null) {
                        uploadCallback.complete(WebBridgeUtils.failedResult(e.getLocalizedMessage()));
                    }
                }
            }
        });
    }

    /**
     * 构造进度返回结果
     */
    private JSONObject buildProgressJson(int progress, String result, int httpCode) {
        // Results are wrapped so intermediate progress updates and the final upload response share
        // one shape.
        JSONObject progressJson = new JSONObject();
        try {
            progressJson.put("progress", progress);
            // Progress updates pass -1, so statusCode appears only in the final result.
            if (httpCode > 0) {
                progressJson.put("statusCode", httpCode);
            }
            // Tries a JSON object first, then a JSON array, then keeps the raw text. For example,
            // {"id":1} becomes an object, [1,2] becomes an array and "ok" stays a string.
            if (!TextUtils.isEmpty(result)) {
                Object resultJson;
                try {
                    resultJson = new JSONObject(result);
                } catch (Exception e) {
                    try {
                        resultJson = new JSONArray(result);
                    } catch (Exception e1) {
                        resultJson = result;
                    }
                }
                progressJson.put("result", resultJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progressJson;
    }

    /**
     * 向系统相册保存媒体
     */
    private void saveMediaWithPermission(final JSONArray medias) {
        // The save runs only after the storage permission is granted. Without an added fragment
        // there is nothing to request it from, so the save fails at once.
        final Fragment fragment = fragmentRef.get();
        if (fragment != null && fragment.isAdded()) {
            AndPermission.with(fragment).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            saveMediaToAlbum(medias);
                        }
                    }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if (saveCallback != null) {
                        saveCallback.complete(WebBridgeUtils.failedResult("存储权限被拒绝"));
                    }
                    // The fragment may have gone away while the permission prompt was open. In
                    // that case only the failure is reported and no dialog is shown.
                    if (fragment.isAdded()) {
                        WebBridgeUtils.showPermissionDeniedDialog(String.format(AppHelper.getApplication().getString(R.string.base_storage_permission_denied_tips),
                                AppUtil.getAppName(AppHelper.getApplication()), AppUtil.getAppName(AppHelper.getApplication())), fragment.getChildFragmentManager());
                    }
                }
            }).start();
        } else {
            if (saveCallback != null) {
                saveCallback.complete(WebBridgeUtils.failedResult("fragment已摧毁！"));
            }
        }
    }

    /**
     * 从相册选择文件
     */
    private void openAlbum(int maxNum) {
        // Selection results come back through onActivityResult with request code 21 and are passed
        // to processSelectedFiles.
        Fragment fragment = fragmentRef.get();
        // maxNum comes from the page's "count", which showMediaChooser defaults to 1. Multi-select
        // is always on.
        if (fragment != null) {
            //设置图片最大选择数量
            ImageConfig config = new ImageConfig.Builder()
                    .maxNum(maxNum)
                    .title("图片选择")
                    .multiSelect(true)
                    .build();
            //开启图片选择器，结果以requestCode返回
            ImageSelector.getInstance().startSelect(fragment, config, 21);
        } else {
            if (mediaCallback != null) {
                mediaCallback.complete(WebBridgeUtils.failedResult("fragment已摧毁！"));
            }
        }
    }

    /**
     * 调用相机
     */
    private void openCamera(int state, JSONObject param) {
        // The camera's result path comes back through onActivityResult with request code 22.
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            Intent intent = new Intent(AppHelper.getApplication(), RecordActivity.class);
            intent.putExtra("state", state);
            // Missing watermark keys read as empty strings, which go into the watermark bean
            // unchanged.
            String watermarkMode = param.optString("watermarkMode");
            String watermarkType = param.optString("watermarkType");
            String watermarkName = param.optString("watermarkName");
            // The location request is started only for the "locationType" watermark, and it runs
            // alongside the camera activity without holding it up.
            if ("locationType".equals(watermarkType)) {
                requestLocation();
            }
            WatermarkBean addrMark = new WatermarkBean(watermarkMode,
                    watermarkName,
                    null,
                    null,
                    null);
            // The watermark bean is passed as JSON, so the camera activity reads the
            // "watermarkText" extra as a string.
            intent.putExtra("watermarkText", WatermarkBean.Companion.convertToJson(addrMark));
            fragment.startActivityForResult(intent, 22);
        } else {
            if (mediaCallback != null) {
                mediaCallback.complete(WebBridgeUtils.failedResult("fragment已摧毁！"));
            }
        }
    }

    /**
     * 隐藏Loading
     */
    private void dismissLoading() {
        // Posted rather than run directly so it always follows any pending showLoading post.
        // Dismissing directly could run before the dialog exists and leave it showing.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog dialog = dialogRef != null ? dialogRef.get() : null;
                if (dialog != null) {
                    // Allowing state loss lets the dialog close even after the fragment's state
                    // has been saved, for example when a download finishes in the background.
                    dialog.dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 在fragment中请调用该方法
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //取消了操作
        if (resultCode != -1) {
            // -1 is Activity.RESULT_OK. Any other result, such as a cancel, returns without
            // completing the pending scan or media callback.
            return;
        }
        if (requestCode == 20) {
            //二维码扫描
            if (scanCallback != null) {
                // The scanner returns its decoded text in the "code_content" extra.
                scanCallback.complete(WebBridgeUtils.successResult(data.getStringExtra("code_content")));
            }
        } else if (requestCode == 21) {
            // 相册返回结果处理
            processSelectedFiles(data.getStringArrayListExtra("result"));
        } else if (requestCode == 22) {
            // 相机返回结果处理
            String filePath = data.getStringExtra("path");
            // The camera returns one path, which is wrapped in a list so it goes through the same
            // processing as album results.
            List<String> files = new ArrayList<>();
            files.add(filePath);
            processSelectedFiles(files);
        }
    }

    /**
     * 预览媒体资源
     */
    public void previewMedia(Object data) {
        // There is no callback: null data, bad JSON or an empty "medias" array simply do nothing.
        if (data == null) {
            return;
        }
        JSONObject params;
        try {
            params = new JSONObject(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        JSONArray medias = params.optJSONArray("medias");
        if (medias == null || medias.length() == 0) {
            return;
        }
        ArrayList<String> filePathList = new ArrayList<>();
        ArrayList<String> thumbPathList = new ArrayList<>();
        // The path and thumb lists stay the same length and in step, because an item with an empty
        // path adds to neither list. A missing thumb is stored as an empty string.
        for (int i = 0; i < medias.length(); i++) {
            JSONObject file = medias.optJSONObject(i);
            String path = file.optString("path");
            if (!TextUtils.isEmpty(path)) {
                filePathList.add(path);
                thumbPathList.add(file.optString("thumb", ""));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("path", filePathList);
        bundle.putStringArrayList("thumb", thumbPathList);
        // "current" is passed on unchanged and is not adjusted for entries dropped above.
        bundle.putInt("index", params.optInt("current", 0));
        ARouter.getInstance()
                .build("/base/mediaPreview")
                .with(bundle)
                .navigation();
    }

    /**
     * 保存媒体到系统相册
     */
    public void saveMedia(Object data, ResultCallback<Object> callback) {
        // The data is expected to be a JSON array of URLs. A null value throws on toString(), and
        // that is caught and reported as "参数非法".
        JSONArray persistFiles = null;
        JSONObject result = null;
        try {
            persistFiles = new JSONArray(data.toString());
            if (persistFiles.length() == 0) {
                result = WebBridgeUtils.failedResult("参数长度不能为0！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = WebBridgeUtils.failedResult("参数非法！");
        }
        if (result != null) {
            callback.complete(result);
            return;
        }
        // The callback is stored only after the input is valid, so a rejected call does not
        // replace a save that is already running.
        saveCallback = callback;
        saveMediaWithPermission(persistFiles);
    }

    /**
     * 调用扫码功能
     *
     * @param callback h5提供的回调方法
     */
    public void scanCode(Object data, ResultCallback<Object> callback) {
        // The data argument is not read. The scan always opens without the album entry and with a
        // blue scan line.
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            scanCallback = callback;
            ScanOptions options = new ScanOptions.ScanOptionsBuilder()
                    .setShowAlbum(false)
                    .setScanColor(Color.BLUE)
                    .build();
            // The scan result comes back through onActivityResult with request code 20.
            CaptureLauncher.startCapture(fragment, options, 20);
        } else {
            callback.complete(WebBridgeUtils.failedResult("fragment已摧毁"));
        }
    }

    /**
     * 调用分享功能（图文或文件）
     */
    public void share(Object data, ResultCallback<Object> callback) {
        // The callback is stored before any validation, so even a rejected call replaces the
        // callback of a share still in progress.
        this.callback = callback;
        if (data == null) {
            if (this.callback != null) {
                this.callback.complete(WebBridgeUtils.failedResult("参数不能为空！"));
            }
            return;
        }
        JSONObject param;
        try {
            param = new JSONObject(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.complete(WebBridgeUtils.failedResult("参数错误！"));
            }
            return;
        }
        String type = param.optString("type");
        if (TextUtils.isEmpty(type)) {
            if (this.callback != null) {
                this.callback.complete(WebBridgeUtils.failedResult("type不能为空！"));
            }
            return;
        }
        JSONObject shareData;
        // Both types read their payload from the "data" object. When "data" is missing,
        // optJSONObject returns null, so a text share fails in showText and a file share returns
        // there without an answer.
        if (type.equals("native_text")) {
            //分享文字
            shareData = param.optJSONObject("data");
            showText(shareData);
        } else if (type.equals("native_file")) {
            //分享文件
            shareData = param.optJSONObject("data");
            shareFile(shareData);
        } else {
            if (this.callback != null) {
                this.callback.complete(WebBridgeUtils.failedResult("type无法识别！"));
            }
        }
    }

    /**
     * 分享到微信
     */
    public void shareToWeChat(Object data, ResultCallback<Object> callback) {
        // The callback is stored first, as in share. WeChat's own answer arrives later through
        // onShareResult, which completes this same field.
        this.callback = callback;
        if (data == null) {
            if (this.callback != null) {
                this.callback.complete(WebBridgeUtils.failedResult("参数不能为空！"));
            }
            return;
        }
        JSONObject param;
        try {
            param = new JSONObject(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.complete(WebBridgeUtils.failedResult("参数错误！"));
            }
            return;
        }
        String type = param.optString("type");
        if (TextUtils.isEmpty(type)) {
            if (this.callback != null) {
                this.callback.complete(WebBridgeUtils.failedResult("type不能为空！"));
            }
            return;
        }
        // "scene" defaults to 0 when missing and is passed unchanged to every WechatShare call
        // below.
        int scene = param.optInt("scene", 0);
        switch (type) {
            case "web": {
                //网页
                String title = param.optString("title");
                String desc = param.optString("desc");
                final String webPageUrl = param.optString("webPageUrl");
                final String thumbUrl = param.optString("thumbUrl");
                // All four fields must be non-empty. A missing key reads as an empty string and
                // fails here.
                if (TextUtils.isEmpty(thumbUrl) || TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)
                        || TextUtils.isEmpty(webPageUrl)) {
                    if (this.callback != null) {
                        this.callback.complete(WebBridgeUtils.failedResult("存在空值参数！"));
                    }
                    return;
                }
                if (thumbUrl.toLowerCase(Locale.US).contains("http")) {
                    downloadFile(thumbUrl, new DownloadCallback() {
                        @Override
                        public void onSuccess(File file) {
                            Bitmap previewCover = BitmapFactory.decodeFile(file.getAbsolutePath());
                            // Only -1 and -2 are turned into failures here. Any other result
                            // leaves the callback to be answered by onShareResult.
                            int result = WechatShare.shareWebpage(title, desc, webPageUrl, previewCover, scene);
                            if (result == -1) {
                                if (WebNativeBridge.this.callback != null) {
                                    WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("未安装微信！"));
                                }
                            } else if (result == -2) {
                                if (WebNativeBridge.this.callback != null) {
                                    WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("未申请微信APPID"));
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            if (WebNativeBridge.this.callback != null) {
                                WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("预览缩略图下载失败！"));
                            }
                        }
                    });
                } else {
                    // decodeFile returns null when the path cannot be decoded, and that null is
                    // passed on as the cover.
                    Bitmap previewCover = BitmapFactory.decodeFile(thumbUrl);
                    int result = WechatShare.shareWebpage(title, desc, webPageUrl, previewCover, scene);
                    if (result == -1) {
                        if (this.callback != null) {
                            this.callback.complete(WebBridgeUtils.failedResult("未安装微信！"));
                        }
                    } else if (result == -2) {
                        if (this.callback != null) {
                            this.callback.complete(WebBridgeUtils.failedResult("未申请微信APPID"));
                        }
                    }
                }
                break;
            }
            // Music shares follow the same checks and thumbnail handling as the web case, with the
            // track's "url" in place of a page URL.
            case "music"://音乐
            {
                final String url = param.optString("url");
                String title = param.optString("title");
                String desc = param.optString("desc");
                final String thumbUrl = param.optString("thumbUrl");
                if (TextUtils.isEmpty(thumbUrl) || TextUtils.isEmpty(url) || TextUtils.isEmpty(title)
                        || TextUtils.isEmpty(desc)) {
                    if (this.callback != null) {
                        this.callback.complete(WebBridgeUtils.failedResult("存在空值参数"));
                    }
                    return;
                }
                if (thumbUrl.toLowerCase(Locale.US).contains("http")) {
                    downloadFile(thumbUrl, new DownloadCallback() {
                        @Override
                        public void onSuccess(File file) {
                            Bitmap previewCover = BitmapFactory.decodeFile(file.getAbsolutePath());
                            int result = WechatShare.shareMusic(url, title, desc, previewCover, scene);
                            if (result == -1) {
                                if (WebNativeBridge.this.callback != null) {
                                    WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("未安装微信！"));
                                }
                            } else if (result == -2) {
                                if (WebNativeBridge.this.callback != null) {
                                    WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("未申请微信APPID"));
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            if (WebNativeBridge.this.callback != null) {
                                WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("预览缩略图下载失败！"));
                            }
                        }
                    });

                } else {
                    Bitmap previewCover = BitmapFactory.decodeFile(thumbUrl);
                    int result = WechatShare.shareMusic(url, title, desc, previewCover, scene);
                    if (result == -1) {
                        if (this.callback != null) {
                            this.callback.complete(WebBridgeUtils.failedResult("未安装微信！"));
                        }
                    } else if (result == -2) {
                        if (this.callback != null) {
                            this.callback.complete(WebBridgeUtils.failedResult("未申请微信APPID"));
                        }
                    }
                }

                break;
            }
            // Text shares need only "desc" and have no thumbnail, so they never use downloadFile.
            case "text": {
                String desc = param.optString("desc");
                if (TextUtils.isEmpty(desc)) {
                    if (this.callback != null) {
                        this.callback.complete(WebBridgeUtils.failedResult("分享文本为空！"));
                    }
                    return;
                }
                int result = WechatShare.shareText(desc, scene);
                if (result == -1) {
                    if (this.callback != null) {
                        this.callback.complete(WebBridgeUtils.failedResult("未安装微信！"));
                    }
                } else if (result == -2) {
                    if (this.callback != null) {
                        this.callback.complete(WebBridgeUtils.failedResult("未申请微信APPID"));
                    }
                }
                break;
            }
            // Video shares also need a "videoUrl", and otherwise behave like the web case.
            case "video": {
                final String videoUrl = param.optString("videoUrl");
                String title = param.optString("title");
                String desc = param.optString("desc");
                final String thumbUrl = param.optString("thumbUrl");
                if (TextUtils.isEmpty(thumbUrl) || TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(title)
                        || TextUtils.isEmpty(desc)) {
                    if (this.callback != null) {
                        this.callback.complete(WebBridgeUtils.failedResult("存在空值参数！"));
                    }
                    return;
                }
                //缩略图下载
                if (thumbUrl.toLowerCase(Locale.US).contains("http")) {
                    downloadFile(thumbUrl, new DownloadCallback() {
                        @Override
                        public void onSuccess(File file) {
                            Bitmap previewCover = BitmapFactory.decodeFile(file.getAbsolutePath());
                            int result = WechatShare.shareVideo(videoUrl, title, desc, previewCover, scene);
                            if (result == -1) {
                                if (WebNativeBridge.this.callback != null) {
                                    WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("未安装微信！"));
                                }
                            } else if (result == -2) {
                                if (WebNativeBridge.this.callback != null) {
                                    WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("未申请微信APPID"));
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            if (WebNativeBridge.this.callback != null) {
                                WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("预览缩略图下载失败！"));
                            }
                        }
                    });
                } else {
                    Bitmap previewCover = BitmapFactory.decodeFile(thumbUrl);
                    int result = WechatShare.shareVideo(videoUrl, title, desc, previewCover, scene);
                    if (result == -1) {
                        if (this.callback != null) {
                            this.callback.complete(WebBridgeUtils.failedResult("未安装微信！"));
                        }
                    } else if (result == -2) {
                        if (this.callback != null) {
                            this.callback.complete(WebBridgeUtils.failedResult("未申请微信APPID"));
                        }
                    }
                }

                break;
            }
            // Here the image itself is downloaded or read, decoded and sent as the shared picture,
            // not as a thumbnail.
            case "img": {
                String imageUrl = param.optString("imageUrl");
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (imageUrl.toLowerCase(Locale.US).contains("http")) {
                        downloadFile(imageUrl, new DownloadCallback() {
                            @Override
                            public void onSuccess(File file) {
                                Bitmap previewCover = BitmapFactory.decodeFile(file.getAbsolutePath());
                                // A body that is not a decodable image gives a null bitmap, and it
                                // is passed to shareImage as it is.
                                int result = WechatShare.shareImage(previewCover, scene);
                                if (result == -1) {
                                    if (WebNativeBridge.this.callback != null) {
                                        WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("未安装微信！"));
                                    }
                                } else if (result == -2) {
                                    if (WebNativeBridge.this.callback != null) {
                                        WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("未申请微信APPID"));
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                if (WebNativeBridge.this.callback != null) {
                                    WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("图片下载失败！"));
                                }
                            }
                        });
                    } else {
                        Bitmap previewCover = BitmapFactory.decodeFile(imageUrl);
                        int result = WechatShare.shareImage(previewCover, scene);
                        if (result == -1) {
                            if (this.callback != null) {
                                this.callback.complete(WebBridgeUtils.failedResult("未安装微信！"));
                            }
                        } else if (result == -2) {
                            if (this.callback != null) {
                                this.callback.complete(WebBridgeUtils.failedResult("未申请微信APPID"));
                            }
                        }
                    }
                } else {
                    if (this.callback != null) {
                        this.callback.complete(WebBridgeUtils.failedResult("图片地址为空！"));
                    }
                }
                break;
            }
            case "miniProgram": {
                // The keys read are "miniProgrameId" and "miniProgramePath" as written, so the
                // page must send exactly those names.
                final String miniProgramId = param.optString("miniProgrameId");
                final String miniProgramPath = param.optString("miniProgramePath");
                String title = param.optString("title");
                String desc = param.optString("desc");
                final String thumbUrl = param.optString("thumbUrl");
                if (TextUtils.isEmpty(miniProgramId) || TextUtils.isEmpty(miniProgramPath)
                        || TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)
                        || TextUtils.isEmpty(thumbUrl)) {
                    if (this.callback != null) {
                        this.callback.complete(WebBridgeUtils.failedResult("存在空值参数！"));
                    }
                    return;
                }
                //小程序封面
                if (thumbUrl.toLowerCase(Locale.US).contains("http")) {
                    downloadFile(thumbUrl, new DownloadCallback() {
                        @Override
                        public void onSuccess(File file) {
                            Bitmap previewCover = BitmapFactory.decodeFile(file.getAbsolutePath());
                            int result = WechatShare.shareMiniProgram(miniProgramId, miniProgramPath, title, desc, previewCover, scene);
                            if (result == -1) {
                                if (WebNativeBridge.this.callback != null) {
                                    WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("未安装微信！"));
                                }
                            } else if (result == -2) {
                                if (WebNativeBridge.this.callback != null) {
                                    WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("未申请微信APPID"));
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            if (WebNativeBridge.this.callback != null) {
                                WebNativeBridge.this.callback.complete(WebBridgeUtils.failedResult("预览缩略图下载失败！"));
                            }
                        }
                    });
                } else {
                    Bitmap previewCover = BitmapFactory.decodeFile(thumbUrl);
                    int result = WechatShare.shareMiniProgram(miniProgramId, miniProgramPath, title, desc, previewCover, scene);
                    if (result == -1) {
                        if (this.callback != null) {
                            this.callback.complete(WebBridgeUtils.failedResult("未安装微信！"));
                        }
                    } else if (result == -2) {
                        if (this.callback != null) {
                            this.callback.complete(WebBridgeUtils.failedResult("未申请微信APPID"));
                        }
                    }
                }

                break;
            }
            // Any type not matched above fails immediately.
            default:
                if (this.callback != null) {
                    this.callback.complete(WebBridgeUtils.failedResult("类型暂未支持！"));
                }
                break;
        }
    }

    /**
     * okhttp通知上传进度回调
     */
    @Override
    public void onProgress(long progress, long max, boolean done) {
        // Called by UploadRequestBody on the upload thread while the body is written. It does
        // nothing when no upload callback is set.
        if (uploadCallback == null) {
            return;
        }
        // Progress is an integer percentage rounded down. For example, 512 bytes of 2048 gives
        // 51200 / 2048 = 25.
        int uploadProgress = (int) ((progress * 100) / max);
        JSONObject progressJson = buildProgressJson(uploadProgress, null, -1);
        // onResult is used for updates, while uploadFiles uses complete for the final result.
        uploadCallback.onResult(WebBridgeUtils.successResult(progressJson));
    }

    /**
     * 选择照片或者视频
     */
    public void chooseMedia(Object data, ResultCallback<Object> callback) {
        if (data == null) {
            callback.complete(WebBridgeUtils.failedResult("参数不能为空！"));
            return;
        }
        final JSONObject params;
        try {
            params = new JSONObject(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            callback.complete(WebBridgeUtils.failedResult("参数非法！"));
            return;
        }
        // Set only after the parameters parse, so a rejected call does not replace the callback of
        // a chooser already in progress.
        mediaCallback = callback;
        //主线程操作
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showMediaChooser(params);
            }
        });
    }

    /**
     * 分享后回调
     */
    public void onShareResult(Bundle bundle) {
        // Rebuilds WeChat's response from the bundle and reads only its error code. In the WeChat
        // SDK, 0 means the share went through.
        BaseResp resp = new ShowMessageFromWX.Resp();
        resp.fromBundle(bundle);
        if (resp.errCode == 0) {
            if (callback != null) {
                callback.complete(WebBridgeUtils.successResult(new JSONObject()));
            }
        } else {
            // A failure shows a toast and also completes the shared callback with WeChat's error
            // code. Either way this answers whichever share call last set the callback.
            Toast.makeText(AppHelper.getApplication(), "分享失败！", Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.complete(WebBridgeUtils.failedResult("分享失败，错误码:" + resp.errCode));
            }
        }
    }

    /**
     * h5上传文件
     */
    public void uploadFile(Object data, ResultCallback<Object> callback) {
        if (data == null) {
            callback.complete(WebBridgeUtils.failedResult("参数不能为空！"));
            return;
        }
        JSONObject param;
        try {
            param = new JSONObject(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            callback.complete(WebBridgeUtils.failedResult("参数非法！"));
            return;
        }
        // "medias" holds local paths. Paths that were not returned by processSelectedFiles in this
        // bridge are dropped later in uploadFiles.
        JSONArray medias = param.optJSONArray("medias");
        if (medias == null || medias.length() == 0) {
            callback.complete(WebBridgeUtils.failedResult("medias不能为空！"));
            return;
        }
        String uploadUrl = param.optString("url");
        // isNetworkUrl accepts only http and https URLs, so an empty URL and any other scheme both
        // fail with this message.
        if (!URLUtil.isNetworkUrl(uploadUrl)) {
            callback.complete(WebBridgeUtils.failedResult("url不能为空！"));
            return;
        }
        // The callback is stored only after every check passes, just before the background upload
        // starts.
        uploadCallback = callback;
        uploadFiles(uploadUrl, medias);
    }
}
