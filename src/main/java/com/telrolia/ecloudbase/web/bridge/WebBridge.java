/*
 * Gives JavaScript in a web page access to native features. Each @JavascriptInterface method reads
 * a JSON-text parameter and either returns an envelope built by WebBridgeUtils.successResult or
 * failedResult, or answers later through a ResultCallback. Media, sharing and scanning calls are
 * handed to a WebNativeBridge, and key/value persistence calls to a WebStorageBridge, both built
 * from the same fragment. Other features reach app services through ARouter paths. The location
 * and page-visibility callbacks are kept in fields and answered later, so a newer registration
 * replaces an older one. The host has to forward onActivityResult and restoreState here.
 */
package com.telrolia.ecloudbase.web.bridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.telrolia.dwebview.listener.LoadListener;
import com.telrolia.dwebview.listener.ResultCallback;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.LocationHelper;
import com.telrolia.ecloudbase.common.MiniProgramLauncher;
import com.telrolia.ecloudbase.event.EventData;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.iprovider.IContactProvider;
import com.telrolia.ecloudbase.iprovider.IPushProvider;
import com.telrolia.ecloudbase.iprovider.callback.ProviderCallback;
import com.telrolia.ecloudbase.web.ECloudWebActivity;
import com.telrolia.util.AppUtil;
import com.telrolia.util.StatusBarUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web与原生交互的桥接类，用于实现Web与原生通信
 */
public class WebBridge implements AMapLocationListener {

    /**
     * Set by locate. It is completed by onLocationChanged or by the permission-denied branch, so
     * only the latest locate request gets the answer.
     */
    private ResultCallback<Object> locateCallback;
    /**
     * Set by registerVisiableListener. It stays registered, so it can be notified many times, by
     * onVisibilityChanged or sendEmptyVisibleResult.
     */
    private ResultCallback<Object> visibleCallback;
    /**
     * 弱引用Fragment
     */
    private WeakReference<Fragment> fragmentRef;
    /**
     * Web多媒体桥接
     */
    private final WebNativeBridge mediaDelegate;
    /**
     * Web持久化桥接
     */
    private final WebStorageBridge persistenceDelegate;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread the page's
     * call arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the fragment only weakly, while both delegates are given the fragment object itself.
     */
    public WebBridge(Fragment fragment) {

        if (null == fragmentRef) {
            fragmentRef = new WeakReference<>(fragment);
        } else {
            Fragment reference = fragmentRef.get();
            if (null == reference || reference != fragment) {
                fragmentRef = new WeakReference<>(fragment);
            }
        }

        mediaDelegate = new WebNativeBridge(fragment);
        persistenceDelegate = new WebStorageBridge(fragment);
    }

