/*
 * Fragment side of the workbench menu, which turns menu items into actions and shows APK download
 * progress. The presenter decides whether a clicked item has children, then calls back
 * openSubGroup or handleMenuClick. The latter shows a toast, routes through ARouter, or asks the
 * presenter to open or download an app. Progress callbacks from the presenter drive one reusable
 * dialog, whose cancel button calls back into the presenter to stop the download.
 */
package com.telrolia.module_workbench.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.ProgressDialog;
import com.telrolia.ecloudbase.base.BaseFragment2;
import com.telrolia.module_database.workbench.model.WorkBenchMenu;
import com.telrolia.module_workbench.R;
import com.telrolia.module_workbench.subgroup.SubGroupActivity;

public class WorkBenchFragment<T extends WorkBenchPresenter> extends BaseFragment2<T> implements WorkBenchView {

    //下载进度dialog
    private ProgressDialog downloadDialog;

    /**
     * 打开子组
     *
     * @param workBenchMenu 用于创建子组
     */
    @Override
    public void openSubGroup(WorkBenchMenu workBenchMenu) {
        Intent intent = new Intent(getActivity(), SubGroupActivity.class);
        // The whole menu object goes to SubGroupActivity as the parent, with its name as the
        // title.
        intent.putExtra("parent_workbenchmenu", workBenchMenu);
        intent.putExtra("title", workBenchMenu.name);
        startActivity(intent);
    }

    /**
     * 路由跳转
     *
     * @param workBenchMenu 用于路由跳转
     */
    @Override
    public void handleMenuClick(WorkBenchMenu workBenchMenu) {
        // Status 2 marks an item that only shows the not-matched message and does nothing else.
        if (workBenchMenu.status == 2) {//仅提示
            showToast(getString(R.string.workbench_not_match_route));
            return;
        }
        // Type 0 is an in-app route; every other type is handled as an external app.
        if (workBenchMenu.menuType == 0) {// 路由
            navigateToRoute(workBenchMenu);
        } else {//打开或下载应用
            launchApp(workBenchMenu.andPkg, workBenchMenu.andApkUrl, workBenchMenu.andScheme);
        }
    }

    /**
     * 模块间路由
     *
     * @param workBenchMenu 用于传递url参数
     */
    private void navigateToRoute(WorkBenchMenu workBenchMenu) {
        // Guards against a detached fragment, since navigation needs an activity context.
        if (getActivity() == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", workBenchMenu.url);
        bundle.putString("title", workBenchMenu.name);
        ARouter.getInstance().build(workBenchMenu.route).with(bundle)
                .navigation(getActivity(), new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        // Reached when ARouter has no target for the item's route, giving the same
                        // message as status 2.
                        showToast(getString(R.string.workbench_not_match_route));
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
     * 处理点击应用项
     *
     * @param packageName 包名
     * @param apkUrl      安装包地址
     * @param appUri      app的传递进来的url参数
     */
    private void launchApp(String packageName, String apkUrl, String appUri) {
        if (getActivity() == null) {
            return;
        }
        ((WorkBenchPresenter) mPresenter).launchApp(getActivity(), packageName, apkUrl, appUri);

    }

    /**
     * 显示下载进度
     *
     * @param bytesRead     已下载的字节数
     * @param contentLength 总字节数
     * @param done          是否完成
     */
    @Override
    public void showDownloadProgress(long bytesRead, long contentLength, boolean done) {
        // On completion only the dialog is closed; no progress is shown for the final callback.
        if (done) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            return;
        }

        if (downloadDialog == null) {
            downloadDialog = new ProgressDialog();
        }
        // Percent of bytes read, e.g. 512 of 2048 gives 25. An unknown or zero length gives 0
        // instead of dividing by zero. Multiplying before dividing keeps integer precision.
        int progress = contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 0;
        downloadDialog
                .setTitle(getString(R.string.workbench_app_downlaod))
                .setProgress(progress)
                .setProgressText(progress + "%")
                .setCancelText(getString(R.string.base_cancel))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((WorkBenchPresenter) mPresenter).cancelDownload();
                        downloadDialog.dismiss();
                    }
                })
                .showDialog(getChildFragmentManager());
    }

    //关闭下载进度框
    @Override
    public void dismissDownloadProgress() {
        if (downloadDialog != null && downloadDialog.isDialogShowing()) {
            downloadDialog.dismiss();
        }
    }
}
