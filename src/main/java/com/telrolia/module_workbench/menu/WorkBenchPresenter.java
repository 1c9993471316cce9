/*
 * Presenter for workbench menu clicks. checkMenuChildren queries the local menu database off the
 * main thread and tells the view to open a subgroup or handle the item. For app items, launchApp
 * opens an installed package with account data appended to its URI. Otherwise it downloads the APK
 * through the model and starts installation, reporting progress to the view through onProgress.
 * One download runs at a time, tracked in a field that cancelDownload disposes.
 */
package com.telrolia.module_workbench.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.module_database.workbench.model.WorkBenchMenu;
import com.telrolia.module_database.workbenchmenu.dao.WorkBenchMenuQueries;
import com.telrolia.module_workbench.R;
import com.telrolia.module_workbench.account.AccountUtils;
import com.telrolia.net.download.ProgressListener;
import com.telrolia.util.AppUtil;
import com.telrolia.util.FileUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.io.File;
import java.util.List;

public abstract class WorkBenchPresenter<T extends WorkBenchView, P extends WorkBenchModel> extends BasePresenter2<T, P> implements ProgressListener {

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        // Forwards download progress unchanged; the fragment turns it into a percentage.
        view.showDownloadProgress(bytesRead, contentLength, done);
    }

    /**
     * Holds the current download subscription; a live value blocks new downloads and is what
     * cancelDownload stops.
     */
    private Disposable disposable;

    /**
     * 下载安装包并安装
     *
     * @param context    上下文
     * @param downLoadUrl apk下载地址
     */
    private void downloadAndInstall(final Context context, final String downLoadUrl) {

        // A second click while a download is still active is ignored rather than starting a
        // parallel one.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }

        disposable = model.downloadApk(this, downLoadUrl)
                .compose(SchedulerUtils.transformer(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody responseBody) throws Exception {
                        // The target name comes from the URL's base name and extension, so the
                        // same URL maps to the same file in the download directory.
                        File file = new File(AppHelper.getDownloadDir(), FileUtil.getFileNameWithoutExtension(downLoadUrl) + FileUtil.getFileExtension(downLoadUrl));
                        //如果存在这个文件,且长度一致,则不进行下载
                        try {
                            // An existing file whose length equals the response length is kept as
                            // is; the body is still closed in finally.
                            if (!file.exists() || file.length() != responseBody.contentLength()) {
                                FileUtil.writeFile(responseBody.byteStream(), file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rethrown after logging so the error consumer closes the progress
                            // dialog and no install is tried.
                            throw e;
                        } finally {
                            responseBody.close();
                        }
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // The provider authority is the app's package name plus ".fileprovider",
                        // which has to match a FileProvider declared for the app.
                        AppUtil.installApk(context, context.getPackageName() + ".fileprovider", file.getAbsolutePath());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.dismissDownloadProgress();
                    }
                });

        disposables.add(disposable);
    }

    //取消下载
    public void cancelDownload() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    //判断是否有子组,若无子组就按规则处理,反之显示应用列表
    public void checkMenuChildren(final WorkBenchMenu workBenchMenu) {
        // Both onTerminateDetach calls drop upstream and downstream references when the flow ends.
        // The disposable is added to the shared set for cleanup.
        Disposable childrenDisposable = Flowable.just(workBenchMenu)
                .subscribeOn(Schedulers.io())
                .onTerminateDetach()
                .map(new Function<WorkBenchMenu, List<WorkBenchMenu>>() {
                    @Override
                    public List<WorkBenchMenu> apply(WorkBenchMenu workBenchMenu) throws Exception {
                        return WorkBenchMenuQueries.queryChildMenus(workBenchMenu.appId, workBenchMenu.depId, workBenchMenu.userId, workBenchMenu.menuId);
                    }
                })
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<WorkBenchMenu>>() {
                    @Override
                    public void accept(List<WorkBenchMenu> workBenchMenus) throws Exception {
                        // An empty child list means a leaf item to act on; any children open the
                        // subgroup list instead.
                        if (workBenchMenus.size() == 0) {
                            view.handleMenuClick(workBenchMenu);
                        } else {
                            view.openSubGroup(workBenchMenu);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(childrenDisposable);
    }

    /**
     * 处理点击应用
     *
     * @param context     上下文
     * @param packageName 包名
     * @param apkUrl      apk下载地址
     * @param appUri      app的传递进来的url参数
     */
    public void launchApp(Context context, String packageName, String apkUrl, String appUri) {

        //如果包名或应用下载地址任一为空,提示
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(apkUrl)) {
            // Both values are required even for installed apps, since this check runs before the
            // installed test.
            view.showToast(context.getString(R.string.workbench_pkg_apkurl_needed));
            return;
        }

        //如果应用已安装，则打开该应用
        if (AppUtil.isAppInstalled(context, packageName)) {
            Intent intent = new Intent();
            try {
                // The user's phone, id and sysId are appended as query parameters; a parse failure
                // leaves the intent without data.
                Uri.Builder builder = Uri.parse(appUri).buildUpon();
                builder.appendQueryParameter("user", AccountUtils.getLoginPhone());
                builder.appendQueryParameter("userId", AccountUtils.getUserId());
                builder.appendQueryParameter("sysId", AccountUtils.getSysId());
                intent.setData(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Falls back to the package's launch intent when no URI was given or nothing can
            // handle the built one.
            if (TextUtils.isEmpty(appUri) || !AppUtil.isIntentAvailable(context, intent)) {
                //改用该包名的启动Intent
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            }
            // getLaunchIntentForPackage can return null, in which case nothing is started.
            if (intent != null) {
                view.startActivity(intent);
            }
        } else {
            // For an app that is not installed, an invalid download URL is silently ignored.
            if (URLUtil.isValidUrl(apkUrl)) {
                downloadAndInstall(context, apkUrl);
            }
        }
    }
}