    /**
     * Asks for fine location at runtime. If granted, a location request starts and its result
     * arrives in onLocationChanged. If denied, the pending locate callback fails and a dialog
     * offering the app settings is shown. Nothing happens if the fragment is gone or detached.
     */
    private void requestLocationPermission() {
        Fragment fragment = fragmentRef.get();
        if (null != fragment && !fragment.isDetached()) {
            AndPermission.with(fragment).runtime().permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            startLocation();
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if (null != locateCallback) {
                        locateCallback.complete(WebBridgeUtils.failedResult("定位权限被拒绝"));
                    }
                    // The string resource is formatted with two arguments, both the app name.
                    WebBridgeUtils.showPermissionDeniedDialog(String.format(AppHelper.getApplication().
                                    getString(R.string.base_locate_permission_denied_tips),
                            AppUtil.getAppName(AppHelper.getApplication()), AppUtil.getAppName(AppHelper.getApplication())), fragment.getChildFragmentManager());
                }
            }).start();
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Passes this bridge as the listener, so the result is delivered to onLocationChanged.
        new LocationHelper().startLocation(AppHelper.getApplication(), this);
    }

    /**
     * Web状态恢复
     */
    public void restoreState(Bundle savedInstanceState) {
        mediaDelegate.onShareResult(savedInstanceState);
    }

    /**
     * 设置web的标题
     */
    @JavascriptInterface
    public void changeWebTitle(Object params) {
        if (null == params) return;

        try {
            // Expects an object such as {"title":"Orders"}, and a missing title becomes an empty
            // string. The title reaches the activity through onLoadEnd only if the activity
            // implements LoadListener.
            JSONObject jsonParams = new JSONObject(params.toString());
            String title = jsonParams.optString("title");
            Fragment fragment = fragmentRef.get();
            if (null != fragment.getActivity() && fragment.getActivity() instanceof LoadListener) {
                ((LoadListener) fragment.getActivity()).onLoadEnd(title);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择、拍照
     */
    @JavascriptInterface
    public void chooseMediaFile(Object params, ResultCallback<Object> callback) {
        mediaDelegate.chooseMedia(params, callback);
    }

    /**
     * 获取Activity结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on unchanged to the media delegate. Delegated requests that wait for
        // an activity result depend on the host forwarding them here.
        mediaDelegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 页面显示、隐藏
     */
    public void onVisibilityChanged(boolean hidden) {
        // Only a change to shown (hidden is false) notifies the page; hiding is not reported.
        if (null != visibleCallback && hidden == false) {
            visibleCallback.onResult(WebBridgeUtils.successResult(""));
        }
    }

    /**
     * 上传文件
     */
    @JavascriptInterface
    public void fileUpload(Object params, ResultCallback<Object> callback) {
        mediaDelegate.uploadFile(params, callback);
    }

    /**
     * 通知已注册的页面显示监听
     */
    public void sendEmptyVisibleResult() {
        // Sends the same notification as a page becoming visible, but without any condition, so
        // the host can trigger the page's listener directly.
        if (null != visibleCallback) {
            visibleCallback.onResult(WebBridgeUtils.successResult(""));
        }
    }

    /**
     * 获取设备信息，返回手机的设备名称，系统版本，应用版本、屏幕比例
     */
    @JavascriptInterface
    public Object getDeviceInfo(Object params) {
        JSONObject deviceInfo;
        try {
            // Density, for example 2.75, is sent as a string, like the other values in this
            // object.
            float density = AppHelper.getApplication().getResources().getDisplayMetrics().density;
            deviceInfo = new JSONObject();
            deviceInfo.put("deviceName", Build.MODEL);
            deviceInfo.put("sysVersion", Build.VERSION.RELEASE);
            deviceInfo.put("appVersion", AppUtil.getVersionName(AppHelper.getApplication()));
            deviceInfo.put("screenScale", String.valueOf(density));
        } catch (JSONException e) {
            e.printStackTrace();
            deviceInfo = new JSONObject();
            WebBridgeUtils.failedResult(e.getMessage());
        }
        return WebBridgeUtils.successResult(deviceInfo);
    }

    /**
     * Web获取应用持久化数据
     */
    @JavascriptInterface
    public Object getPersistenceInfo(Object params) {
        return persistenceDelegate.getValue(params);
    }

    /**
     * 获取顶部状态栏高度
     */
    @JavascriptInterface
    public Object getStatusBarHeight(Object params) {
        return WebBridgeUtils.successResult(StatusBarUtil.getStatusBarHeight(AppHelper.getApplication()));
    }

    /**
     * 获取当前登录用户的token
     */
    @JavascriptInterface
    public Object getToken(Object params) {
        // Starts a contacts load before reading the token. If the account service cannot be found,
        // a failed envelope is returned.
        IContactProvider iContactProvider = (IContactProvider) ARouter.getInstance().
                build("/contacts/contactservice").navigation();
        if (null != iContactProvider) {
            iContactProvider.loadContacts();
        }
        IAccountProvider iAccountProvider =
                (IAccountProvider) ARouter.getInstance().
                        build("/login/accountservice").navigation();
        if (null == iAccountProvider) {
            return WebBridgeUtils.failedResult("获取token失败，请联系开发");
        } else {
            return WebBridgeUtils.successResult(iAccountProvider.getToken());
        }
    }

    /**
     * 获取用户信息，返回当前选中单位信息及登录手机号
     */
    @JavascriptInterface
    public Object getUserInfo(Object params) {
        IAccountProvider iAccountProvider =
                (IAccountProvider) ARouter.getInstance().
                        build("/login/accountservice").navigation();

        // Uses the selected-organisation JSON, adds the login phone and removes the userPwd field.
        // A missing service or an empty organisation gives an empty object; malformed JSON gives a
        // failed envelope.
        JSONObject userInfo = null;
        if (null != iAccountProvider) {
            try {
                String selectOrg = iAccountProvider.getSelectedOrg();
                if (!TextUtils.isEmpty(selectOrg)) {
                    userInfo = new JSONObject(selectOrg);
                    userInfo.put("phone", iAccountProvider.getLoginPhone());
                    userInfo.remove("userPwd");
                } else {
                    userInfo = new JSONObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return WebBridgeUtils.failedResult(e.getLocalizedMessage());
            }
        } else {
            userInfo = new JSONObject();
        }
        return WebBridgeUtils.successResult(userInfo);
    }

    /**
     * 启动微信小程序
     */
    @JavascriptInterface
    public void invokeWechatMiniProgram(Object params) {
        if (null == params) return;

        try {
            JSONObject jsonParams = new JSONObject(params.toString());
            String path = jsonParams.optString("path");
            String primaryId = jsonParams.optString("primaryId");
            // Missing path or primaryId fields are passed to the launcher as empty strings.
            MiniProgramLauncher.launchMiniProgram(primaryId, path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位
     */
    @JavascriptInterface
    public void locate(Object params, ResultCallback<Object> callback) {
        // Stored before the permission check because the answer arrives asynchronously. A second
        // call made before the first is answered replaces the earlier callback.
        locateCallback = callback;
        requestLocationPermission();
    }

    /**
     * 注册一个登出回调，接收到回调后登出当前用户
     */
    @JavascriptInterface
    public void logout(Object params, final ResultCallback<Object> callback) {
        // Does not log out at once. It registers a push-service callback: on a logout report the
        // account logs out and the page gets true, and on a token update it also logs out and the
        // page gets false. Both cases then open the login entry. Without a push service the
        // callback gets false immediately.
        IPushProvider iPushProvider = (IPushProvider) ARouter.getInstance().
                build("/main/pushservice").navigation();
        if (null != iPushProvider) {
            iPushProvider.addCallback(new ProviderCallback() {
                @Override
                public void onLogout() {
                    IAccountProvider iAccountProvider = (IAccountProvider) ARouter.getInstance().
                            build("/login/accountservice").navigation();
                    if (null != iAccountProvider) {
                        iAccountProvider.logout();
                    }
                    callback.complete(true);
                    // NEW_TASK together with CLEAR_TASK clears the existing activity stack, so
                    // back navigation cannot return to the logged-out screens.
                    ARouter.getInstance().
                            build("/login/entry")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation();
                }

                @Override
                public void onTokenUpdate(String token) {
                    IAccountProvider iAccountProvider = (IAccountProvider)
                            ARouter.getInstance().build("/login/accountservice").navigation();
                    if (null != iAccountProvider) {
                        iAccountProvider.logout();
                    }

                    callback.complete(false);
                    ARouter.getInstance().
                            build("/login/entry")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation();

                }
            });
        } else {
            callback.complete(false);
        }
    }

    /**
     * When the error code is 0, the stored locate callback gets address parts and coordinates. Any
     * other code gives the provider's error text, a null location gives a fixed failure message,
     * and a JSON failure is also sent through the callback.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        try {
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    JSONObject location = new JSONObject();
                    location.put("country", aMapLocation.getCountry());
                    location.put("province", aMapLocation.getProvince());
                    location.put("city", aMapLocation.getCity());
                    location.put("district", aMapLocation.getDistrict());
                    location.put("adCode", aMapLocation.getAdCode());
                    location.put("street", aMapLocation.getStreet());
                    location.put("streetNumber", aMapLocation.getStreetNum());
                    location.put("poiName", aMapLocation.getPoiName());
                    location.put("aoiName", aMapLocation.getAoiName());
                    location.put("longitude", aMapLocation.getLongitude());
                    location.put("latitude", aMapLocation.getLatitude());
                    location.put("address", aMapLocation.getAddress());
                    locateCallback.complete(WebBridgeUtils.successResult(location));
                } else {
                    locateCallback.complete(WebBridgeUtils.failedResult(aMapLocation.getErrorInfo()));
                }
            } else {
                locateCallback.complete(WebBridgeUtils.failedResult("高德定位返回AMapLocation为null，请联系开发"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            locateCallback.
                    complete(WebBridgeUtils.failedResult(e.getLocalizedMessage()));
        }
    }

    /**
     * 打开app
     */
    @JavascriptInterface
    public void openApp(Object params) {
        if (null == params) return;

        try {
            // Reads and_pkgName, and_apkUrl and and_scheme. A new DownloadProgressListener on the
            // fragment's child manager is passed in, in case the package has to be downloaded
            // first. Nothing happens once the fragment is gone.
            Fragment fragment = fragmentRef.get();
            if (null != fragment) {
                JSONObject jsonParams = new JSONObject(params.toString());
                WebBridgeUtils.launchApp(jsonParams.optString("and_pkgName"),
                        jsonParams.optString("and_apkUrl"),
                        jsonParams.optString("and_scheme"),
                        new DownloadProgressListener(fragment.getChildFragmentManager()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开模块
     */
    @JavascriptInterface
    public void openModule(Object params) {
        if (null == params) return;

        JSONObject jsonParams;
        try {
            // Malformed JSON is treated as an empty object instead of stopping the call.
            jsonParams = new JSONObject(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonParams = new JSONObject();
        }
        Bundle bundle = new Bundle();
        // Every top-level key, including path, is copied into the Bundle as a string. For example,
        // {"path":"/x/y","id":5} stores id as "5".
        for (Iterator<String> it = jsonParams.keys(); it.hasNext(); ) {
            String key = it.next();
            bundle.putString(key, jsonParams.optString(key));
        }

        ARouter.getInstance().
                build(jsonParams.optString("path")).
                with(bundle).navigation();
    }

    /**
     * 打开网页，格式为：{"title": "","url": ""}
     */
    @JavascriptInterface
    public void openWebPage(Object params) {
        if (null == params) return;

        try {
            // Opens the in-app web route with title and url as strings; absent fields become empty
            // strings.
            JSONObject jsonParams = new JSONObject(params.toString());
            Bundle bundle = new Bundle();
            bundle.putString("title", jsonParams.optString("title"));
            bundle.putString("url", jsonParams.optString("url"));
            ARouter.getInstance().
                    build("/base/web").
                    with(bundle).navigation();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 预览多媒体文件
     */
    @JavascriptInterface
    public void previewMediaFile(Object params) {
        mediaDelegate.previewMedia(params);
    }

    /**
     * Web设置应用持久化数据
     */
    @JavascriptInterface
    public Object putPersistenceInfo(Object params) {
        return persistenceDelegate.setValue(params);
    }

    /**
     * 注册界面可见回调
     */
    @JavascriptInterface
    public void registerVisiableListener(Object params, ResultCallback<Object> callback) {
        // Replaces any earlier visibility callback, so only one page listener is kept.
        visibleCallback = callback;
    }

    /**
     * Web清除应用持久化数据
     */
    @JavascriptInterface
    public Object removePersistenceInfo(Object params) {
        return persistenceDelegate.removeValue(params);
    }

    /**
     * 保存多媒体文件
     */
    @JavascriptInterface
    public void saveImageToAlbum(Object params, ResultCallback<Object> callback) {
        mediaDelegate.saveMedia(params, callback);
    }

    /**
     * 扫二维码
     */
    @JavascriptInterface
    public void scanQrCode(Object params, ResultCallback<Object> callback) {
        mediaDelegate.scanCode(params, callback);
    }

    /**
     * 发送事件，参数格式为
     * {
     * "key":"",
     * "params1":"value1",
     * "params2":"value2",
     * }
     */
    @JavascriptInterface
    public Object sendEvent(Object params) {
        // Checks run in order: a null parameter, unparsable JSON, then an empty key. Each returns
        // a failed envelope with its own message.
        if (null == params) {
            return WebBridgeUtils.failedResult("参数不能为空！");
        }

        JSONObject jsonParams;
        try {
            jsonParams = new JSONObject(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return WebBridgeUtils.failedResult("参数非法！");
        }

        String key = jsonParams.optString("key");
        if (TextUtils.isEmpty(key)) {
            return WebBridgeUtils.failedResult("key不能为空！");
        }

        EventData eventData = new EventData(key);
        // The key field is copied into the payload too, and every field is stored as a string.
        for (Iterator<String> it = jsonParams.keys(); it.hasNext(); ) {
            String jsonKey = it.next();
            eventData.put(jsonKey, jsonParams.optString(jsonKey));
        }

        EventData.postSticky(eventData);
        return WebBridgeUtils.successResult("");
    }

    /**
     * 首页业务角标变化
     */
    @JavascriptInterface
    public void setMainPageBudgeNum(Object launchParam) {
        // A null parameter throws here and is caught below. The event is sent only when route and
        // tabName are both non-empty. num falls back to 0 when it is missing or cannot be read as
        // an int.
        try {
            String value = launchParam.toString();
            if (!TextUtils.isEmpty(value)) {
                JSONObject jsonObject = new JSONObject(value);
                String router = jsonObject.optString("route");
                String tabName = jsonObject.optString("tabName");
                int newValue = jsonObject.optInt("num", 0);

                if (!TextUtils.isEmpty(router) && !TextUtils.isEmpty(tabName)) {
                    EventData param = new EventData("app_msg_op_budge_num_update");
                    param.put("route", router);
                    param.put("tabName", tabName);
                    // Unlike sendEvent, num is stored as an int rather than a string.
                    param.put("num", newValue);
                    EventData.postSticky(param);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换页面方向
     *
     * @param orientation PORTRAIT竖屏，LANDSCAPE横屏
     */
    @JavascriptInterface
    @SuppressLint("SourceLockedOrientationActivity")
    public void setScreenOrientation(final Object orientation) {
        // Posted to the main handler because the requested orientation of the activity is changed
        // on the UI thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the exact strings PORTRAIT and LANDSCAPE change anything, and only when the
                // host activity is an ECloudWebActivity; other values are ignored.
                if (null != orientation && !TextUtils.isEmpty(orientation.toString())) {
                    Fragment fragment = fragmentRef.get();
                    if (null != fragment) {
                        if (fragment.getActivity() instanceof ECloudWebActivity) {
                            if ("PORTRAIT".equals(orientation.toString())) {
                                fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }

                            if ("LANDSCAPE".equals(orientation.toString())) {
                                fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void share(Object params, ResultCallback<Object> callback) {
        mediaDelegate.share(params, callback);
    }

    /**
     * 分享内容到微信
     */
    @JavascriptInterface
    public void shareContentToWeChat(Object params, ResultCallback<Object> callback) {
        mediaDelegate.shareToWeChat(params, callback);
    }
}
