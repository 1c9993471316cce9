/*
 * Runs a map-based inspection screen: it loads a page config, reads launch extras, listens for
 * location fixes and then starts a new inspection or resumes a stored one through presenter calls
 * and their success and failure callbacks. Setup begins with getInspectPageConfig in initView; its
 * success sets up the map type, bottom buttons and top bar, then dispatches on the launch mode.
 * The first valid fix from LocationListener decides whether to request a start or fetch task
 * points, and setInspectStatusToAlreadyStarted finally switches to INSPECTING. From then on each
 * fix is saved, appended to locationPointList and drawn as a polyline, while distance and duration
 * callbacks write back to the Inspect record. The three nested listeners reach the activity only
 * through weak references and touch its private state directly.
 */
package com.telrolia.inspectpage.view.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.telrolia.ecloudbase.event.EventData
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.adapter.TaskPointItemGroupAdapter
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.base.inspect.view.activity.BaseInspectActivity
import com.telrolia.inspectbase.data.InspectKeyPointDataWrapper
import com.telrolia.inspectbase.data.InspectLaunchMode
import com.telrolia.inspectbase.data.InspectLineAndKeyPointDataWrapper
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.MapType
import com.telrolia.inspectbase.data.StopOrTemporaryType
import com.telrolia.inspectbase.data.TopBarShowType
import com.telrolia.inspectbase.data.config.InspectPageConfig
import com.telrolia.inspectbase.data.wrapper.TaskPointItemData
import com.telrolia.inspectbase.data.wrapper.TaskPointShowWrapper
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.database.entity.Issue
import com.telrolia.inspectbase.extension.launchActivity
import com.telrolia.inspectbase.service.LocationService
import com.telrolia.inspectbase.util.ECloudConfig
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.LocationUtil
import com.telrolia.inspectbase.util.TrueTimeUtils
import com.telrolia.inspectbase.widget.RotateMarker
import com.telrolia.inspectpage.R
import com.telrolia.inspectpage.constant.InspectStatus
import com.telrolia.inspectpage.constant.StartInspectWay
import com.telrolia.inspectpage.contract.InspectContract
import com.telrolia.inspectpage.data.BottomAction
import com.telrolia.inspectpage.databinding.ActivityInspectBinding
import com.telrolia.inspectpage.presenter.InspectPresenter
import com.telrolia.inspectpage.widget.BottomSheetView
import com.telrolia.inspectpage.widget.InfoDialog
import com.telrolia.issueupload.item.data.wrapper.IssueUploadResultWrapper
import com.telrolia.issueupload.item.data.wrapper.TransferValue
import com.telrolia.issueupload.item.data.wrapper.TransferValueWrapper
import com.telrolia.issueupload.view.activity.IssueRecordActivity
import com.telrolia.issueupload.view.activity.IssueUploadActivity
import com.telrolia.widget.view.AlphaButton

import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 巡查页面
 */
@Route(path = "/inspect/project/page")
open class ProjectInspectActivity : BaseInspectActivity<InspectPresenter>(), InspectContract.IInspectView {
    /**
     * Created on the first drawTrajectoryLine call that has points; later calls only replace its
     * point list.
     */
    private var polyline: Polyline? = null
    /**
     * Assigned in bindLayout; every other member reads views through it, so nothing may touch it
     * before bindLayout has run.
     */
    private lateinit var binding: ActivityInspectBinding

    private var inspectLineAndKeyPoint: InspectLineAndKeyPointDataWrapper? = null

    /**
     * 启动模式
     */
    private var launchModeCode = InspectLaunchMode.DIRECTLY_LAUNCH.mode

    /**
     * 页面第一个定位点数据
     */
    private var pageFirstLocationPoint: ValidAMapLocation? = null

    /**
     * 定位点全局监听
     */
    private val locationListener = LocationListener(this)

    /**
     * 底部按钮点击监听器
     */
    private val bottomBtnClickListener = BottomBtnClickListener(this)

    /**
     * 任务项点击监听器
     */
    private val taskItemClickListener = TaskItemClickListener(this)

    /**
     * 当前巡查的开始方式，默认新巡查
     */
    private var currentInspectStartWay = StartInspectWay.NEW_INSPECT

    /**
     * 当前定位点失败次数
     */
    private var locationPointFailedCount = 0

    /**
     * 页面是否正在暂停状态
     */
    private var isPausing = false

    /**
     * 当前的巡查状态
     */
    private var currentInspectStatus = InspectStatus.PREPARE

    /**
     * 页面的页面配置属性
     */
    private lateinit var pageConfig: InspectPageConfig

    /**
     * 是否开始收集定位点
     */
    private var startCollectionLocationPoint = false

    /**
     * 立即开始巡查
     */
    private var startInspectRightNow = false

    /**
     * 任务点集合，给页面的集合使用
     */
    private var taskPointShowWrapper: TaskPointShowWrapper? = null

    /**
     * 轨迹线点集合
     */
    val locationPointList = mutableListOf<LatLng>()

    /**
     * 轨迹的起始点坐标
     */
    private var trajectoryStartMarker: Marker? = null

    /**
     * 上次巡查轨迹的最后一个点
     */
    private var lastTrajectoryFinalPoint: LatLng? = null

    /**
     * 当前点击执行任务
     */
    private var nowClickTask: TaskPointItemData? = null
    /**
     * Index of the task row opened for issue upload, paired with nowClickTask; -1 until a row is
     * clicked, and dealIssueResult uses it to refresh only that row.
     */
    private var nowClickTaskPosition = -1

    /**
     * 消息弹出窗
     */
    private val infoWindow by lazy {
        // Built on the first click on a key-point marker and reused for every later one.
        InfoDialog(this)
    }

    /**
     * 页面标题名称，由页面配置文件决定
     */
    private var pageTitleName = "巡查准备"

    /**
     * 最新的定位经纬度点
     */
    private var nowLocationLatLng: LatLng? = null

    /**
     * 地图实例对象
     */
    private lateinit var map: AMap

    /**
     * 地图旋转标记
     */
    private val rotateMarker = RotateMarker()

