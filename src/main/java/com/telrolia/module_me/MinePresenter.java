/*
 * Runs the "me" screen: it checks for a newer app version, shows the workbench list first from
 * cache and then from the network, and acts on a tapped workbench entry. A tapped entry can open
 * an internal ARouter route, start another installed app by deep link or launch intent, or
 * download and install that app's APK. Each RxJava chain reports to MineView on the main thread
 * and is added to the inherited disposables collection. The one download in progress is kept in
 * downloadDisposable, so downloadApk and cancelDownload share that state.
 */
package com.telrolia.module_me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.common.AccountInfo;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.module_me.api.bean.MineWorkbench;
import com.telrolia.module_me.util.AccountUtils;
import com.telrolia.net.download.ProgressListener;
import com.telrolia.util.AppUtil;
import com.telrolia.util.FileUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * "我的"页面的 presenter
 */
public class MinePresenter extends BasePresenter2<MineView, MeModel> {

    /**
     * Current APK download; while it is not disposed, downloadApk ignores new requests, and
     * cancelDownload disposes it so a later tap can start again.
     */
    private Disposable downloadDisposable;

    @Override
    protected MeModel createModel() {
        return new MeModel();
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // Fetches update info on the io scheduler and handles it on the main thread; a failure is
        // only printed, so the view gets neither a dialog nor showNoUpdate.
        Disposable disposable = model.getUpdateInfo()
                .subscribeOn(Schedulers.io())
                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateInfo>() {
                    @Override
                    public void accept(UpdateInfo updateInfo) throws Exception {
                        // 当前版本小于服务器上最新版本，说明有新版本
                        if ("success".equals(updateInfo.getStatu()) &&
                                updateInfo.getResult().getVersionCode() > AppUtil.getVersionCode(AppHelper.getApplication())) {
                            // Reached only when the status is "success" and the server version
                            // code is greater than the installed one, e.g. 12 against 11; an equal
                            // or lower code goes to showNoUpdate.
                            String sysId = AccountInfo.getSysId();
                            // An empty sysId or an empty whitelist still offers the update, with
                            // isCustom false.
                            if (!TextUtils.isEmpty(sysId)) {
                                if (!TextUtils.isEmpty(updateInfo.getResult().getWhiteList())) {
                                    String whiteList = updateInfo.getResult().getWhiteList();
                                    // The quoted sysId is matched literally, and the lookarounds
                                    // require that no letter, digit, underscore or hyphen sits on
                                    // either side, so it must appear as a whole token: "ab1" is
                                    // found in "ab1,cd2" but not in "ab12,cd2" or "x-ab1".
                                    boolean isCustom = Pattern.compile("(?<![A-Za-z0-9_-])" + Pattern.quote(sysId) + "(?![A-Za-z0-9_-])")
                                            .matcher(whiteList).find();
                                    view.showUpdateDialog(updateInfo, isCustom);
                                } else { // 未指定白名单
                                    view.showUpdateDialog(updateInfo, false);
                                }
                            } else { // sysId 为空
                                view.showUpdateDialog(updateInfo, false);
                            }
                        } else {
                            view.showNoUpdate();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        // Registered with the presenter's other subscriptions in the inherited disposables
        // collection.
        disposables.add(disposable);
    }

    /**
     * view.showWorkbench将使用缓存数据更新视图；接着网络获取数据，获取成功后，再更新视图。
     * 工作台列表的返回结果通过 {@link MineWorkbench} 封装，其中返回的工作台数据通过 {@link MineWorkbench.DataBean} 封装。
     */
    public void loadWorkbench() {
        // 使用本地数据更新。
        Disposable disposable = model.getWorkbenchCache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<MineWorkbench, MineWorkbench>() {
                    @Override
                    public MineWorkbench apply(MineWorkbench mineWorkbench) throws Exception {
                        // Runs on the main thread because of the observeOn just before this map,
                        // so the cached list is shown before any network work starts.
                        view.showWorkbench(mineWorkbench.getData());
                        return mineWorkbench;
                    }
                })
                .observeOn(Schedulers.io())
                // 网络更新
                .flatMap(new Function<MineWorkbench, Publisher<MineWorkbench>>() {
                    // The switch to the io scheduler before this step keeps the request off the
                    // main thread; requestWorkbench is called for each cached emission, so the
                    // network refresh starts only after the cache stream has emitted.
                    @Override
                    public Publisher<MineWorkbench> apply(MineWorkbench mineWorkbench) throws Exception {
                        return model.requestWorkbench();
                    }
                })
                .map(new Function<MineWorkbench, MineWorkbench>() {
                    // Still on the io scheduler, so the cache write also stays off the main
                    // thread; the value then passes on unchanged.
                    @Override
                    public MineWorkbench apply(MineWorkbench mineWorkbench) throws Exception {
                        // 保存缓存数据
                        model.saveWorkbenchCache(mineWorkbench);
                        return mineWorkbench;
                    }
                })
                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MineWorkbench>() {
                    // Replaces the cached list with the network result.
                    @Override
                    public void accept(MineWorkbench workbench) throws Exception {
                        // 使用网络数据更新
                        view.showWorkbench(workbench.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure in the cache read, the request or the save ends the chain and
                        // is only printed; the view keeps whatever list it last received.
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 处理item的点击事件
     * @param item 被点击的item
     */
    public void handleItemClick(final MineWorkbench.DataBean item, ProgressListener onProgressListener) {
        // Type 0 means an internal route; every other type is handled as an external app.
        if (item.getType() == 0) {
            // An entry with no route is ignored without telling the user.
            if (TextUtils.isEmpty(item.getRoute())) { // 未配置路由
                return;
            }
            // Status 2 blocks the entry before any navigation is attempted.
            if (item.getStatus() == 2) { // 暂未开放
                view.showNotAvailable();
                return;
            }
            // 打开内部路由
            openRoute(item);
        } else { // 打开app(跳转)
            String packageName = item.getAndPkg(); // 目标app的包名
            String downloadUrl = item.getAndApkUrl(); // 目标下载链接
            String deepLinkUrl = item.getAndScheme(); // 目标的deeplink
            // 打开app
            openApp(packageName, downloadUrl, deepLinkUrl, onProgressListener);
        }
    }

    /**
     * 打开app。
     * @param packageName 包名
     * @param downloadUrl 下载url
     * @param deepLinkUrl deeplink。
     */
    public void openApp(String packageName, String downloadUrl, String deepLinkUrl, ProgressListener onProgressListener) {
        // Both the package name and the download URL are required even when the app is already
        // installed; the deep link may be empty.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(downloadUrl)) {
            view.showInvalidParams();
            return;
        }
        if (AppUtil.isAppInstalled(AppHelper.getApplication(), packageName)) {
            // 已安装
            Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Appends the login phone, user id and sysId as query parameters "user", "userId" and
            // "sysId" to the deep link. If parsing or building fails, the exception is printed and
            // the intent is left without data.
            try {
                Uri uri = Uri.parse(deepLinkUrl);
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("user", AccountUtils.getLoginPhone());
                builder.appendQueryParameter("userId", AccountUtils.getUserId());
                builder.appendQueryParameter("sysId", AccountUtils.getSysId());
                intent.setData(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The deep link is used only if it is non-empty and some activity resolves the intent.
            // FLAG_ACTIVITY_NEW_TASK is set because the intent is started from the application
            // context, not from an activity.
            if (!TextUtils.isEmpty(deepLinkUrl)
                    && AppUtil.isIntentAvailable(AppHelper.getApplication(), intent)) { // 如果第三方app支持外链，直接外链打开
                AppHelper.getApplication().startActivity(intent);
            } else { // 找不到deeplink,直接打开该app
                // Fallback launches the app's default entry activity; the account query parameters
                // are not passed on this path.
                intent = AppHelper.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    AppHelper.getApplication().startActivity(intent);
                } else {
                    // A package that is installed but has no launch intent is reported as invalid
                    // parameters.
                    view.showInvalidParams();
                }

            }
        } else {
            // Only a URL that URLUtil.isValidUrl accepts starts a download; anything else is
            // reported as invalid parameters.
            if (URLUtil.isValidUrl(downloadUrl)) {
                // 未安装。下载安装包，然后打开安装包安装
                downloadApk(onProgressListener, downloadUrl);
            } else {
                view.showInvalidParams();
            }
        }
    }

    /**
     * 开始下载apk并安装
     * @param onProgressListener 下载进度回调
     * @param url 文件下载url
     */
    private void downloadApk(ProgressListener onProgressListener, final String url) {
        // A tap while a download is still running is ignored, together with its progress listener,
        // so two downloads never run at once.
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            return;
        }

        // Downloads on the io scheduler and writes the file there; only the install call and the
        // error handling run on the main thread.
        downloadDisposable = model.downloadApk(onProgressListener, url)
                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws Exception {
                        String fileName = FileUtil.getFileNameWithoutExtension(url) + FileUtil.getFileExtension(url);
                        // Comparing with getName() rejects any name that contains a path
                        // separator, e.g. "a/b.apk" yields "b.apk", and "." and ".." are rejected
                        // too, so the file always sits directly in the download directory.
                        if (!new File(fileName).getName().equals(fileName)
                                || ".".equals(fileName) || "..".equals(fileName)) {
                            throw new IOException("Invalid file name: " + fileName);
                        }
                        File file = new File(AppHelper.getDownloadDir(), fileName);
                        // 本地文件不存在或大小不一致时才写入
                        if (!file.exists() || (file.length() != body.contentLength())) {
                            try {
                                FileUtil.writeFile(body.byteStream(), file);
                            } catch (Exception e) {
                                // A failed write deletes the partial file and rethrows, which
                                // sends the error to the subscriber's error branch.
                                e.printStackTrace();
                                file.delete();
                                throw e;
                            }
                        } else {
                            // The body is closed here because its stream is not read on this path.
                            body.close();
                        }

                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // Installs through a FileProvider whose authority is the app's package
                        // name plus ".fileprovider"; it must match a provider authority declared
                        // for the app.
                        AppUtil.installApk(AppHelper.getApplication(), AppHelper.getApplication().getPackageName() + ".fileprovider", file.getAbsolutePath());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Only the error branch hides the download UI here; a successful download
                        // goes straight to installation.
                        view.hideDownloading();
                    }
                });
        disposables.add(downloadDisposable);
    }

    /**
     * 打开内部路由。
     * @param item 被点击的工作台条目
     */
    private void openRoute(final MineWorkbench.DataBean item) {
        // The destination receives the item's URL under "url" and its name under "title".
        Bundle bundle = new Bundle();
        bundle.putString("url", item.getUrl());
        bundle.putString("title", item.getName());
        ARouter.getInstance()
                .build(item.getRoute())
                .with(bundle)
                .navigation(AppHelper.getApplication(), new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        // Only a missing route is reported to the view; the other navigation
                        // callbacks do nothing.
                        view.showRouteNotFound();
                    }

                    @Override
                    public void onArrival(Postcard postcard) {

                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {

                    }
                });
    }

    /**
     * 取消下载。
     */
    public void cancelDownload() {
        // Disposing stops the download chain and lets the next downloadApk start; it does not call
        // hideDownloading.
        if (downloadDisposable != null) {
            if (!downloadDisposable.isDisposed()) {
                downloadDisposable.dispose();
            }
        }
    }

}
