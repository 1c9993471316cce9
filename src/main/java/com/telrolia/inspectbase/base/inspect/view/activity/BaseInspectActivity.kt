/*
 * An abstract base activity for inspection screens. It reads the inspection's settings from the
 * launching intent and, before a new inspection starts, looks for unfinished ones. It also runs
 * the dialogs that resume, temporarily save or report an inspection. The presenter's answers come
 * back through the IBaseInspectView callbacks, which lead either to resumeInspect or to
 * prepareStartNewInspect. The fields todayUnfinishedInspect, currentInspect and
 * showTodayBeforeTaskFinished carry state between those callbacks and the dialogs. The sensor
 * observer, the wake lock and the two background services are set up with the screen and released
 * in onDestroy.
 */
package com.telrolia.inspectbase.base.inspect.view.activity

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.orhanobut.logger.Logger
import com.telrolia.dialog.MessageDialog
import com.telrolia.ecloudbase.event.EventData
import com.telrolia.inspectbase.base.BaseActivity
import com.telrolia.inspectbase.base.inspect.contract.BaseInspectContract
import com.telrolia.inspectbase.base.inspect.presenter.BaseInspectPresenter
import com.telrolia.inspectbase.data.StopOrTemporaryType
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.extension.destroyService
import com.telrolia.inspectbase.extension.launchService
import com.telrolia.inspectbase.service.InspectDeleteService
import com.telrolia.inspectbase.service.TrajectoryUploadService
import com.telrolia.inspectbase.util.AMapSensorHelper
import com.telrolia.inspectbase.util.InspectRelationParser
import com.telrolia.inspectbase.util.KeepBackRunHelper
import com.telrolia.inspectbase.util.LocationUtil
import com.telrolia.inspectbase.util.TrueTimeUtils
import com.telrolia.inspectbase.util.WakeLockUtil
import com.telrolia.util.AppUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * P is the presenter type. It must extend BaseInspectPresenter so the query, stop and
 * temporary-save calls below are available on presenter.
 */
