/*
 * Base activity that sets up the window, the content view and the presenter, registers itself with
 * ActivityRecorder, and then runs a permission request that gates the rest of the setup. Only
 * after every listed permission is granted, or when none are listed, do initData, initListener and
 * afterPermissionAllGranted run. If the user denies, the activity shows a toast and finishes. The
 * loading, tips and alert dialogs are each created once, kept in fields and reused by the BaseView
 * show and cancel methods. onDestroy dismisses any that are showing, detaches the presenter and
 * unregisters the activity.
 */
package com.telrolia.inspectbase.base

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.orhanobut.logger.Logger
import com.telrolia.dialog.LoadingDialog
import com.telrolia.dialog.MessageDialog
import com.telrolia.ecloudbase.mvp.presenter.Presenter
import com.telrolia.inspectbase.util.ActivityRecorder
import com.telrolia.inspectbase.util.SystemTool
import com.telrolia.inspectbase.widget.dialog.PermissionDialog
import com.permissionx.guolindev.PermissionX
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job

/**
 * 所有Activity的基类
 *
 */
abstract class BaseActivity<P : BasePresenter<*, *>> : com.telrolia.ecloudbase.base.BaseActivity<Presenter>(),
        BaseFragment.OnFragmentInteractionListener,
        BaseView {

    /**
     * Refers to this activity. It is used only to add the activity to ActivityRecorder in onCreate
     * and to remove it in onDestroy.
     */
    private lateinit var weakReference: WeakReference<Activity>

    /** 权限申请列表 */
    abstract fun getRequestPermissionList(): List<String>

    /** 展示提示对话框 **/
    protected var tipsDialog: MessageDialog? = null

    /** 自定义Loading框 **/
    protected lateinit var customLoadingDialog: LoadingDialog

    /**
     * 页面的presenter
     */
    lateinit var presenter: P
        /**
         * Assigned in onCreate from setPresenter(). Reading it before then throws
         * UninitializedPropertyAccessException.
         */
        protected set

    /**
     * 提示对话框
     */
    protected var retryDialog: MessageDialog? = null

    /**
     * 绑定布局
     */
    protected abstract fun bindLayout(): Any

    /**
     * 实例化presenter
     */
    protected abstract fun setPresenter(): P

    /**
     * 初始化view等
     */
    open fun initView() {
        // The only place customLoadingDialog is created. A subclass that overrides initView
        // without calling super makes the loading methods and onDestroy throw
        // UninitializedPropertyAccessException, since onDestroy reads the dialog without a check.
        customLoadingDialog = LoadingDialog()
        customLoadingDialog.isCancelable = false
        customLoadingDialog.setCancelOnTouchOutside(false)
    }

    /**
     * 初始化数据
     */
    open fun initData() {}

    /**
     * 初始化监听
     */
    open fun initListener() {}

    /**
     * 权限申请前回调，常用于设置页面之类的
     */
    open fun beforeSetContent() {
        // Called from onCreate before super.onCreate and before any content view is set.
        SystemTool.setNavAndBarTranslate(this, false, false)
    }

    /**
     * 权限申请全部通过后回调
     */
    open fun afterPermissionAllGranted() {}

    /**
     * The order matters: beforeSetContent runs, then super.onCreate, then the content view, then
     * the presenter, then registration, then initView, and last the permission request. That
     * request either runs permissionAllGranted or finishes the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        beforeSetContent()
        super.onCreate(savedInstanceState)

        /* 避免设置类型不一致 */
        if (bindLayout() is View) {
            // A View result is set as it is and an Int is taken as a layout resource id. Any other
            // type leaves the activity without a content view.
            setContentView(bindLayout() as View)
        } else if (bindLayout() is Int) {
            setContentView(bindLayout() as Int)
        }

        // Set before initView and the permission callbacks, so both can use the presenter.
        presenter = setPresenter()
        weakReference = WeakReference(this@BaseActivity)
        weakReference.get()?.let(ActivityRecorder::addActivity)

        initView()
        requestPermission()
    }

    /**
     * Each dialog is dismissed only if it is showing. For the loading dialog, its underlying
     * Dialog is also cancelled and onDestroyView is called.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (tipsDialog != null && tipsDialog!!.isDialogShowing) {
            tipsDialog!!.dismissAllowingStateLoss()
        }
        if (retryDialog != null && retryDialog!!.isDialogShowing) {
            retryDialog!!.dismissAllowingStateLoss()
        }
        if (customLoadingDialog.isDialogShowing) {
            customLoadingDialog.dismissAllowingStateLoss()
            customLoadingDialog.dialog?.cancel()
            customLoadingDialog.onDestroyView()
        }
        presenter.detachView()
        weakReference.get()?.let(ActivityRecorder::removeActivity)
    }

    /**
     * Activity+动态权限申请
     */
    open fun requestPermission() {
        // An empty list skips PermissionX and goes straight to permissionAllGranted.
        val permissionList = getRequestPermissionList()
        if (permissionList.isNotEmpty()) {
            // PermissionX shows the explain dialog after a denial that can still be asked again.
            // It shows the settings dialog when the system will no longer prompt. The request
            // callback decides between starting the page and closing it.
            PermissionX.init(this)
                .permissions(permissionList)
                .onExplainRequestReason { scope, list ->
                    scope.showRequestReasonDialog(
                        PermissionDialog(
                            this,
                            "权限申请",
                            "为了更好的为您提供服务，请允许我们所申请的权限！",
                            list
                        )
                    )
                }.onForwardToSettings { scope, list ->
                    val appName = packageManager.getApplicationInfo(packageName, 0)
                        .loadLabel(packageManager)
                        .toString()
                    // The app's label from the package manager and the denied permission groups
                    // are built into the text that tells the user where to enable them.
                    scope.showForwardToSettingsDialog(
                        PermissionDialog(
                            this,
                            titleText = "权限申请",
                            message = "为了更好的为您提供服务，请前往设置->应用->${appName}开启${formatDenyPermission(list)}权限！",
                            permissionList = list
                        )
                    )
                }
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        Logger.d("请求的权限都已经被允许！")
                        permissionAllGranted()
                    } else {
                        Toast.makeText(
                            this,
                            "很抱歉！因为您拒绝了我们申请的权限，我们暂时无法为您提供服务！",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Finishing here means initData and initListener never run for a denied
                        // request.
                        finish()
                    }
                }
        } else {
            permissionAllGranted()
            Logger.d("不需要申请权限或者权限列表获取为空！")
        }
    }

    /**
     * Maps denied permissions to group labels and lists each group at most once, in a fixed order.
     * For example, [CAMERA, ACCESS_FINE_LOCATION] gives "定位,相机" and [RECORD_AUDIO,
     * WRITE_EXTERNAL_STORAGE] gives "麦克风,存储". Permissions not listed in the when are ignored, so a
     * list of only those gives an empty string.
     */
    private fun formatDenyPermission(deniedList: List<String>): String {
        val stringBuilder = StringBuilder()
        var hasLocationDeny = false
        var hasPhoneDeny = false
        var hasCameraDeny = false
        var hasRecordDeny = false
        var hasStorageDeny = false
        deniedList.iterator().forEach { permission ->
            when (permission) {
                Manifest.permission.ACCESS_FINE_LOCATION -> hasLocationDeny = true

                Manifest.permission.ACCESS_COARSE_LOCATION -> hasLocationDeny = true

                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS -> hasLocationDeny = true

                Manifest.permission.ACCESS_BACKGROUND_LOCATION -> hasLocationDeny = true

                Manifest.permission.READ_PHONE_STATE -> hasPhoneDeny = true

                Manifest.permission.CAMERA -> hasCameraDeny = true

                Manifest.permission.RECORD_AUDIO -> hasRecordDeny = true

                Manifest.permission.READ_EXTERNAL_STORAGE -> hasStorageDeny = true

                Manifest.permission.WRITE_EXTERNAL_STORAGE -> hasStorageDeny = true
            }
        }
        // Labels follow this order, not the order of deniedList.
        if (hasLocationDeny) {
            stringBuilder.append("定位").append(",")
        }
        if (hasPhoneDeny) {
            stringBuilder.append("电话").append(",")
        }
        if (hasCameraDeny) {
            stringBuilder.append("相机").append(",")
        }
        if (hasRecordDeny) {
            stringBuilder.append("麦克风").append(",")
        }
        // Storage is always last and is appended without a comma. Otherwise the trailing comma
        // from the last label is removed, unless nothing was appended.
        if (hasStorageDeny) {
            stringBuilder.append("存储")
        } else if (stringBuilder.isNotEmpty()) {
            stringBuilder.deleteCharAt(stringBuilder.lastIndex)
        }
        return stringBuilder.toString()
    }

    /**
     * 权限申请成功后【初始化数据】操作
     */
    private fun permissionAllGranted() {
        // Reached either from the granted callback or from an empty permission list. The three
        // hooks run in this order.
        initData()
        initListener()

        afterPermissionAllGranted()
    }

    override fun showLoadingDialog() {
        // Skips showing the dialog while the activity is finishing.
        if (!isFinishing) {
            customLoadingDialog.showDialog(supportFragmentManager)
        }
    }

    override fun showLoadingDialog(fragmentManager: FragmentManager) {
        if (!isFinishing) {
            customLoadingDialog.showDialog(fragmentManager)
        }
    }

    override fun cancelLoadingDialog() {
        if (!isFinishing) {
            // Only dismisses a dialog that is attached and showing. executePendingTransactions
            // commits the dismissal right away, so the fragment manager is up to date before a
            // later show call.
            if (customLoadingDialog.isAdded && customLoadingDialog.isDialogShowing) {
                customLoadingDialog.dismissAllowingStateLoss()
                supportFragmentManager.executePendingTransactions()
            }
        }
    }

    /**
     * 作用域内只剩当前任务时才关闭Loading框
     */
    fun cancelLoadingWithScope() {
        // Counts the child jobs of lifecycleScope's Job, or uses 0 if there is none. The caller's
        // own coroutine counts as one. With two running it stays open, and the last one to call
        // (count 1) closes the dialog.
        val count = lifecycleScope.coroutineContext[Job.Key]?.children?.count() ?: 0
        if (count <= 1) {
            cancelLoadingDialog()
        }
    }

    override fun showTipsDialog(message: String) {
        // The other overloads fill in the default title "温馨提示" or an empty action.
        showTipsDialog(message, "温馨提示") { }
    }

    override fun showTipsDialog(message: String, title: String) {
        showTipsDialog(message, title) { }
    }

    override fun showTipsDialog(message: String, action: () -> Unit) {
        showTipsDialog(message, "温馨提示", action)
    }

    override fun showTipsDialog(message: String, title: String, action: () -> Unit) {
        // Created on the first call only. Later calls change just the message, so the title and
        // action from that first call stay in place.
        if (tipsDialog == null) {
            val dialog = MessageDialog()
            dialog.isCancelable = true
            dialog.setCancelOnTouchOutside(false)

            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.setButtonTexts("确定")
            dialog.setButtonListeners({
                dialog.dismissAllowingStateLoss()
                supportFragmentManager.executePendingTransactions()
                /* 点击确定的操作 */
                action()
            })
            tipsDialog = dialog
        }

        // If the dialog is already showing, this call's message is dropped and nothing is shown
        // again.
        if (tipsDialog?.isDialogShowing == false && !isFinishing) {
            tipsDialog?.setMessage(message)
            tipsDialog?.showDialog(supportFragmentManager)
        }
    }

    override fun showAlertDialog(message: String?, block: (View) -> Unit) {
        showAlertDialog(message, "温馨提示", block) { }
    }

    override fun showAlertDialog(message: String?, title: String, block: (View) -> Unit) {
        showAlertDialog(message, title, block) { }
    }

    override fun showAlertDialog(message: String?, confirmBlock: (View) -> Unit, cancelBlock: (View) -> Unit) {
        showAlertDialog(message, "温馨提示", confirmBlock, cancelBlock)
    }

    override fun showAlertDialog(
        message: String?,
        title: String,
        confirmBlock: (View) -> Unit,
        cancelBlock: (View) -> Unit
    ) {
        // Created once and cannot be cancelled by back or by an outside touch. A null message
        // falls back to a default retry text.
        if (retryDialog == null) {
            val dialog = MessageDialog()
            dialog.isCancelable = false
            dialog.setCancelOnTouchOutside(false)
            dialog.setTitle(title)
            dialog.setMessage(message ?: "哎呀，数据获取失败了，重新试试？")
            dialog.setButtonTexts("取消", "确定")
            dialog.setButtonListeners(
                {
                    // The caller's block runs before the dialog is dismissed. Pending transactions
                    // are executed only while the fragment manager is not destroyed.
                    cancelBlock.invoke(it)
                    dialog.dismissAllowingStateLoss()
                    if (!supportFragmentManager.isDestroyed) {
                        supportFragmentManager.executePendingTransactions()
                    }
                },
                {
                    confirmBlock.invoke(it)
                    dialog.dismissAllowingStateLoss()
                    if (!supportFragmentManager.isDestroyed) {
                        supportFragmentManager.executePendingTransactions()
                    }
                })
            retryDialog = dialog
        } else if (retryDialog!!.isDialogShowing) {
            // A dialog that is showing is dismissed before the reshow check below.
            retryDialog?.dismissAllowingStateLoss()
        }

        // Unlike the tips dialog, the listeners and message are bound again on each show, so the
        // latest confirm and cancel blocks run. The title still comes from the first call.
        if (retryDialog?.isDialogShowing == false && !isFinishing) {
            retryDialog?.let { mDialog ->
                mDialog.setButtonListeners(
                    { view ->
                        cancelBlock.invoke(view)
                        mDialog.dismissAllowingStateLoss()
                        if (!supportFragmentManager.isDestroyed) {
                            supportFragmentManager.executePendingTransactions()
                        }
                    },
                    { view ->
                        confirmBlock.invoke(view)
                        mDialog.dismissAllowingStateLoss()
                        if (!supportFragmentManager.isDestroyed) {
                            supportFragmentManager.executePendingTransactions()
                        }
                    })
                mDialog.setMessage(message ?: "哎呀，数据获取失败了，重新试试？")
                mDialog.showDialog(supportFragmentManager)
            }
        }
    }
}