    /**
     * 绑定布局视图
     */
    override fun bindLayout(): ConstraintLayout {
        // Inflates the view binding and hands its root to the base class as the content view.
        binding = ActivityInspectBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setPresenter(): InspectPresenter {
        // The presenter gets this activity as its view and reports results back through the
        // InspectContract callbacks below.
        return InspectPresenter(this)
    }

    /**
     * Holds the activity through a WeakReference, so a registration kept by the location service
     * does not hold the activity alive; each callback returns early once the activity is gone.
     */
    class LocationListener(inspectActivity: ProjectInspectActivity) :
        LocationService.LocationPointListener {

        private val weakInspectActivity = WeakReference(inspectActivity)

        /**
         * Any delivered point, valid or not, ends a run of failures. Valid points move the camera
         * and marker and are collected while an inspection is running. Invalid points are only
         * persisted.
         */
        override fun onGetLocationPoint(validAMapLocation: ValidAMapLocation) {
            val inspectActivity = weakInspectActivity.get() ?: return
            // Reset here so the failure limit in onGetLocationPointFailed counts only consecutive
            // failures.
            inspectActivity.locationPointFailedCount = 0
            if (validAMapLocation.isValid) {
                val mapLocationPoint = ECloudConfig.validAMapLocationToLatLng(validAMapLocation)
                inspectActivity.nowLocationLatLng = mapLocationPoint
                Logger.d("巡查页面获取到定位点:$mapLocationPoint")
                // pageFirstLocationPoint is cleared in initAfterGetConfig and onDestroy, so the
                // first valid fix after setup is the one that triggers dealFirstLocationPoint and
                // the start-or-resume decision.
                if (inspectActivity.pageFirstLocationPoint == null) {
                    inspectActivity.pageFirstLocationPoint = validAMapLocation
                    // 处理第一个定位点
                    inspectActivity.dealFirstLocationPoint()
                    // When justFirstLocationPoint is set, the listener is removed right after the
                    // first fix, so no trajectory is collected on this page.
                    if (inspectActivity.justFirstLocationPoint) {
                        // 只需要第一个定位点，关闭定位监听
                        LocationUtil.stopService(inspectActivity.locationListener)
                    }

                    // 首个定位点，将镜头直接移动到此位置
                    inspectActivity.aMapSensorHelper.moveMapCamera(
                        mapLocationPoint,
                        17.1f
                    )
                } else {
                    // 保证每次定位点都在中心点
                    inspectActivity.aMapSensorHelper.moveMapCamera(mapLocationPoint)
                }

                // Collection runs once setInspectStatusToAlreadyStarted has set the flag, or from
                // the first fix when the page was opened with startInspectRightNow.
                if (inspectActivity.startCollectionLocationPoint || inspectActivity.startInspectRightNow) {
                    // Saving needs a database id, so fixes that arrive before the start request
                    // returns are not saved. They are still added to the list and drawn below.
                    inspectActivity.currentInspect?.let {
                        inspectActivity.lifecycleScope.launch(Dispatchers.Main) {
                            inspectActivity.presenter.saveLocationPoint(it.id, validAMapLocation)
                        }
                    }

                    // The whole list is passed to drawTrajectoryLine and getDistance, so the line
                    // and the mileage are rebuilt from every collected point on each fix, not only
                    // from the newest one.
                    inspectActivity.locationPointList.add(mapLocationPoint)
                    // 画轨迹线
                    inspectActivity.drawTrajectoryLine()

                    // 更新里程数据
                    inspectActivity.lifecycleScope.launch(Dispatchers.Main) {
                        inspectActivity.presenter.getDistance(inspectActivity.locationPointList)
                    }
                    Logger.d("保存定位点并更新相关状态完成${inspectActivity.locationPointList.size}")
                }

                // The position marker and the GPS indicator are updated for every valid fix,
                // whether or not points are being collected.
                inspectActivity.drawMarker(mapLocationPoint)

                inspectActivity.updateGpsAccuracy(validAMapLocation)
            } else {
                // 定位点无效也进行保存
                if (inspectActivity.startCollectionLocationPoint || inspectActivity.startInspectRightNow) {
                    // Invalid points are stored for the inspection but never added to
                    // locationPointList, so they affect neither the drawn line nor the distance.
                    inspectActivity.currentInspect?.let {
                        inspectActivity.lifecycleScope.launch(Dispatchers.Main) {
                            inspectActivity.presenter.saveLocationPoint(it.id, validAMapLocation)
                        }
                    }
                }
            }
        }

        /**
         * Only the four listed error codes count toward the failure limit; other codes are
         * ignored. On the third counted failure with no delivered point in between, the loading
         * dialog closes, collection is resumed for the listener and the service is stopped, which
         * is the same order onDestroy uses. A tip dialog is then shown.
         */
        override fun onGetLocationPointFailed(validAMapLocation: ValidAMapLocation) {
            if (validAMapLocation.data.errorCode == 4 ||
                validAMapLocation.data.errorCode == 13 ||
                validAMapLocation.data.errorCode == 14 ||
                validAMapLocation.data.errorCode == 18
            ) {
                // 弹出网络连接异常，关闭定位采集，防止无限弹窗
                weakInspectActivity.get()?.let {
                    // The counter is reset only in onGetLocationPoint. After the service has been
                    // stopped here, it stays at its value until a point is delivered again.
                    it.locationPointFailedCount++
                    if (it.locationPointFailedCount >= 3) {
                        it.cancelLoadingDialog()
                        LocationUtil.resumeCollectForListener(it.locationListener)
                        // 停止定位采集任务
                        LocationUtil.stopService(it.locationListener)
                        it.showTipsDialog("当前网络连接异常，暂时无法获取定位信息！") { }
                    }
                }
            }
        }
    }

    /**
     * 处理第一个定位点
     */
    private fun dealFirstLocationPoint() {
        // Called once per setup by LocationListener, after pageFirstLocationPoint has been set, so
        // the start request below always has a location to send.
        Logger.d("处理页面获取到的第一个定位点${pageFirstLocationPoint}")
        whetherStartNewInspectOrNot()
    }

    /**
     * 是否要开始一个新的巡查
     */
    private fun whetherStartNewInspectOrNot() {
        // NEW_INSPECT with startInspectRightNow requests the start at once. Plain NEW_INSPECT
        // fetches task points first, because currentInspect is still null. RESUME_INSPECT fetches
        // task points for the existing record. Any other start way does nothing.
        when (currentInspectStartWay) {
            StartInspectWay.NEW_INSPECT -> {
                Logger.d("开始新的巡查逻辑")
                if (startInspectRightNow) {
                    requestStartInspect()
                } else {
                    requestTaskPointOrDirectlyStart()
                }
            }
            StartInspectWay.RESUME_INSPECT -> {
                Logger.d("继续巡查逻辑")
                // 获取巡查任务
                requestTaskPointOrDirectlyStart()
            }
            else -> {
            }
        }
    }

    /**
     * 请求开始新的巡查
     */
    private fun requestStartInspect() {
        // Does nothing when pageFirstLocationPoint is null. The result comes back through
        // requestStartInspectSuccess, or through whatever failure callback the presenter uses.
        lifecycleScope.launch(Dispatchers.Main) {
            pageFirstLocationPoint?.let {
                presenter.requestStartNewInspect(inspectTypeCode, taskName, relationData, it)
            }
        }
    }

    /**
     * 绘制当前位置标记
     */
    private fun drawMarker(latLng: LatLng) {
        // The rotating marker is created once on the first fix and handed to the sensor helper,
        // which can then turn it; after that only its position changes.
        if (rotateMarker.marker != null) {
            rotateMarker.updatePosition(latLng)
        } else {
            rotateMarker.create(map, latLng)
            rotateMarker.marker?.let {
                aMapSensorHelper.setMarker(it)
            }
        }
    }

    /**
     * Dispatches on the String tag that addBottomBtn puts on each button; a view without a String
     * tag is ignored. Any tag other than start, stop or pause opens the issue upload route with
     * the common report code.
     */
    class BottomBtnClickListener(inspectActivity: ProjectInspectActivity) :
        View.OnClickListener {

        private val weakInspectActivity = WeakReference(inspectActivity)
        override fun onClick(view: View?) {
            val inspectActivity = weakInspectActivity.get() ?: return
            val action = (view?.tag as? String) ?: return
            when (action) {
                // The buttons switch to their started layout before the request returns. The start
                // location is replaced with the service's latest point, so the trajectory begins
                // where the user pressed start, not at the page's first fix.
                BottomAction.ACTION_START.action -> {
                    Logger.d("开始巡查按钮点击")
                    inspectActivity.showLoadingDialog()
                    // 开始巡查
                    inspectActivity.setBottomBtnToAlreadyStart()
                    inspectActivity.pageFirstLocationPoint = LocationUtil.getNowLocationPoint()
                    inspectActivity.requestStartInspect()
                }
                BottomAction.ACTION_STOP.action -> {
                    Logger.d("结束巡查按钮点击")
                    // 结束巡查
                    inspectActivity.stopInspectAction()
                }
                BottomAction.ACTION_PAUSE.action -> {
                    Logger.d("暂停按钮点击")
                    // 暂停、继续巡查
                    inspectActivity.pauseOrResumeInspect()
                }
                else -> {
                    Logger.d("路由跳转按钮点击")
                    // 路由跳转
                    val bundle = bundleOf(
                        "inspectParcelable" to inspectActivity.currentInspect,
                        "issuePageConfigCode" to IssueReportCode.COMMON_REPORT_CODE,
                        "inspectType" to inspectActivity.inspectTypeCode
                    )
                    // Navigating with ISSUE_UPLOAD_RESULT_REQUEST_CODE sends the upload result to
                    // onActivityResult and dealIssueResult, the same as a task-item upload.
                    ARouter.getInstance().build("/issue/upload")
                        .with(bundle)
                        .navigation(inspectActivity, ISSUE_UPLOAD_RESULT_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * Task items open issue upload only while the status is INSPECTING; a paused or
     * not-yet-started inspection shows a tip instead. The clicked item and its position are stored
     * so the returned result can be written back into that row.
     */
    class TaskItemClickListener(inspectActivity: ProjectInspectActivity) :
        TaskPointItemGroupAdapter.ITaskPointItemClickListener {
        private val weakInspectActivity = WeakReference(inspectActivity)

        override fun onTaskPointItemClick(taskPointItemData: TaskPointItemData, position: Int) {
            val inspectActivity = weakInspectActivity.get() ?: return
            if (inspectActivity.currentInspectStatus == InspectStatus.INSPECTING) {
                // A missing group id or name becomes an empty string, so TransferValue always gets
                // non-null values; the item's id and name are passed as they are.
                val bundle = bundleOf(
                    "transferValue" to TransferValueWrapper(
                        TransferValue(
                            taskPointItemData.groupId ?: "",
                            taskPointItemData.groupName ?: ""
                        ),
                        TransferValue(
                            taskPointItemData.id,
                            taskPointItemData.name
                        )
                    ),
                    "inspectParcelable" to inspectActivity.currentInspect,
                    "bindIssueParcelable" to taskPointItemData.bindIssue,
                    "inspectType" to inspectActivity.inspectTypeCode,
                    "issuePageConfigCode" to IssueReportCode.TASK_POINT_ITEM
                )
                val intent = Intent(inspectActivity, IssueUploadActivity::class.java)
                intent.putExtras(bundle)
                inspectActivity.startActivityForResult(
                    intent,
                    ISSUE_UPLOAD_RESULT_REQUEST_CODE
                )
                // Stored after launching; dealIssueResult reads these two fields when the result
                // arrives.
                inspectActivity.nowClickTaskPosition = position
                inspectActivity.nowClickTask = taskPointItemData
            } else {
                inspectActivity.showTipsDialog("请先开始或者继续巡查！")
            }
        }
    }

    /**
     * Fragment messages are not handled on this page.
     */
    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {
    }

    /**
     * 处理问题上报页面返回
     */
    protected open fun dealIssueResult(data: Intent?) {
        // 有实际的新增问题
        val issueUploadResultWrapper =
            data?.getParcelableExtra<IssueUploadResultWrapper>("issueUploadResult")
        // Without a result wrapper, for example when the upload page returned OK but no issue was
        // added, nothing changes. nowClickTask is not cleared afterwards, so a later result with
        // no new click would update the same item again.
        if (issueUploadResultWrapper != null) {
            nowClickTask?.apply {
                bindIssue = issueUploadResultWrapper.getIssue()
                status = issueUploadResultWrapper.getState()
                binding.bsv.updateTaskPoint(nowClickTaskPosition)
            }
        }
    }

    /**
     * Seven permissions are always requested. Exactly one more is added: WRITE_EXTERNAL_STORAGE
     * below Android Q, or ACCESS_BACKGROUND_LOCATION on Q and above, since the second condition is
     * the negation of the first.
     */
    override fun getRequestPermissionList(): MutableList<String> {
        val permissions = mutableListOf(
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.CHANGE_WIFI_STATE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"
        )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 后台定位权限
            permissions.add("android.permission.ACCESS_BACKGROUND_LOCATION")
        }
        return permissions
    }

    override fun beforeSetContent() {
        super.beforeSetContent()
        // Keeps the display awake for the whole time this window is shown, so tracking is not
        // interrupted by the screen timing out.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun initData() {
        super.initData()
    }

    override fun initSensorHelper() {
        // map is lateinit, so this must run after initMap has assigned it; the helper receives
        // only a weak reference to the map.
        aMapSensorHelper.init(WeakReference(map))
        // Mode 1 is the starting mode, matching marker type 1 and the common-type icon.
        aMapSensorHelper.setMode(1)
    }

    override fun initListener() {
        super.initListener()

        // 普通模式
        binding.ivDoLocation.setOnClickListener {
            // The locate button always returns to mode 1, whatever the current mode is.
            binding.ivLocationType.setImageResource(R.mipmap.icon_map_type_common)
            rotateMarker.setMarkerType(1)
            aMapSensorHelper.setMode(1)
        }

        // 动态模式
        binding.ivLocationType.setOnClickListener {
            // Toggles between modes 1 and 2, keeping the icon, marker type and helper mode in
            // step; any other mode is left as it is.
            when (aMapSensorHelper.getMode()) {
                1 -> {
                    binding.ivLocationType.setImageResource(R.mipmap.icon_map_type_follow)
                    rotateMarker.setMarkerType(2)
                    aMapSensorHelper.setMode(2)
                }
                2 -> {
                    binding.ivLocationType.setImageResource(R.mipmap.icon_map_type_common)
                    rotateMarker.setMarkerType(1)
                    aMapSensorHelper.setMode(1)
                }
                else -> {}
            }
        }

        // 地图类型切换
        binding.ivChangeMap.setOnClickListener {
            // Toggles only between satellite and normal; setMapType also saves the choice for this
            // inspect type.
            if (map.mapType == AMap.MAP_TYPE_SATELLITE) {
                setMapType(MapType.COMMON.type)
            } else {
                setMapType(MapType.SATELLITE.type)
            }
        }

        binding.root.findViewById<View>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        // 底部布局滑动监听
        binding.bsv.setBottomSheetDragListener(object : BottomSheetView.BottomSheetSlideListener {
            // Maps the sheet's slide offset to the background alpha, for example offset 0.5 gives
            // (0.5*255).toInt() = 127, a half-opaque white; offset 0 leaves it fully transparent.
            override fun onBottomSheetSlide(offset: Float) {
                val alpha = (offset * 255).toInt()
                val color = Color.argb(alpha, 255, 255, 255)
                binding.bsvOuterRoot.setBackgroundColor(color)
            }
        })

        // 任务项的点击监听
        binding.bsv.setTaskItemClickListener(taskItemClickListener)
    }

    override fun initView() {
        super.initView()
        // The config arrives asynchronously; getInspectPageConfigSuccess or
        // getInspectPageConfigFailed continues the setup, so the title keeps its default until
        // then.
        lifecycleScope.launch(Dispatchers.Main) {
            presenter.getInspectPageConfig(inspectTypeCode)
        }
        binding.root.findViewById<TextView>(R.id.tvTitle).text = pageTitleName
        // Runs after the title is set; initSensorHelper and every map call need the map that
        // initMap assigns.
        initMap()
    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        // The MapView is created with no saved state; onDestroy below makes the matching onDestroy
        // call.
        binding.mapView.onCreate(null)
        map = binding.mapView.map
        val uiSettings = map.uiSettings
        if (uiSettings != null) {
            uiSettings.zoomPosition = 1
            uiSettings.isScaleControlsEnabled = true // 设置比例尺显示
            uiSettings.isZoomControlsEnabled = false // 关闭缩放按钮显示
            uiSettings.isRotateGesturesEnabled = false
            uiSettings.isTiltGesturesEnabled = false
        }
        // Key-point markers show their HTML detail as plain text and return true, which consumes
        // the click. Issue markers open the upload page read-only with a report code that depends
        // on the issue's type and return false. Any other marker returns false.
        map.setOnMarkerClickListener {
            if (it.`object` is InspectKeyPointDataWrapper) {
                val keyOrMsgPoint = it.`object` as InspectKeyPointDataWrapper
                infoWindow.show(
                    HtmlCompat.fromHtml(
                        keyOrMsgPoint.detailContent,
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    ).toString()
                )
                // Returning true consumes the click, so the map's default marker handling does not
                // run.
                return@setOnMarkerClickListener true
            } else if (it.`object` is Issue) {
                val issue = it.`object` as Issue
                val bundle = bundleOf(
                    "inspectParcelable" to currentInspect,
                    "bindIssueParcelable" to issue,
                    "issueJustForWatch" to true,
                    "inspectType" to inspectTypeCode,
                    "issuePageConfigCode" to presenter.getIssueReportCode(
                        issue.reportType
                    )
                )
                ARouter.getInstance().build("/issue/upload")
                    .with(bundle).navigation()
                // Returns false after navigating, so the map still applies its default handling
                // for this marker.
                return@setOnMarkerClickListener false
            }
            return@setOnMarkerClickListener false
        }
    }

    /**
     * Runs on every return to the page, including after issue upload, so the issue count is
     * refreshed. isPausing is cleared, which lets updateInspectDuration write to the screen again.
     */
    override fun onResume() {
        super.onResume()
        // 检查GPS信号问题
        presenter.isOpenGps()

        currentInspect?.let {
            lifecycleScope.launch(Dispatchers.Main) {
                // 获取问题数量
                presenter.getIssueCount(it)
            }
        }
        isPausing = false
    }

    /**
     * Only a successful result for the issue-upload request code goes to dealIssueResult. Every
     * other result, including a cancelled upload, goes to dealOtherActivityResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == ISSUE_UPLOAD_RESULT_REQUEST_CODE) {
            // 处理问题上报页面结果
            dealIssueResult(data)
            return
        }
        dealOtherActivityResult(requestCode, resultCode, data)
    }

    /**
     * Empty here; subclasses override it to handle their own request codes.
     */
    protected open fun dealOtherActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    }

    /**
     * 页面配置获取成功后的初始化
     */
    private fun initAfterGetConfig() {
        // Cleared so the next delivered valid fix counts as the first one and drives the
        // start-or-resume flow again.
        pageFirstLocationPoint = null
        // 显示巡查加载界面
        showLoadingDialog()
        // Must run before dealLaunchMode, which branches on the launchModeCode and
        // startInspectRightNow values read here.
        getIntentData()
        // 处理意图数据
        dealLaunchMode()
        // Posted so it runs after layout, when the sheet's top and the map width are measured. The
        // center goes to half the width and half the sheet content's top, for example width 1080
        // and top 1400 give (540, 700), which keeps the location above the sheet.
        binding.mapView.post {
            // 获取bsv高度，设置地图中心点的高度值
            val bsvHeight = binding.bsv.findViewById<CoordinatorLayout>(R.id.bsvRoot)
                .findViewById<LinearLayout>(R.id.bsvContentRoot).top / 2
            map.setPointToCenter(binding.mapView.width / 2, bsvHeight)
        }
    }

    /**
     * 处理意图信息
     */
    private fun dealLaunchMode() {
        // Direct launch runs the base class's beforeStartInspectCheck, and the actual start
        // happens later on the first fix. Home launch resumes when an inspection is already
        // present and starts a new one otherwise. Any other mode code does nothing.
        Logger.d("处理intent数据")
        binding.bsv.updateTaskName(taskName)
        if (launchModeCode == InspectLaunchMode.DIRECTLY_LAUNCH.mode) {
            Logger.d("直接启动方式")
            beforeStartInspectCheck()
            // 在处理第一个定位点进行处理开始巡查等实际的业务
        } else if (launchModeCode == InspectLaunchMode.HOME_LAUNCH.mode) {
            Logger.d("首页跳转方式")
            if (currentInspect != null) {
                // 有正在进行中的巡查，处理继续巡查等逻辑
                resumeInspect()
            } else {
                // 直接开始巡查逻辑
                prepareStartNewInspect()
            }
        }
    }

    /**
     * 获取意图信息
     */
    private fun getIntentData() {
        // 获取意图数据
        preGetIntentData()
        // The fallback applies only when there are no extras at all. When extras exist but lack
        // the key, Bundle.getInt returns 0.
        launchModeCode =
            intent.extras?.getInt("inspectLaunchMode") ?: InspectLaunchMode.DIRECTLY_LAUNCH.mode
        startInspectRightNow =
            intent.extras?.getBoolean("startInspectRightNow", false)
                ?: false
    }

    /**
     * Retry sends the config request again without showing a loading dialog; exit closes the page.
     */
    override fun getInspectPageConfigFailed() {
        cancelLoadingDialog()
        Logger.d("巡查页面配置获取失败！")
        showAlertDialog(
            "获取配置信息失败，是否重试！",
            // 重试
            {
                lifecycleScope.launch {
                    presenter.getInspectPageConfig(inspectTypeCode)
                }
            },
            // 退出
            {
                finish()
            }
        )
    }

    /**
     * Applies the config in order: title, map type, bottom buttons, top bar, then
     * initAfterGetConfig, which reads the intent and starts the launch flow. The setup therefore
     * depends on this callback.
     */
    override fun getInspectPageConfigSuccess(inspectPageConfig: InspectPageConfig) {
        cancelLoadingDialog()
        Logger.d("巡查页面配置获取成功!")
        // 获取页面配置信息
        pageConfig = inspectPageConfig
        // A config without a name leaves the title empty.
        pageTitleName = pageConfig.name ?: ""
        binding.root.findViewById<TextView>(R.id.tvTitle).text = pageTitleName
        // 设置地图类型
        val mapType = Hawk.get("mapType${inspectTypeCode}") as String?
        if (mapType.isNullOrEmpty()) {
            // 没有保存过，按页面配置设置
            if (pageConfig.mapType != MapType.COMMON.type) {
                // With no saved choice, any config map type other than COMMON switches to
                // satellite, while COMMON leaves the map as created. A saved choice, stored under
                // "mapType" plus the inspect type, overrides the config.
                setMapType(MapType.SATELLITE.type)
            }
        } else {
            // 处理保存过的地图属性
            setMapType(mapType)
        }

        // 初始化底部按钮
        addBottomBtn()

        // 顶部栏显示处理
        dealTopBarShow()

        // 初始化页面相关数据，如布局，相关数据等
        initAfterGetConfig()
    }

    /**
     * 判断本地是否有定位点，有就画出来
     */
    fun drawTrajectoryLine() {
        // 绘制轨迹线
        if (locationPointList.isNotEmpty()) {
            // Does nothing while the list is empty. The polyline is created once from the current
            // points, and later calls replace its points with the whole list.
            if (null == polyline) {
                //初始化polyline
                val polylineOptions = PolylineOptions()
                //设置所有折线是否连接为弧线，逐段生效。
                polylineOptions.geodesic(true)
                //设置折线的宽度
                polylineOptions.width(10f)
                // Fixed style: geodesic segments, width 10 and a constant blue colour.
                polylineOptions.color(Color.parseColor("#2196F3"))
                polylineOptions.addAll(locationPointList)
                polyline = map.addPolyline(polylineOptions)
            } else {
                polyline?.points = locationPointList
            }
        }
    }

    /**
     * 绘制轨迹的起始坐标
     */
    fun drawTrajectoryStartMarker(startPoint: LatLng) {
        // Each call adds a new marker and overwrites the stored reference.
        // requestStartInspectSuccess calls it only while no start marker exists, but
        // getLastInspectTrajectorySuccess calls it without that check.
        trajectoryStartMarker = map.addMarker(
            MarkerOptions().position(
                startPoint
            ).icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        resources,
                        R.mipmap.base_trajectory_start_marker
                    )
                )
            )
        )
        trajectoryStartMarker?.isClickable = false
    }

    /**
     * 设置地图类型
     */
    private fun setMapType(mapType: String) {
        // 保存地图类型，下次进入时使用
        if (mapType == MapType.COMMON.type) {
            // 普通地图，按钮显示卫星
            binding.ivChangeMap.setImageResource(R.mipmap.core_statellite_map)
            // Any value other than COMMON is treated as satellite, and the button icon always
            // shows the other type.
            map.mapType = AMap.MAP_TYPE_NORMAL
        } else {
            // 卫星，显示普通
            binding.ivChangeMap.setImageResource(R.mipmap.core_common_map)
            map.mapType = AMap.MAP_TYPE_SATELLITE
        }
        // Saved per inspect type, for example type "A" uses key "mapTypeA";
        // getInspectPageConfigSuccess reads it on the next visit.
        Hawk.put("mapType${inspectTypeCode}", mapType)
    }

    /**
     * 添加底部按钮
     */
    private fun addBottomBtn() {
        // Cleared first so a repeated config success does not add a second set of buttons.
        binding.llBtnRoot.removeAllViews()
        // Weight 1 for each button, so the visible ones share the row equally; hidden ones are
        // GONE and take no width.
        val startInspectParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
        // 巡查结束按钮
        val startInspectBtn = GradientDrawable()
        // A 5 dp corner radius is converted to pixels through the app density; the same rule is
        // used for all three buttons.
        startInspectBtn.cornerRadius = 5f * GenericInspect.density
        startInspectBtn.setColor(Color.parseColor("#FF3332"))
        val startInspectBtnBg =
            (LayoutInflater.from(this)
                .inflate(R.layout.inspect_bottom_rect_btn, binding.llBtnRoot, false) as LinearLayout)
                .apply {
                    findViewById<AlphaButton>(R.id.btnAction).apply {
                        background = startInspectBtn
                        tag = BottomAction.ACTION_STOP.action
                        text = "结束巡查"
                        setTextColor(Color.WHITE)
                        setOnClickListener(bottomBtnClickListener)
                    }
                }
        binding.llBtnRoot.addView(startInspectBtnBg, startInspectParams)

        // 暂停 / 恢复巡查按钮
        val pauseOrResumeBtn = GradientDrawable()
        pauseOrResumeBtn.cornerRadius = 5f * GenericInspect.density
        pauseOrResumeBtn.setColor(
            ContextCompat.getColor(
                GenericInspect.application,
                R.color.generic_inspect_module_theme_color
            )
        )
        val pauseOrResumeBtnBg =
            (LayoutInflater.from(this)
                .inflate(R.layout.inspect_bottom_rect_btn, binding.llBtnRoot, false) as LinearLayout)
                .apply {
                    findViewById<AlphaButton>(R.id.btnAction).apply {
                        background = pauseOrResumeBtn
                        tag = BottomAction.ACTION_PAUSE.action
                        text = "暂停巡查"
                        setTextColor(Color.WHITE)
                        setOnClickListener(bottomBtnClickListener)
                    }
                }
        binding.llBtnRoot.addView(pauseOrResumeBtnBg, startInspectParams)

        // 开始巡查按钮
        val startInspect = GradientDrawable()
        startInspect.cornerRadius = 5f * GenericInspect.density
        startInspect.setColor(
            ContextCompat.getColor(
                GenericInspect.application,
                R.color.generic_inspect_module_theme_color
            )
        )
        val startInspectBtnLayout =
            (LayoutInflater.from(this)
                .inflate(R.layout.inspect_bottom_rect_btn, binding.llBtnRoot, false) as LinearLayout)
                .apply {
                    findViewById<AlphaButton>(R.id.btnAction).apply {
                        background = startInspect
                        tag = BottomAction.ACTION_START.action
                        text = "开始巡查"
                        setTextColor(Color.WHITE)
                        setOnClickListener(bottomBtnClickListener)
                    }
                }
        binding.llBtnRoot.addView(startInspectBtnLayout, startInspectParams)

        // Children are stop (0), pause (1) and start (2). Only the last one, start, is made
        // visible. setBottomBtnToAlreadyStart depends on start being added last.
        val size = binding.llBtnRoot.childCount
        for (i in 0 until size) {
            // 先都隐藏
            binding.llBtnRoot.getChildAt(i).isVisible = false
        }
        binding.llBtnRoot.apply {
            // 设置开始巡查可见
            getChildAt(childCount - 1).isVisible = true
        }
    }

    /**
     * The presenter supplies the count already formatted as text.
     */
    override fun updateIssueCount(count: String) {
        binding.tvIssueCount.text = count
    }

    /**
     * 处理启动页面顶部显示栏
     */
    private fun dealTopBarShow() {
        // The top-right action depends on the config: a temporary-record page, an issue-record
        // page, or hidden with its click listener removed when the topBar value is empty or
        // unrecognised.
        val tvMore = binding.root.findViewById<TextView>(R.id.tvMore)
        if (!TextUtils.isEmpty(pageConfig.topBar)) {
            tvMore.isVisible = true
            when (TopBarShowType.getShowType(pageConfig.topBar ?: "")) {
                TopBarShowType.SHOW_INSPECT_RECORD -> {
                    tvMore.text = "暂存记录"
                    tvMore.setOnClickListener {
                        val bundle = bundleOf(
                            "inspectType" to inspectTypeCode
                        )
                        ARouter.getInstance().build("/temporary/page")
                            .with(bundle).navigation()
                    }
                }
                TopBarShowType.SHOW_ISSUE_RECORD -> {
                    tvMore.text = "问题记录"
                    tvMore.setOnClickListener {
                        // currentInspect is read when the click happens, so the record page gets
                        // whatever inspection is current at that time, possibly null.
                        launchActivity(
                            IssueRecordActivity::class.java,
                            bundleOf(
                                "inspectParcelable" to currentInspect
                            )
                        )
                    }
                }
                else -> {
                    tvMore.isVisible = false
                    tvMore.setOnClickListener(null)
                }
            }
        } else {
            tvMore.isVisible = false
            tvMore.setOnClickListener(null)
        }
    }

    /**
     * Only marks the way as new and starts listening; the first valid fix then calls
     * dealFirstLocationPoint, which continues the flow.
     */
    override fun prepareStartNewInspect() {
        showLoadingDialog()
        Logger.d("走开始新巡查逻辑")
        // 开始新的巡查
        currentInspectStartWay = StartInspectWay.NEW_INSPECT
        // 开启定位监听
        presenter.startLocationListener(locationListener)
    }

    override fun requestStartInspectSuccess(inspect: Inspect) {
        Logger.d("请求开始巡查完成:$inspect")
        currentInspect = inspect

        // Task point data is present only if it was fetched before the start request; when
        // startInspectRightNow skipped the fetch, getInspectTaskPointSuccess stores it.
        taskPointShowWrapper?.let {
            // 设置原始巡查项信息
            inspect.taskPointList = it.taskPointOriginData

            // 将巡查任务相关信息存入数据库
            lifecycleScope.launch(Dispatchers.IO) {
                InspectDataBaseUtil.inspectRepository.updateInspect(inspect)
            }
        }

        // The start marker is drawn only once. The start point is put at index 0, so it stays
        // first even if fixes were collected before the start succeeded, as happens with
        // startInspectRightNow.
        if (trajectoryStartMarker == null) {
            pageFirstLocationPoint?.let {
                val startPoint =
                    ECloudConfig.validAMapLocationToLatLng(it)
                locationPointList.add(0, startPoint)
                // 绘制轨迹起始点坐标
                drawTrajectoryStartMarker(startPoint)
            }
        }

        // 获取巡查任务或直接开始
        requestTaskPointOrDirectlyStart()
    }

    /**
     * 请求任务项数据，或者直接开始巡查
     */
    private fun requestTaskPointOrDirectlyStart() {
        // Task points are fetched when no inspection exists yet, when none are loaded (an
        // inspection started right away) or when resuming. getInspectTaskPointSuccess then moves
        // to the started state only if currentInspect is set. A new inspection whose points are
        // loaded goes straight to the started state without a fetch.
        if (currentInspect == null || currentInspectStartWay == StartInspectWay.RESUME_INSPECT || taskPointShowWrapper == null) {
            // Normal new flow: the first fix fetches points with a null inspection, the start
            // button is pressed, the start succeeds with points loaded, and the else branch starts
            // the inspection. startInspectRightNow flow: the start succeeds with no points, a
            // fetch follows, and getInspectTaskPointSuccess starts the inspection.
            Logger.d("获取任务点")
            lifecycleScope.launch(Dispatchers.Main) {
                presenter.getInspectTaskPoint(currentInspect, relationData)
            }
        } else {
            if (currentInspect != null) {
                Logger.d("不需要获取任务点，设置为巡查已经开始状态")
                // 已有巡查，直接开始
                setBottomBtnToAlreadyStart()
                setInspectStatusToAlreadyStarted()
            }
            // The loading dialog is closed on this path whether or not an inspection exists.
            cancelLoadingDialog()
        }
    }

    override fun getInspectTaskPointSuccess(taskPointWrapper: TaskPointShowWrapper) {
        // 获取到的巡查点数据
        taskPointShowWrapper = taskPointWrapper
        // A record started before its points were fetched (startInspectRightNow) keeps them now.
        currentInspect?.takeIf { it.taskPointList.isNullOrEmpty() }?.let {
            it.taskPointList = taskPointWrapper.taskPointOriginData
            lifecycleScope.launch(Dispatchers.IO) { InspectDataBaseUtil.inspectRepository.updateInspect(it) }
        }

        // 显示任务点列表
        binding.bsv.setTaskPointDataList(taskPointWrapper.taskPointShow.toMutableList())
        // The task sheet becomes visible only once points have arrived; until then the page shows
        // only the map and buttons.
        binding.bsv.visibility = View.VISIBLE
        binding.llBtnRoot.setBackgroundColor(Color.WHITE)
        // Without an inspection only the list is shown and the start button stays visible.
        // Pressing it leads to requestStartInspectSuccess.
        if (currentInspect != null) {
            setBottomBtnToAlreadyStart()
            setInspectStatusToAlreadyStarted()
        }

        cancelLoadingDialog()
    }

    /**
     * Retry shows the loading dialog again and repeats the fetch with the current inspection and
     * relation data; exit closes the page.
     */
    override fun getInspectTaskPointFailed() {
        cancelLoadingDialog()
        showAlertDialog(
            "获取巡查任务失败了，再次试试？",
            // 重试
            {
                showLoadingDialog()
                lifecycleScope.launch(Dispatchers.Main) {
                    presenter.getInspectTaskPoint(currentInspect, relationData)
                }
            },
            // 退出
            {
                finish()
            }
        )
    }

    /**
     * 设置底部按钮为巡查已开始的状态按钮
     */
    private fun setBottomBtnToAlreadyStart() {
        // Relies on the order set by addBottomBtn: with three children, stop and pause are shown
        // and start, the last child, is hidden. addBottomBtn must have run first.
        val childCount = binding.llBtnRoot.childCount
        for (i in 0 until childCount - 1) {
            binding.llBtnRoot.getChildAt(i).isVisible = true
        }
        binding.llBtnRoot.getChildAt(childCount - 1).isVisible = false
    }

    /**
     * 设置巡查状态为巡查中
     */
    private fun setInspectStatusToAlreadyStarted() {
        // From here on LocationListener saves, draws and measures each fix.
        startCollectionLocationPoint = true

        // 将第一个定位点保存到数据库，作为当前巡查的第一个轨迹点起始点
        pageFirstLocationPoint?.let { firstLocation ->
            currentInspect?.let {
                // Only a new inspection stores its first fix as a trajectory point. A resumed one
                // already has its stored trajectory, loaded in getLastInspectTrajectorySuccess.
                if (currentInspectStartWay == StartInspectWay.NEW_INSPECT) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        this@ProjectInspectActivity.presenter.saveLocationPoint(
                            it.id,
                            firstLocation
                        )
                    }
                }
            }
        }