abstract class BaseInspectActivity<P : BaseInspectPresenter<*, *>> : BaseActivity<P>(),
    BaseInspectContract.IBaseInspectView {

    //轨迹点收集控制
    protected var collectLocationPoint = true
    protected var justFirstLocationPoint = false

    /**
     * 巡查关联的数据
     */
     var relationData: String = ""
        /**
         * Filled from the "inspectRelation" extra. preGetIntentData also uses it to derive
         * taskName when no task name was passed.
         */
        protected set

    /**
     * 巡查任务名
     */
     protected var taskName: String = ""

    /**
     * 当前巡查
     */
    var currentInspect: Inspect? = null
        /**
         * Starts as the parcel from the intent. It is replaced by today's unfinished inspection
         * when the user chooses to continue it, and it is the target of every CURRENT stop or
         * temporary save.
         */
        protected set

    /**
     * 巡查类型CODE码
     */
    var inspectTypeCode: String = ""
        /**
         * Passed to both unfinished-inspection queries, so it must be set before
         * beforeStartInspectCheck runs.
         */
        protected set

    /**
     * Holds the result of today's unfinished-inspection query. It is cleared once that inspection
     * is resumed, stopped or saved. PREVIOUS actions do nothing while it is null.
     */
    protected var todayUnfinishedInspect: Inspect? = null

    /**
     * This class only passes it on, as the time value for CURRENT stop and temporary-save calls.
     */
    protected var pauseTime: Long = 0

    /**
     * Keeps the battery dialog to at most one showing per activity instance.
     */
    private var batteryDialogHadShown = false

    /**
     * Cancelling finishes the activity, because an inspection cannot go on without GPS. Confirming
     * opens the GPS settings, and onResume checks again when the user returns.
     */
    private val gpsTipsDialog: MessageDialog by lazy {
        MessageDialog().apply {
            isCancelable = true
            setCancelOnTouchOutside(false)
            setMessage("您必须打开GPS才能进行巡查，以记录准确的轨迹！")
                .setButtonTexts("取消", "确定").setButtonListeners(View.OnClickListener {
                    dismiss()
                    finish()
                }, View.OnClickListener {
                    AppUtil.openGpsSettings(this@BaseInspectActivity)
                    dismiss()
                })
        }
    }

    private val batteryIgnoreDialog: MessageDialog by lazy {
        MessageDialog().apply {
            isCancelable = true
            setCancelOnTouchOutside(false)
            setMessage("为了巡查能够在后台更好的工作，请允许忽略电池优化！")
                .setButtonTexts("取消", "确定").setButtonListeners(View.OnClickListener {
                    dismiss()
                }, View.OnClickListener {
                    dismiss()
                    // Ignoring battery optimizations can only be requested from API 23 on, so
                    // older devices just close the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        KeepBackRunHelper.requestIgnoreBatteryOptimizations()
                    }
                })
        }
    }

    /**
     * Created once by showStopOrTemporaryInspectDialog and reused for every later stop or save
     * prompt.
     */
    protected var stopOrTemporaryDialog: MessageDialog? = null
    /**
     * True only when the dialog was closed by one of its two buttons. The dismiss listener uses it
     * to tell a button choice from a user cancel.
     */
    protected var isStopOrTemporaryNormalCancel = false

    //是否结束今天之前未完成的任务
    protected var stopTodayBeforeUnfinishedInspect = true
    /**
     * Set to true when ending the inspections left over from earlier days succeeded.
     * showTipsByOrder uses it once and resets it.
     */
    protected var showTodayBeforeTaskFinished = false

    //手机传感器辅助类
    val aMapSensorHelper = AMapSensorHelper()

    override fun initData() {
        super.initData()
        // The observer is registered before the subclass hook, so the helper follows the lifecycle
        // before subclasses configure it.
        lifecycle.addObserver(aMapSensorHelper.sensorHelperObserver)
        initSensorHelper()
    }

    override fun initView() {
        super.initView()
        // Falls back to an empty code when the intent or the extra is missing.
        inspectTypeCode = intent?.extras?.getString("inspectType") ?: ""
        Logger.d("当前巡查类型code->$inspectTypeCode")
        //获取唤醒锁
        WakeLockUtil.acquireWakeLock()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopOrTemporaryDialog?.run {
            // State-loss dismissal is used because the activity's state may already be saved at
            // this point.
            if (isDialogShowing) dismissAllowingStateLoss()
        }
        if (gpsTipsDialog.isDialogShowing) gpsTipsDialog.dismissAllowingStateLoss()
        if (batteryIgnoreDialog.isDialogShowing) batteryIgnoreDialog.dismissAllowingStateLoss()
        destroyService(TrajectoryUploadService::class.java)
        destroyService(InspectDeleteService::class.java)
        lifecycle.removeObserver(aMapSensorHelper.sensorHelperObserver)
        //释放唤醒锁
        WakeLockUtil.releaseWakeLock()
    }

    override fun onResume() {
        super.onResume()
        //只有当巡查产生轨迹时才去检测是否打开GPS
        if (collectLocationPoint) {
            // This also catches the return from the GPS settings screen that gpsTipsDialog opens.
            presenter.isOpenGps()
        }
    }

    /**
     * 预加载数据
     */
    protected fun preGetIntentData() {
        currentInspect = intent?.extras?.getParcelable("inspectParcelable")
        relationData = intent?.extras?.getString("inspectRelation", "") ?: ""
        // Every flag has a default that applies when the extra is absent: points are collected,
        // and earlier unfinished inspections are ended.
        collectLocationPoint = intent?.getBooleanExtra("collectLocationPoint", true) ?: true
        justFirstLocationPoint = intent?.extras?.getBoolean("justFirstLocationPoint", false) ?: false
        stopTodayBeforeUnfinishedInspect =
            intent?.extras?.getBoolean("stopTodayBeforeUnfinishedInspect", true) ?: true
        taskName = intent?.extras?.getString("inspectTaskName", "") ?: ""
        if (TextUtils.isEmpty(taskName))
            // Falls back to a name parsed from relationData when no task name was passed.
            taskName = InspectRelationParser.getInspectName(relationData)
    }

    /**
     * 检查今天之前未完成的任务和今天的未完成任务。
     *
     */
    protected fun beforeStartInspectCheck() {
        showLoadingDialog()
        if (stopTodayBeforeUnfinishedInspect) {
            //先结束今天之前未完成的任务，再查询今天未完成的任务
            lifecycleScope.launch(Dispatchers.Main) {
                // Both calls run in one coroutine, in the order written. Today's result then
                // arrives through findTodayUnfinishedInspectSuccess.
                presenter.findTodayBeforeUnfinishedInspect(inspectTypeCode)
                presenter.findTodayUnfinishedInspect(inspectTypeCode)
            }
        } else {
            lifecycleScope.launch(Dispatchers.Main) {
                presenter.findTodayUnfinishedInspect(inspectTypeCode)
            }
        }
        // The services are started in both branches, whatever the query outcome.
        launchService(TrajectoryUploadService::class.java)
        launchService(InspectDeleteService::class.java)
    }

    /**
     * 巡查提示
     */
    private fun showTipsByOrder() {
        if (showTodayBeforeTaskFinished) {
            // When earlier inspections were ended automatically, the resume prompt waits until
            // this notice is closed. Resetting the flag means the notice appears only once.
            showTipsDialog("已为您自动结束今天之前未结束的巡查！") {
                todayUnfinishedInspect?.run { showToadyUnfinishedInspectActionDialog(this) }
            }
            showTodayBeforeTaskFinished = false
        } else {
            todayUnfinishedInspect?.run { showToadyUnfinishedInspectActionDialog(this) }
        }
    }

    abstract fun initSensorHelper()

    abstract fun pauseOrResumeInspect()

    abstract fun resumeInspect()

    abstract fun prepareStartNewInspect()

    override fun findTodayUnfinishedInspectSuccess(inspect: Inspect?) {
        Logger.d("查询今天之内未结束的任务:$inspect")
        todayUnfinishedInspect = inspect
        // With a match, the user decides through the resume prompt. With none, only the notice (if
        // any) is shown and a new inspection is prepared at once.
        if (inspect != null) {
            cancelLoadingDialog()
            showTipsByOrder()
        } else {
            Logger.d("今天内没有未结束的任务")
            showTipsByOrder()
            prepareStartNewInspect()
        }
    }

    /**
     * 展示未结束的巡查操作对话框
     *
     * @param inspect  上次任务
     */
    private fun showToadyUnfinishedInspectActionDialog(inspect: Inspect) {
        val historyTaskName = inspect.taskName
        val currentTaskName = taskName
        var message = "检测到您有暂未结束的巡查任务，是否继续上次巡查?"
        val difName = !TextUtils.isEmpty(historyTaskName) && !TextUtils.isEmpty(currentTaskName)
        // Example: a saved task "A" and a current task "B" give the message that names "A". If
        // either name is empty or both are equal, the generic message stays.
        if (difName && historyTaskName != currentTaskName) {
            message = "检测到您有一个${historyTaskName}的暂未结束的巡查任务，是否继续上次${historyTaskName}的巡查？"
        }
        showAlertDialog(message, {
            Logger.d("继续上次巡查")
            taskName = inspect.taskName ?: ""
            todayUnfinishedInspect = null
            currentInspect = inspect
            resumeInspect()
        }, {
            Logger.d("选择取消继续巡查")
            // The PREVIOUS prompt cannot be cancelled, so the user must save or report the old
            // inspection before moving on.
            showStopOrTemporaryInspectDialog(
                StopOrTemporaryType.PREVIOUS, "请选择上次巡查的结束操作", false
            )
        })
    }

    /**
     * 巡查操作对话框。用于：完成上次巡查；暂存/上报当前巡查。
     */
    protected fun showStopOrTemporaryInspectDialog(
        type: StopOrTemporaryType, message: String?, cancelAble: Boolean
    ) {
        // Reset before showing, so that any dismissal not caused by a button counts as a user
        // cancel.
        isStopOrTemporaryNormalCancel = false
        val dialog = stopOrTemporaryDialog ?: MessageDialog().apply {
            // Title and button texts are set only when the dialog is first created. Message and
            // cancelability are refreshed on every call.
            setButtonTexts("暂存", "上报")
            setTitle("温馨提示")
            stopOrTemporaryDialog = this
        }
        dialog.apply {
            setMessage(message ?: "是否现在提交巡查任务？")
            isCancelable = cancelAble
            setCancelOnTouchOutside(cancelAble)
            setButtonListeners({
                Logger.d("选择暂存")
                showLoadingDialog()
                isStopOrTemporaryNormalCancel = true
                dismissAllowingStateLoss()
                this@BaseInspectActivity.lifecycleScope.launch(Dispatchers.Main) {
                    // A CURRENT save uses pauseTime. A PREVIOUS save uses the current true time as
                    // the end time.
                    if (type == StopOrTemporaryType.CURRENT) {
                        currentInspect?.let {
                            presenter.temporaryInspect(
                                it, type, pauseTime, LocationUtil.getNowLocationPoint()
                            )
                        }
                    } else if (type == StopOrTemporaryType.PREVIOUS) {
                        todayUnfinishedInspect?.let {
                            presenter.temporaryInspect(
                                it, type, TrueTimeUtils.getNowTimeMillis(),
                                LocationUtil.getNowLocationPoint()
                            )
                        }
                    }
                }
            }, {
                Logger.d("选择结束")
                showLoadingDialog()
                isStopOrTemporaryNormalCancel = true
                dismissAllowingStateLoss()
                this@BaseInspectActivity.lifecycleScope.launch(Dispatchers.Main) {
                    if (type == StopOrTemporaryType.CURRENT) {
                        currentInspect?.let {
                            presenter.stopInspect(
                                it, type, pauseTime, LocationUtil.getNowLocationPoint()
                            )
                        }
                    } else if (type == StopOrTemporaryType.PREVIOUS) {
                        todayUnfinishedInspect?.let {
                            presenter.stopInspect(
                                it, type, TrueTimeUtils.getNowTimeMillis(),
                                LocationUtil.getNowLocationPoint()
                            )
                        }
                    }
                }
            })
            setOnDismissListener {
                // A user cancel is only possible when cancelAble is true. In that case the
                // inspection is handed back to pauseOrResumeInspect.
                if (!isStopOrTemporaryNormalCancel) {
                    Logger.d("用户自己取消的对话框，恢复巡查")
                    pauseOrResumeInspect()
                }
            }
            stopOrTemporaryDialog = dialog
            showDialog(supportFragmentManager)
        }
    }

    override fun stopCurrentInspectFailed(inspect: Inspect) {
        cancelLoadingDialog()
        Logger.d("巡查任务上报失败!")
        // Reopens the prompt as cancelable, so the user can retry, save temporarily or go back to
        // the inspection.
        showStopOrTemporaryInspectDialog(
            StopOrTemporaryType.CURRENT, "上报失败，请重试或者先将巡查暂存！", true
        )
    }

    override fun stopCurrentInspectSuccess(inspect: Inspect) {
        cancelLoadingDialog()
        Toast.makeText(applicationContext, "上报成功！", Toast.LENGTH_SHORT).show()
        // A sticky event, so that screens created later still receive the status refresh.
        EventData.postSticky(EventData("InspectStatusRefresh"))
        finish()
    }

    override fun stopPreviousInspectFailed(inspect: Inspect) {
        // When reporting the previous inspection fails, it is saved temporarily instead. Success
        // then continues through temporaryPreviousInspectSuccess.
        lifecycleScope.launch(Dispatchers.Main) {
            todayUnfinishedInspect?.let {
                presenter.temporaryInspect(
                    it, StopOrTemporaryType.PREVIOUS, TrueTimeUtils.getNowTimeMillis(),
                    LocationUtil.getNowLocationPoint()
                )
            }
        }
    }

    override fun stopPreviousInspectSuccess(inspect: Inspect) {
        todayUnfinishedInspect = null
        // The previous inspection is settled, so the new one can be prepared.
        prepareStartNewInspect()
    }

    override fun stopToadyBeforeUnfinishedInspectFailed() {
        // No notice is shown before the resume prompt in this case.
        showTodayBeforeTaskFinished = false
        Logger.d("结束今天之前未结束的任务失败！")
    }

    override fun stopTodayBeforeUnfinishedInspectSuccess() {
        showTodayBeforeTaskFinished = true
        Logger.d("结束今天之前未结束的任务成功！")
    }

    override fun temporaryCurrentInspectSuccess(inspect: Inspect) {
        cancelLoadingDialog()
        Toast.makeText(applicationContext, "暂存成功！", Toast.LENGTH_SHORT).show()
        EventData.postSticky(EventData("InspectStatusRefresh"))
        finish()
    }

    override fun temporaryPreviousInspectSuccess(inspect: Inspect) {
        cancelLoadingDialog()
        todayUnfinishedInspect = null
        prepareStartNewInspect()
    }

    override fun showBatteryOptimizationTipsDialog() {
        // Shown only while the activity is not finishing, not already visible, and not shown
        // before.
        if (!isFinishing && !batteryIgnoreDialog.isDialogShowing && !batteryDialogHadShown) {
            batteryIgnoreDialog.showDialog(supportFragmentManager)
            batteryDialogHadShown = true
        }
    }

    override fun showGpsTipDialog() {
        // Unlike the battery dialog, this one may appear again on every resume while GPS stays
        // off.
        if (!isFinishing && !gpsTipsDialog.isDialogShowing) {
            gpsTipsDialog.showDialog(supportFragmentManager)
        }
    }

}