        // The status that TaskItemClickListener, pauseOrResumeInspect, stopInspectAction and
        // onBackPressed check. The timer is then started from the text in tvDuration, so it
        // continues from the shown duration, not from zero.
        currentInspectStatus = InspectStatus.INSPECTING
        // 开始计算巡查时间
        presenter.startInspectTimer(binding.tvDuration.text.toString())
        binding.root.findViewById<TextView>(R.id.tvTitle).text = "巡查中"
    }

    /**
     * Called from dealLaunchMode only when currentInspect is non-null, which the !! reads below
     * depend on. The three presenter calls run in order in one coroutine. Location listening
     * starts only in the trajectory callbacks, so live fixes are appended after the old
     * trajectory.
     */
    override fun resumeInspect() {
        showLoadingDialog()
        binding.bsv.updateTaskName(taskName)
        Logger.d("走继续巡查逻辑")
        // 走继续巡查
        currentInspectStartWay = StartInspectWay.RESUME_INSPECT
        // 获取巡查关联的数据，如果有的话
        relationData = currentInspect?.relation ?: ""
        lifecycleScope.launch(Dispatchers.Main) {
            // 获取问题数量
            presenter.getIssueCount(currentInspect!!)
            // 根据巡查详情获取最后一次持续时长
            presenter.getLastInspectDuration(currentInspect!!)
            // 获取最后一次巡查的轨迹点集合
            presenter.getLastInspectTrajectory(currentInspect!!)
        }
    }

    /**
     * latLngList must not be empty, because first() is called on it. The stored trajectory
     * replaces locationPointList, so new fixes extend it and the distance is measured over the old
     * and new points together.
     */
    override fun getLastInspectTrajectorySuccess(latLngList: MutableList<LatLng>) {
        drawTrajectoryStartMarker(latLngList.first())
        lastTrajectoryFinalPoint = latLngList.lastOrNull()

        locationPointList.clear()
        locationPointList.addAll(latLngList)

        // 绘制轨迹线
        drawTrajectoryLine()
        // 获取完最后一次的轨迹点数据，计算路程
        lifecycleScope.launch(Dispatchers.Main) {
            presenter.getDistance(latLngList)
        }

        // 开启定位监听
        presenter.startLocationListener(locationListener)
    }

    /**
     * Without the old trajectory, listening still starts, and the line and distance then cover
     * only new points.
     */
    override fun getLastInspectTrajectoryFailed() {
        Logger.e("获取上次巡查产生的轨迹失败！")
        // 开启定位监听
        presenter.startLocationListener(locationListener)
    }

    /**
     * Finds the pause button by scanning each row's first child for the pause tag. It then
     * toggles: INSPECTING becomes PAUSE with the timer and collection stopped, and any other
     * status becomes INSPECTING with both restarted. The button label and title follow the new
     * state.
     */
    override fun pauseOrResumeInspect() {
        val childCount = binding.llBtnRoot.childCount
        var pauseInspectBtn: View? = null
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childLinearLayout = binding.llBtnRoot.getChildAt(i) as ViewGroup
                val childAt = childLinearLayout.getChildAt(0)
                if ((childAt.tag as? String) == BottomAction.ACTION_PAUSE.action) {
                    pauseInspectBtn = childAt
                    break
                }
            }
        }
        // Any status other than INSPECTING counts as paused here, so a PREPARE status would also
        // switch to INSPECTING.
        if (currentInspectStatus == InspectStatus.INSPECTING) {
            // 停止巡查计时
            currentInspectStatus = InspectStatus.PAUSE
            // Stops the timer first, so the duration shown when paused is the last one reported.
            presenter.stopInspectTimer()

            // 暂停定位点采集
            LocationUtil.pauseCollectForListener(locationListener)
            // 保存的时间是真实的世界时间
            pauseTime = TrueTimeUtils.getNowTimeMillis()
            // pauseTime, set just above, is a base-class field, taken from TrueTimeUtils rather
            // than the device clock.
            binding.root.findViewById<TextView>(R.id.tvTitle).text = "巡查暂停"

            // 更新为继续巡查
            if (pauseInspectBtn is AlphaButton) {
                Logger.d("暂停巡查点击，当前暂停按钮是矩形按钮")
                pauseInspectBtn.text = "继续巡查"
            }

            // 通知巡查状态刷新
            EventData.postSticky(EventData("InspectStatusRefresh"))
        } else {
            // 置为巡查中
            currentInspectStatus = InspectStatus.INSPECTING
            // 开始计算巡查时间
            presenter.startInspectTimer(binding.tvDuration.text.toString())

            // 继续巡查，恢复定位点采集
            LocationUtil.resumeCollectForListener(locationListener)

            binding.root.findViewById<TextView>(R.id.tvTitle).text = "巡查中"
            // 更新为暂停巡查
            if (pauseInspectBtn is AlphaButton) {
                Logger.d("继续巡查点击，当前暂停按钮是矩形按钮")
                pauseInspectBtn.text = "暂停巡查"
            }
        }
    }

    /**
     * An inspection that is running is paused first, so the timer and collection are stopped while
     * the stop-or-store dialog from the base class is open.
     */
    protected fun stopInspectAction() {
        if (currentInspectStatus == InspectStatus.INSPECTING) {
            // 巡查中就暂停一下巡查动作
            pauseOrResumeInspect()
        }
        showStopOrTemporaryInspectDialog(
            StopOrTemporaryType.CURRENT,
            null,
            true
        )
    }

    /**
     * Maps status -1 to "正常", 0 to "差" and 1 to "强", each with its own icon; any other value
     * leaves the indicator unchanged.
     */
    override fun updateGpsAccuracy(validAMapLocation: ValidAMapLocation) {
        when (validAMapLocation.data.gpsAccuracyStatus) {
            -1 -> {
                binding.tvGpsAccuracy.text = "正常"
                binding.ivGpsAccuracy.setImageResource(R.mipmap.signal_normal)
            }
            0 -> {
                binding.tvGpsAccuracy.text = "差"
                binding.ivGpsAccuracy.setImageResource(R.mipmap.signal_bad)
            }
            1 -> {
                binding.tvGpsAccuracy.text = "强"
                binding.ivGpsAccuracy.setImageResource(R.mipmap.signal_good)
            }
            else -> {
            }
        }
    }

    /**
     * The distance string is read as metres: "1534.7" displays as 1.5347 km, formatted "1.53 km"
     * with the default locale. The record stores metres rounded to two decimals using Locale.ROOT,
     * so toFloat can parse the '.' separator. The string must be numeric.
     */
    override fun updateDistance(distance: String) {
        val dec = DecimalFormat("0.00")
        binding.tvDistance.text = "${dec.format(distance.toFloat() / 1000.0)} km"

        // 保存到数据库中
        lifecycleScope.launch(Dispatchers.IO) {
            currentInspect?.let {
                val dec2 = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ROOT))
                it.distance = dec2.format(distance.toFloat()).toFloat()
                InspectDataBaseUtil.inspectDatabase.inspectDao()
                    .updateInspect(it)
            }
        }
    }

    /**
     * The database always gets the newest duration, with null stored as "00:00:00". The text is
     * updated only while the activity is not paused, and runOnUiThread lets the callback come from
     * any thread.
     */
    override fun updateInspectDuration(duration: String?) {
        // 处理数据库更新
        lifecycleScope.launch(Dispatchers.IO) {
            currentInspect?.let {
                it.inspectDuration = duration ?: "00:00:00"
                InspectDataBaseUtil.inspectRepository.updateInspect(it)
            }
        }
        // 处理时长界面显示
        if (!isPausing) {
            // 只有在不暂停的时候才需要显示
            runOnUiThread {
                binding.tvDuration.text = duration
            }
        }
    }

    /**
     * Back is blocked only while the status is INSPECTING. A paused or not-yet-started inspection
     * may leave.
     */
    override fun onBackPressed() {
        if (currentInspectStatus == InspectStatus.INSPECTING) {
            // 巡查中
            showTipsDialog("请先结束或者暂停巡查")
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Set so updateInspectDuration skips view updates while the activity is in the background;
     * onResume clears it.
     */
    override fun onPause() {
        super.onPause()
        isPausing = true
    }

    /**
     * 页面销毁时关闭定时器和定位服务
     */
    override fun onDestroy() {
        // Clears the first point, stops the timer, resumes collection and then stops the location
        // service for this listener, in the same order as the failure path. Finally the MapView is
        // destroyed, matching the onCreate in initMap.
        super.onDestroy()
        pageFirstLocationPoint = null
        // 关闭定时器
        presenter.stopInspectTimer()

        LocationUtil.resumeCollectForListener(locationListener)
        // 退出巡查页面，停止定位服务
        LocationUtil.stopService(locationListener)
        binding.mapView.onDestroy()
    }

    companion object {
        /**
         * Shared by both issue-upload launches, the ARouter route and the task-item Intent, so
         * onActivityResult sends both to dealIssueResult.
         */
        const val ISSUE_UPLOAD_RESULT_REQUEST_CODE = 3734
    }
}
