/*
 * Runs a map-based trajectory inspection screen. After the page config arrives, it sets the map
 * type, builds the function and bottom buttons, and then resumes a stored inspection or prepares a
 * new one, depending on the launch mode. LocationListener receives the fixes. The first valid fix
 * drives the start flow through whetherStartNewInspectOrNot. Once collection is on, each later fix
 * is appended to locationPointList, redrawn as the trajectory line, saved through the presenter
 * and used to recompute distance. The same fix also updates the position marker and the key point
 * arrival state. Several members read the lateinit pageConfig, so getInspectPageConfigSuccess must
 * run before they do.
 */
package com.telrolia.inspectpage.view.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.telrolia.ecloudbase.event.EventData
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.base.inspect.view.activity.BaseInspectActivity
import com.telrolia.inspectbase.data.InspectKeyPointDataWrapper
import com.telrolia.inspectbase.data.InspectLaunchMode
import com.telrolia.inspectbase.data.InspectLineAndKeyPointDataWrapper
import com.telrolia.inspectbase.data.IssueConfigCode
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.MapType
import com.telrolia.inspectbase.data.StopOrTemporaryType
import com.telrolia.inspectbase.data.TopBarShowType
import com.telrolia.inspectbase.data.api.response.InspectTaskListData
import com.telrolia.inspectbase.data.config.InspectPageConfig
import com.telrolia.inspectbase.data.config.InspectPageFunctionItem
import com.telrolia.inspectbase.data.wrapper.TaskPointShowWrapper
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.database.entity.Issue
import com.telrolia.inspectbase.extension.dp
import com.telrolia.inspectbase.extension.launchActivity
import com.telrolia.inspectbase.service.LocationService
import com.telrolia.inspectbase.util.AreaShapeUtil
import com.telrolia.inspectbase.util.ECloudConfig
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.InspectRelationParser
import com.telrolia.inspectbase.util.LocationUtil
import com.telrolia.inspectbase.util.TrueTimeUtils
import com.telrolia.inspectbase.widget.RotateMarker
import com.telrolia.inspectpage.R
import com.telrolia.inspectpage.constant.InspectStatus
import com.telrolia.inspectpage.constant.StartInspectWay
import com.telrolia.inspectpage.contract.TrajectoryInspectContract
import com.telrolia.inspectpage.data.BottomAction
import com.telrolia.inspectpage.data.InspectKeyPointSaveWrapper
import com.telrolia.inspectpage.data.InspectLineSaveWrapper
import com.telrolia.inspectpage.databinding.ActivityTrajectoryInspectBinding
import com.telrolia.inspectpage.presenter.TrajectoryInspectPresenter
import com.telrolia.inspectpage.widget.CircleView
import com.telrolia.inspectpage.widget.InfoDialog
import com.telrolia.inspectpage.widget.LabelView
import com.telrolia.issueupload.item.data.wrapper.IssueUploadResultWrapper
import com.telrolia.issueupload.view.activity.IssueRecordActivity
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The class is open so subclasses can override dealOtherActivityResult and dealIssueResult.
 * ARouter finds it under this path.
 */
@Route(path = "/inspect/trajectory/page")
open class TrajectoryInspectActivity : BaseInspectActivity<TrajectoryInspectPresenter>(),
    TrajectoryInspectContract.ITrajectoryInspectView {

    /**
     * Assigned only in getInspectPageConfigSuccess. dealTopBarShow, addFunctionButton,
     * getInspectLineAndKeyPointOrNot and drawIssuePoint read it, and any of them throws
     * UninitializedPropertyAccessException if called before the config arrives.
     */
    private lateinit var pageConfig: InspectPageConfig
    /**
     * Read from the intent in getIntentData. When true, the first valid fix creates the inspection
     * through requestStartInspect. Fixes are also collected before startCollectionLocationPoint
     * turns on.
     */
    private var startInspectRightNow = false
    /**
     * Set to true only in setInspectStatusToAlreadyStarted, and nothing in this class sets it back
     * to false. Pausing stops collection through LocationUtil instead of clearing this flag.
     */
    private var startCollectionLocationPoint = false
    private lateinit var map: AMap
    /**
     * Created by the first drawTrajectoryLine call that has points. Later calls only replace its
     * points.
     */
    private var polyline: Polyline? = null
    /**
     * Assigned in bindLayout, before any view lookups happen.
     */
    private lateinit var binding: ActivityTrajectoryInspectBinding
    /**
     * Non-null only after getInspectLineAndKeyPointSuccess. setKeyPointMarkerArrived writes it to
     * the inspect record only while it is set.
     */
    private var inspectLineAndKeyPoint: InspectLineAndKeyPointDataWrapper? = null

    /**
     * 是否正在暂停
     */
    private var isPausing = false

    /**
     * 防止渲染多次开始的marker
     */
    private var trajectoryStartMarker: Marker? = null

    /**
     * 上个轨迹巡查轨迹的最后一个点
     */
    private var lastTrajectoryFinalPoint: LatLng? = null

    /**
     * 当前页面首次获取到的定位点
     */
    private var pageFirstLocationPoint: ValidAMapLocation? = null

    /**
     * 当前连续定位失败的次数
     */
    private var locationPointFailedCount = 0

    /**
     * The same instance is handed to presenter.startLocationListener and to every LocationUtil
     * pause, resume and stop call, so those calls must all use this reference.
     */
    private val locationListener = LocationListener(this)

    /**
     * Shared with BottomLongClickListener, which forwards finished long presses to it.
     */
    private val bottomBtnClickListener = BottomBtnClickListener(this)

    /**
     * Attached only to the stop button, so stopping needs a completed long press.
     */
    private val bottomLongClickListener = BottomLongClickListener(this)

    /**
     * 功能按钮点击事件
     */
    private val functionButtonCircleView = FunctionButtonClickListener(this)

    /**
     * 开始巡查方式。
     */
    private var currentInspectStartWay = StartInspectWay.NEW_INSPECT

    /**
     * 最近一次获取到的有效定位点
     */
    private var locationPointLatLng: LatLng? = null

    /**
     * 当前巡查状态
     */
    private var currentInspectStatus = InspectStatus.PREPARE
    /**
     * The trajectory in drawing order. getLastInspectTrajectorySuccess replaces its contents, the
     * location listener appends to it, and requestStartInspectSuccess may insert the first fix at
     * index 0.
     */
    private val locationPointList = mutableListOf<LatLng>()
    /**
     * Built on the first key point marker click and reused for every later one.
     */
    private val infoWindow by lazy {
        InfoDialog(this)
    }
    /**
     * Overwritten by getIntentData once the config has loaded.
     */
    private var launchModeCode = InspectLaunchMode.DIRECTLY_LAUNCH.mode

    /**
     * 巡查路线列表
     */
    private val inspectLineList = mutableListOf<InspectLineSaveWrapper>()

    /**
     * 巡查关键点列表
     */
    private val inspectKeyPointList = mutableListOf<InspectKeyPointSaveWrapper>()
    /**
     * Shown by initView until getInspectPageConfigSuccess replaces it with the configured name.
     */
    private var pageTitleName = "巡查准备"

    /**
     * 显示当前位置的样式标记
     */
    private val rotateMarker = RotateMarker()

    /**
     * 显示巡查任务的点位
     */
    private var taskPointShowWrapper: TaskPointShowWrapper? = null

    /**
     * Subclass hook for results other than an OK result for ISSUE_UPLOAD_RESULT_REQUEST_CODE.
     */
    protected open fun dealOtherActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {}

    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {
    }

    /**
     * Inflates the binding first, because every later view lookup in this class goes through
     * binding.
     */
    override fun bindLayout(): Any {
        binding = ActivityTrajectoryInspectBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Stores the new presenter in the inherited field and returns that same instance.
     */
    override fun setPresenter(): TrajectoryInspectPresenter {
        presenter = TrajectoryInspectPresenter(this)
        return presenter
    }

    override fun beforeSetContent() {
        super.beforeSetContent()
        // The window keeps the screen on for as long as it is visible, including while the
        // activity is idle before an inspection starts.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Only the config request starts here. Buttons, top bar, map type and launch handling all wait
     * for getInspectPageConfigSuccess, which is why the title first shows the placeholder.
     */
    override fun initView() {
        super.initView()

        lifecycleScope.launch(Dispatchers.Main) {
            presenter.getInspectPageConfig(inspectTypeCode)
        }

        binding.root.findViewById<TextView>(R.id.tvTitle).text = pageTitleName
        initMap()
    }

    /**
     * Passing null to mapView.onCreate means no saved map state is restored when the activity is
     * recreated.
     */
    private fun initMap() {
        binding.mapView.onCreate(null)
        map = binding.mapView.map.apply {
            uiSettings?.run {
                //地图上的比例尺
                isScaleControlsEnabled = true
                //地图上的放大缩小按钮
                isZoomControlsEnabled = false
                zoomPosition = 1
                //旋转手势
                isRotateGesturesEnabled = false
                //倾斜手势
                isTiltGesturesEnabled = false
            }
        }
        // Key point markers carry an InspectKeyPointDataWrapper as their object, and issue markers
        // carry an Issue. Returning true for a key point consumes the click after showing its HTML
        // detail as plain text. Issue markers and every other marker return false, so the map
        // still applies its own default marker handling.
        map.setOnMarkerClickListener {
            val obj = it.`object`
            if (obj is InspectKeyPointDataWrapper) {
                infoWindow.show(
                    HtmlCompat.fromHtml(obj.detailContent, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
                )
                return@setOnMarkerClickListener true
            } else if (obj is Issue) {
                // The issueJustForWatch flag opens the upload page for the tapped issue read-only.
                // The report code is looked up from the issue's reportType.
                val bundleData = bundleOf(
                    "inspectParcelable" to currentInspect,
                    "bindIssueParcelable" to obj,
                    "issueJustForWatch" to true,
                    "inspectType" to inspectTypeCode,
                    "issuePageConfigCode" to presenter.getIssueReportCode(obj.reportType)
                )
                ARouter.getInstance().build("/issue/upload").with(bundleData)
                    .navigation()
            }
            return@setOnMarkerClickListener false
        }
    }

    /**
     * The sensor helper gets only a weak reference to the map. Mode 1 matches the common icon that
     * ivDoLocation restores.
     */
    override fun initSensorHelper() {
        val aMapSensorHelper = aMapSensorHelper
        aMapSensorHelper.init(WeakReference(map))
        aMapSensorHelper.setMode(1)
    }

    /**
     * 初始化点击事件监听
     */
    override fun initListener() {
        super.initListener()
        binding.ivDoLocation.setOnClickListener {
            binding.ivLocationType.setImageResource(R.mipmap.icon_map_type_common)
            rotateMarker.setMarkerType(1)
            aMapSensorHelper.setMode(1)
        }
        binding.ivLocationType.setOnClickListener {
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
            }
        }

        // Toggles between satellite and normal. setMapType also stores the choice, so the next
        // visit to this inspection type starts with it.
        binding.ivChangeMap.setOnClickListener {
            if (map.mapType == AMap.MAP_TYPE_SATELLITE) {
                setMapType(MapType.COMMON.type)
            } else {
                setMapType(MapType.SATELLITE.type)
            }
        }

        // Goes through onBackPressed so the guard against leaving during an inspection also
        // applies to this button.
        binding.root.findViewById<View>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Seven permissions are always requested, plus one chosen by SDK level. For example, SDK 28
     * adds WRITE_EXTERNAL_STORAGE, while SDK 29 or above adds ACCESS_BACKGROUND_LOCATION, giving
     * eight entries either way. The else-if condition is always true once the first test fails.
     */
    override fun getRequestPermissionList(): List<String> {
        val permissionList = mutableListOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt < 29) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else if (sdkInt >= 29) {
            permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        return permissionList
    }

    /**
     * The base class's preGetIntentData runs first. The elvis fallbacks apply only when the intent
     * has no extras at all. If extras exist without these keys, Bundle returns 0 and false.
     */
    private fun getIntentData() {
        preGetIntentData()
        launchModeCode =
            intent.extras?.getInt("inspectLaunchMode") ?: InspectLaunchMode.DIRECTLY_LAUNCH.mode
        startInspectRightNow = intent.extras?.getBoolean("startInspectRightNow") ?: false
    }

    /**
     * 这里主要是处理巡查页面是直接启动的还是首页跳转过来的
     */
    private fun dealLaunchMode() {
        Logger.d("处理intent数据")
        when (launchModeCode) {
            InspectLaunchMode.DIRECTLY_LAUNCH.mode -> {
                Logger.d("直接启动方式")
                beforeStartInspectCheck()
            }
            InspectLaunchMode.HOME_LAUNCH.mode -> {
                Logger.d("首页跳转方式")
                //判断当前巡查是否存在，如果存在就继续上次巡查，如果不存在就新开巡查
                if (currentInspect != null) {
                    resumeInspect()
                } else {
                    prepareStartNewInspect()
                }
            }
        }
    }

    /**
     * 是否显示顶部的额外区域
     */
    private fun dealTopBarShow() {
        val tvMore = binding.root.findViewById<TextView>(R.id.tvMore)
        if (!TextUtils.isEmpty(pageConfig.topBar)) {
            tvMore.visibility = View.VISIBLE
            when (TopBarShowType.getShowType(pageConfig.topBar ?: "")) {
                TopBarShowType.SHOW_INSPECT_RECORD -> {
                    tvMore.text = "暂存记录"
                    tvMore.setOnClickListener {
                        val bundle = bundleOf("inspectType" to inspectTypeCode)
                        ARouter.getInstance().build("/temporary/page").with(bundle)
                            .navigation()
                    }
                }
                TopBarShowType.SHOW_ISSUE_RECORD -> {
                    tvMore.text = "问题记录"
                    tvMore.setOnClickListener {
                        launchActivity(
                            IssueRecordActivity::class.java, bundleOf(
                                "inspectParcelable" to currentInspect
                            )
                        )
                    }
                }
                else -> {
                    tvMore.visibility = View.GONE
                    tvMore.setOnClickListener(null)
                }
            }
        } else {
            tvMore.visibility = View.GONE
            tvMore.setOnClickListener(null)
        }
    }

    /**
     * 添加结束和上报按钮
     */
    private fun addBottomBtn() {
        binding.llBtnRoot.removeAllViews()
        var layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
        //结束按钮
        val stopView = LayoutInflater.from(this).inflate(R.layout.circle_view, binding.llBtnRoot, false)
        // The stop button has no click listener and isLongTouch is true, so only a finished long
        // press reaches bottomBtnClickListener. That listener then acts on the ACTION_STOP tag.
        val cvStop = stopView.findViewById<CircleView>(R.id.cvItem)
        cvStop.setCircleBackground(Color.parseColor("#ff4444"))
        cvStop.isLongTouch = true
        cvStop.setCircleSrc(
            BitmapFactory.decodeResource(
                cvStop.resources,
                R.mipmap.close_inside
            )
        )
        cvStop.setCircleText("结束")
        cvStop.setCircleTextColor(Color.WHITE)
        cvStop.tag = BottomAction.ACTION_STOP.action
        cvStop.setCircleTextSize((GenericInspect.scaledDensity * 13).toInt())
        cvStop.setOnLongListener(bottomLongClickListener)
        cvStop.setClickListener(null)
        cvStop.reDraw()
        binding.llBtnRoot.addView(stopView, layoutParams)

        //上报按钮
        val startView = LayoutInflater.from(this).inflate(R.layout.circle_view, binding.llBtnRoot, false)
        // The report button reacts to a normal click. Its ACTION_ROUTER tag makes
        // bottomBtnClickListener open the issue upload page.
        val cvStart = startView.findViewById<CircleView>(R.id.cvItem)
        cvStart.setCircleBackground(ContextCompat.getColor(GenericInspect.application, R.color.generic_inspect_module_theme_color))
        cvStart.isLongTouch = false
        cvStart.setCircleSrc(
            BitmapFactory.decodeResource(
                cvStart.resources,
                R.mipmap.record_inside
            )
        )
        cvStart.setCircleText("上报")
        cvStart.setCircleTextColor(Color.WHITE)
        cvStart.tag = BottomAction.ACTION_ROUTER.action
        cvStart.setCircleTextSize((GenericInspect.scaledDensity * 13).toInt())
        cvStart.setOnLongListener(null)
        cvStart.setClickListener(bottomBtnClickListener)
        cvStart.reDraw()
        binding.llBtnRoot.addView(startView, layoutParams)
    }

    /**
     * 添加外部功能按钮
     */
    private fun addFunctionButton() {
        binding.llFunctionRoot.removeAllViews()
        val layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

        layoutParams.topMargin = (GenericInspect.density * 10).toInt()
        layoutParams.marginStart = (GenericInspect.density * 10).toInt()

        pageConfig.item?.let { items ->
            items.forEach { item ->
                val labelView = LabelView(this)
                labelView.setMLabelText(item.text)
                labelView.setMLabelTextSize((GenericInspect.scaledDensity * 15).toInt())
                labelView.setMLabelTextColor(Color.parseColor(item.textColor))
                labelView.setMLabelBackground(Color.parseColor(item.bgColor))
                // The tag holds the config item, and FunctionButtonClickListener reads its code
                // and route when the label is clicked.
                labelView.tag = item
                labelView.setOnShortClickListener(functionButtonCircleView)
                labelView.reDraw()
                //设置图标才显示
                if (!TextUtils.isEmpty(item.icon)) {
                    // The icon is loaded asynchronously at 45dp. The label is drawn first without
                    // it and redrawn once the bitmap arrives. A failed load leaves the label
                    // without an icon. clearOnDetach releases the request when the label is
                    // detached.
                    Glide.with(applicationContext).asBitmap().load(item.icon)
                        .override(45.dp, 45.dp)
                        .into(object : CustomViewTarget<LabelView, Bitmap>(labelView) {
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                            }

                            override fun onResourceCleared(placeholder: Drawable?) {
                            }

                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                //图标加载完成后刷新功能按钮
                                view.setMLabelIcon(resource)
                                view.reDraw()
                            }
                        }).clearOnDetach()
                }
                binding.llFunctionRoot.addView(labelView, layoutParams)
            }
        }
    }


    /**
     * 开始新的巡查逻辑。
     */
    override fun prepareStartNewInspect() {
        showLoadingDialog()
        Logger.d("走开始新巡查逻辑")
        currentInspectStartWay = StartInspectWay.NEW_INSPECT
        presenter.startLocationListener(locationListener)
    }

    /**
     * 继续上次的巡查。
     */
    override fun resumeInspect() {
        showLoadingDialog()
        Logger.d("走继续巡查逻辑")
        currentInspectStartWay = StartInspectWay.RESUME_INSPECT
        val currentInspect = currentInspect
        val relation = currentInspect?.relation ?: ""
        relationData = relation
        lifecycleScope.launch(Dispatchers.Main) {
            // Expects a current inspection, because !! throws otherwise. The HOME_LAUNCH branch
            // calls this only when currentInspect is non-null.
            presenter.getIssueCount(currentInspect!!)
            presenter.getLastInspectDuration(currentInspect!!)
            presenter.getLastInspectTrajectory(currentInspect!!)
            presenter.getLastIssuePoint(currentInspect!!)
        }
    }

    /**
     * Without lines or key points, the inspection still starts, with only the trajectory tracked.
     */
    override fun getInspectLineAndKeyPointFailed() {
        Logger.e("获取巡查路线和关键点信息失败！")
        cancelLoadingDialog()
        setInspectStatusToAlreadyStarted()
    }

    /**
     * Checking arrival against the last known fix right away marks key points the user is already
     * standing within, without waiting for the next location update.
     */
    override fun getInspectLineAndKeyPointSuccess(lineAndKeyPoint: InspectLineAndKeyPointDataWrapper) {
        this.inspectLineAndKeyPoint = lineAndKeyPoint
        drawInspectLineAndKeyPoint()
        locationPointLatLng?.let {
            setKeyPointMarkerArrived(it)
        }
        cancelLoadingDialog()
        setInspectStatusToAlreadyStarted()
    }

    /**
     * 设置巡查状态为已经开始
     */
    private fun setInspectStatusToAlreadyStarted() {
        startCollectionLocationPoint = true
        //上传巡查第一次开始的点
        if (pageFirstLocationPoint != null) {
            pageFirstLocationPoint?.let { location ->
                currentInspect?.let { inspect ->
                    if (currentInspectStartWay == StartInspectWay.NEW_INSPECT) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            presenter.saveLocationPoint(inspect.id, location)
                        }
                    }
                }
            }
        }
        currentInspectStatus = InspectStatus.INSPECTING
        //开启巡查计时
        presenter.startInspectTimer(binding.tvDuration.text.toString())
        binding.root.findViewById<TextView>(R.id.tvTitle).text = "巡查中"
        //关闭加载弹窗
        cancelLoadingDialog()
    }

    /**
     * pageConfig must be assigned before addFunctionButton, addBottomBtn and dealTopBarShow,
     * because all three read it. initAfterGetConfig runs last because it begins the launch flow.
     */
    override fun getInspectPageConfigSuccess(inspectPageConfig: InspectPageConfig) {
        cancelLoadingDialog()
        Logger.d("轨迹巡查页面配置获取成功!")
        pageConfig = inspectPageConfig
        pageTitleName = inspectPageConfig.name ?: ""
        binding.root.findViewById<TextView>(R.id.tvTitle).text = pageTitleName

        //从缓存里面获取一个默认地图类型
        val mapTypeCache = Hawk.get<String>("mapType$inspectTypeCode")
        // With no cached value, a config type equal to COMMON skips setMapType, so the map keeps
        // its initial type and nothing is cached. Any other config value, including null, selects
        // satellite and caches it.
        if (TextUtils.isEmpty(mapTypeCache)) {
            //如果地图类型配置不是COMMON的话，就显示为SATELLITE
            if (pageConfig.mapType != MapType.COMMON.type) {
                setMapType(MapType.SATELLITE.type)
            }
        } else {
            //根据缓存数据进行数据显示
            setMapType(mapTypeCache)
        }

        addFunctionButton()
        addBottomBtn()
        //顶部额外栏渲染
        dealTopBarShow()
        initAfterGetConfig()
    }

    /**
     * Retry sends the same config request again. Cancel closes the page, because the screen cannot
     * be built without a config.
     */
    override fun getInspectPageConfigFailed() {
        cancelLoadingDialog()
        Logger.d("巡查页面配置获取失败！")
        showAlertDialog("获取配置信息失败，是否重试！", {
            lifecycleScope.launch {
                presenter.getInspectPageConfig(inspectTypeCode)
            }
        }, {
            finish()
        })
    }

    /**
     * 设置巡查地图类型
     */
    private fun setMapType(mapType: String) {
        if (mapType == MapType.COMMON.type) {
            binding.ivChangeMap.setImageResource(R.mipmap.core_statellite_map)
            map.mapType = AMap.MAP_TYPE_NORMAL
        } else {
            binding.ivChangeMap.setImageResource(R.mipmap.core_common_map)
            map.mapType = AMap.MAP_TYPE_SATELLITE
        }
        Hawk.put("mapType$inspectTypeCode", mapType)
    }

    /**
     * Clearing pageFirstLocationPoint makes the next valid fix count as the first one, and that
     * fix drives the start or resume flow. Intent data is read only now, after the config exists.
     */
    private fun initAfterGetConfig() {
        pageFirstLocationPoint = null
        showLoadingDialog()
        getIntentData()
        //处理具体的逻辑
        dealLaunchMode()
    }

    /**
     * Only -1, 0 and 1 change the display. Any other status leaves the previous text and icon in
     * place.
     */
    override fun updateGpsAccuracy(validAMapLocation: ValidAMapLocation) {
        when (validAMapLocation.data.gpsAccuracyStatus) {
            -1 -> {
                //正常
                binding.tvGpsAccuracy.text = "正常"
                binding.ivGpsAccuracy.setImageResource(R.mipmap.signal_normal)
            }
            0 -> {
                //差
                binding.tvGpsAccuracy.text = "差"
                binding.ivGpsAccuracy.setImageResource(R.mipmap.signal_bad)
            }
            1 -> {
                //强
                binding.tvGpsAccuracy.text = "强"
                binding.ivGpsAccuracy.setImageResource(R.mipmap.signal_good)
            }
        }
    }

    /**
     * The input is meters as a string. For example, "1234.5" becomes 1.2345 km and displays as
     * "1.23 km". The displayed format uses the device locale. The stored value uses Locale.ROOT so
     * its dot decimal parses back with toFloat, so "1234.567" is stored as 1234.57. A non-numeric
     * string throws NumberFormatException.
     */
    override fun updateDistance(distance: String) {
        //转成千米并且保留两位小数点
        val df = DecimalFormat("0.00")
        val distanceFormatString = df.format(distance.toFloat() / 1000)
        binding.tvDistance.text = "$distanceFormatString km"
        //设置巡查里程
        lifecycleScope.launch(Dispatchers.IO) {
            currentInspect?.let {
                it.distance = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ROOT)).format(distance.toFloat()).toFloat()
                InspectDataBaseUtil.inspectDatabase.inspectDao().updateInspect(it)
            }
        }
    }

    /**
     * The duration is written to the database on every call, but the on-screen text updates only
     * while the activity is not paused. A null duration is stored as "00:00:00". runOnUiThread
     * lets callers on other threads update the text.
     */
    override fun updateInspectDuration(duration: String?) {
        //保存时间到数据库表
        lifecycleScope.launch(Dispatchers.IO) {
            currentInspect?.let {
                it.inspectDuration = duration ?: "00:00:00"
                InspectDataBaseUtil.inspectRepository.updateInspect(it)
            }
        }
        //更新巡查时长显示
        if (!isPausing) {
            runOnUiThread {
                binding.tvDuration.text = duration
            }
        }
    }

    /**
     * The inspect returned here becomes currentInspect, so fixes collected from now on can be
     * saved against its id.
     */
    override fun requestStartInspectSuccess(inspect: Inspect) {
        Logger.d("请求开始巡查完成:$inspect")
        //保存巡查对象
        this.currentInspect = inspect
        //添加点位信息
        taskPointShowWrapper?.let { wrapper ->
            inspect.taskPointList = wrapper.taskPointOriginData
            lifecycleScope.launch(Dispatchers.IO) {
                InspectDataBaseUtil.inspectRepository.updateInspect(inspect)
            }
        }
        // The start marker is drawn only once. When the first fix is known, it is put at index 0
        // so the line starts at the marker even if the listener has already appended later points.
        if (trajectoryStartMarker == null && pageFirstLocationPoint != null) {
            val firstLatLng = ECloudConfig.validAMapLocationToLatLng(pageFirstLocationPoint!!)
            locationPointList.add(0, firstLatLng)

            //用第一个定位点坐标渲染轨迹开始marker
            drawTrajectoryStartMarker(firstLatLng)
        }
        //获取巡查路线和关键点信息
        getInspectLineAndKeyPointOrNot()
    }

    /**
     * 是否需要获取巡查路线和关键点信息
     */
    private fun getInspectLineAndKeyPointOrNot() {
        //如果有巡查区域就渲染巡查区域
        drawShapeArea()
        if (pageConfig.pointAndLine) {
            //获取关键点信息
            lifecycleScope.launch(Dispatchers.Main) {
                presenter.getInspectLineAndKeyPoint(
                    currentInspect,
                    InspectRelationParser.getId(relationData)
                )
            }
        } else {
            setInspectStatusToAlreadyStarted()
        }
    }

    /**
     * 渲染巡查任务区域
     */
    private fun drawShapeArea() {
        val taskData = GenericInspect.GSONInstance.fromJson(relationData, InspectTaskListData::class.java)
        val shapeAreaList = taskData?.shapeContent?.let { AreaShapeUtil.getTaskShapeAreaList(it) }
        val shapeType = taskData?.shapeContent?.let { AreaShapeUtil.getTaskShapeType(it) }?.lowercase(Locale.ROOT)
        when (shapeType) {
            "point" -> {
                shapeAreaList?.let { drawTaskPoint(it) }
            }
            "polygon" -> {
                shapeAreaList?.let { drawTaskSurface(it) }
            }
        }
    }

    /**
     * These plain markers carry no object, so tapping one returns false from the marker click
     * handler.
     */
    private fun drawTaskPoint(taskAreaShapeData: List<LatLng>) {
        taskAreaShapeData.forEach {
            map.addMarker(MarkerOptions().position(it))
        }
    }

    /**
     * The fill uses the stroke's RGB with an added alpha byte in ARGB form, so the area is
     * translucent under its outline.
     */
    private fun drawTaskSurface(taskAreaShapeData: List<LatLng>) {
        map.addPolygon(
            PolygonOptions().addAll(taskAreaShapeData)
                .strokeColor(Color.parseColor("#4CAF50"))
                .fillColor(Color.parseColor("#344CAF50"))
        )
    }

    /**
     * 更新问题数量
     */
    override fun updateIssueCount(count: String) {
        binding.tvIssueCount.text = count
    }

    /**
     * latLngList.first() throws on an empty list, so this callback needs at least one point. The
     * previous points replace locationPointList, so new fixes continue the old line and the
     * distance is recomputed over all of them. Location listening starts only after that.
     */
    override fun getLastInspectTrajectorySuccess(latLngList: List<LatLng>) {
        //轨迹起始点
        drawTrajectoryStartMarker(latLngList.first())
        //上一次巡查轨迹的最终点位
        lastTrajectoryFinalPoint = latLngList.lastOrNull()
        this.locationPointList.clear()

        //绘制路线
        this.locationPointList.addAll(latLngList)
        drawTrajectoryLine()

        //重新计算巡查里程
        lifecycleScope.launch(Dispatchers.Main) {
            presenter.getDistance(latLngList)
        }

        presenter.startLocationListener(locationListener)
    }

    /**
     * Listening still starts, so the resume continues with an empty trajectory.
     */
    override fun getLastInspectTrajectoryFailed() {
        Logger.e("获取上次巡查产生的轨迹失败！")
        presenter.startLocationListener(locationListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ISSUE_UPLOAD_RESULT_REQUEST_CODE is the request code used by both navigation calls to the upload page. Only an OK
        // result for it draws the returned issue.
        if (resultCode == RESULT_OK && requestCode == ProjectInspectActivity.ISSUE_UPLOAD_RESULT_REQUEST_CODE) {
            dealIssueResult(data)
        } else {
            dealOtherActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 处理问题上报返回的结果
     */
    protected open fun dealIssueResult(data: Intent?) {
        val wrapper = data?.getParcelableExtra<IssueUploadResultWrapper>("issueUploadResult")
        wrapper?.issue?.let {
            drawIssuePoint(it)
        }
    }

    /**
     * Only INSPECTING blocks leaving. PREPARE and PAUSE fall through to the default back behavior.
     */
    override fun onBackPressed() {
        if (currentInspectStatus == InspectStatus.INSPECTING) {
            showTipsDialog("请先结束或者暂停巡查")
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The issue count is refreshed on every return, because issues may have been added on the
     * upload page in the meantime. Clearing isPausing lets updateInspectDuration show the time
     * again.
     */
    override fun onResume() {
        super.onResume()
        presenter.isOpenGps()
        val data = currentInspect
        //更新问题数量
        data?.let { inspect ->
            lifecycleScope.launch(Dispatchers.Main) {
                presenter.getIssueCount(inspect)
            }
        }
        isPausing = false
    }

    /**
     * Only the on-screen duration text stops updating. The timer and database writes in
     * updateInspectDuration keep running.
     */
    override fun onPause() {
        super.onPause()
        isPausing = true
    }

    /**
     * 暂停或再次开始巡查
     */
    override fun pauseOrResumeInspect() {
        if (currentInspectStatus == InspectStatus.INSPECTING) {
            //停止计时器
            currentInspectStatus = InspectStatus.PAUSE
            presenter.stopInspectTimer()
            //关闭 定位采集
            LocationUtil.pauseCollectForListener(locationListener)
            //记录暂停时间
            pauseTime = TrueTimeUtils.getNowTimeMillis()
            binding.root.findViewById<TextView>(R.id.tvTitle).text = "巡查暂停"

            //直接使用状态刷新
            EventData.postSticky(EventData("InspectStatusRefresh"))
        } else {
            currentInspectStatus = InspectStatus.INSPECTING
            //开启巡查计时
            presenter.startInspectTimer(binding.tvDuration.text.toString())
            //开始定位采集
            LocationUtil.resumeCollectForListener(locationListener)
            binding.root.findViewById<TextView>(R.id.tvTitle).text = "巡查中"
        }
    }

    /**
     * Collection is resumed for the listener before its service is stopped, the same pairing the
     * failure handler uses.
     */
    override fun onDestroy() {
        super.onDestroy()
        pageFirstLocationPoint = null
        presenter.stopInspectTimer()
        LocationUtil.resumeCollectForListener(this.locationListener)
        LocationUtil.stopService(this.locationListener)
        binding.mapView.onDestroy()
    }

    /**
     * 获取到第一个定位点
     */
    private fun dealFirstLocationPoint() {
        Logger.d("处理页面获取到的第一个定位点$pageFirstLocationPoint")
        whetherStartNewInspectOrNot()
    }

    /**
     * NEW_INSPECT with startInspectRightNow creates the inspect first, and its success callback
     * later calls getInspectLineAndKeyPointOrNot. Without startInspectRightNow, no inspect is
     * created here and the line and key point step runs directly. RESUME_INSPECT also goes
     * straight to that step.
     */
    private fun whetherStartNewInspectOrNot() {
        if (currentInspectStartWay == StartInspectWay.NEW_INSPECT) {
            Logger.d("开始新的巡查逻辑")
            if (startInspectRightNow) {
                requestStartInspect()
            } else {
                getInspectLineAndKeyPointOrNot()
            }
        } else if (currentInspectStartWay == StartInspectWay.RESUME_INSPECT) {
            Logger.d("继续巡查逻辑")
            getInspectLineAndKeyPointOrNot()
        }
    }

    /**
     * 请求开始巡查
     */
    private fun requestStartInspect() {
        lifecycleScope.launch(Dispatchers.Main) {
            pageFirstLocationPoint?.run {
                presenter.requestStartNewInspect(
                    inspectTypeCode,
                    taskName,
                    relationData,
                    this
                )
            }
        }
    }

    /**
     * 绘制巡查轨迹线
     */
    fun drawTrajectoryLine() {
        if (locationPointList.isNotEmpty()) {
            if (polyline == null) {
                //线条属性
                val polylineOptions = PolylineOptions()
                //设置为大地曲线
                polylineOptions.geodesic(true)
                polylineOptions.width(10f)
                //设置颜色
                polylineOptions.color(Color.parseColor("#2196F3"))
                polylineOptions.addAll(locationPointList)
                polyline = map.addPolyline(polylineOptions)
            } else {
                polyline!!.points = locationPointList
            }
        }
    }

    /**
     * 停止巡查执行的操作
     */
    protected fun stopInspectAction() {
        //先暂停巡查，防止暂存数据时候数据变化
        if (currentInspectStatus == InspectStatus.INSPECTING) {
            pauseOrResumeInspect()
        }

        showStopOrTemporaryInspectDialog(StopOrTemporaryType.CURRENT, null, true)
    }

    /**
     * 绘制上次巡查的问题点位
     */
    override fun drawLastIssuePoint(issueList: List<Issue>) {
        issueList.forEach {
            drawIssuePoint(it)
        }
    }

    /**
     * 在地图上绘制问题点位
     */
    private fun drawIssuePoint(issue: Issue) {
        if (pageConfig.drawIssuePoint) {
            val markerOptions = MarkerOptions()
            markerOptions.icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        resources,
                        if (issue.reportType == IssueReportCode.SNAPSHOT.code) {
                            R.mipmap.issue_snapshot_marker
                        } else {
                            R.mipmap.icon_issue_marker
                        }
                    )
                )
            )
            markerOptions.anchor(0.5f, 0.5f)
            val location = ECloudConfig.jsonObjectToValidAMapLocation(issue.position)
            val latLng = location?.let { ECloudConfig.validAMapLocationToLatLng(it) }
            markerOptions.position(latLng)
            map.addMarker(markerOptions).`object` = issue
        }
    }

    /**
     * 在巡查地图中进行绘制巡查轨迹开始图标
     */
    fun drawTrajectoryStartMarker(latLng: LatLng) {
        trajectoryStartMarker = map.addMarker(
            MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(this.resources, R.mipmap.base_trajectory_start_marker)
                )
            )
        )
        trajectoryStartMarker?.isClickable = false
    }

    /**
     * 在巡查过程中进行绘制marker
     */
    private fun drawMarker(latLng: LatLng) {
        if (rotateMarker.marker == null) {
            rotateMarker.create(map, latLng)
            rotateMarker.marker?.let {
                aMapSensorHelper.setMarker(it)
            }
        } else {
            rotateMarker.updatePosition(latLng)
        }
    }

    /**
     * 更新关键点的覆盖物状态信息
     *
     * @param latLng
     */
    private fun setKeyPointMarkerArrived(latLng: LatLng) {
        inspectKeyPointList.forEach { inspectKeyPoint ->
            //处理marker
            val mark = inspectKeyPoint.marker
            // The marker's object is the same wrapper instance held in
            // inspectLineAndKeyPoint.keyPointList, assigned when the markers are drawn. Changing
            // it here therefore changes the data that is serialized below.
            val wrapper = (mark.`object` as? InspectKeyPointDataWrapper)
            if (wrapper?.isArrived != true) {
                //判断是否在点位上
                val distance = AMapUtils.calculateLineDistance(latLng, wrapper?.point)
                val radius = wrapper?.radius ?: "0"
                if (distance <= radius.toFloat()) {
                    //抵达关键点
                    wrapper?.isArrived = true
                    wrapper?.matchTime =
                        TrueTimeUtils.longDateFormat.format(
                            TrueTimeUtils.getNowDate()
                        )
                    mark.setIcon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                this.resources,
                                R.mipmap.key_point_arrived_marker
                            )
                        )
                    )
                    mark.`object` = wrapper
                }
            }
        }
        //更新巡查对象的关键路线
        if (inspectLineAndKeyPoint != null) {
            // Runs on every call while line data exists, so each valid fix rewrites the inspect's
            // keyPoint JSON with the current arrival states.
            lifecycleScope.launch(Dispatchers.IO) {
                val inspect = currentInspect
                inspect?.let {
                    val keyLineStr = GenericInspect.GSONInstance.toJson(inspectLineAndKeyPoint)
                    it.keyPoint = keyLineStr
                    InspectDataBaseUtil.inspectDatabase.inspectDao().updateInspect(it)
                }
            }
        }
    }

    /**
     * 绘制巡查路线和关键点
     */
    private fun drawInspectLineAndKeyPoint() {
        inspectLineList.clear()
        // One red dotted PolylineOptions is reused for all lines. Clearing its points before each
        // line keeps one line from carrying the points of the previous lines.
        val polylineOptions = PolylineOptions()
        polylineOptions.width(10f)
        polylineOptions.color(Color.RED)
        polylineOptions.isDottedLine = true

        // One MarkerOptions is reused too. Each key point resets its position and icon before its
        // marker is added.
        val markerOptions = MarkerOptions()
        //关键点以小圆圈中心作为锚点
        markerOptions.anchor(0.5f, 0.5f)

        // A line with no id is saved under an empty id.
        inspectLineAndKeyPoint?.lineList?.indices?.forEach { index ->
            inspectLineList.add(
                InspectLineSaveWrapper(
                    inspectLineAndKeyPoint?.lineList?.get(
                        index
                    )?.id ?: "",
                    polylineOptions.apply {
                        this.points.clear()
                        addAll(
                            inspectLineAndKeyPoint?.lineList?.get(
                                index
                            )?.lineList
                        )
                    }.run {
                        map.addPolyline(this)
                    }
                )
            )
        }

        inspectLineAndKeyPoint?.keyPointList?.forEach {
            inspectKeyPointList.add(
                InspectKeyPointSaveWrapper(
                    it.id,
                    markerOptions.apply {
                        position(it.point)
                        icon(
                            BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(
                                    this@TrajectoryInspectActivity.resources,
                                    when {
                                        it.isArrived -> {
                                            R.mipmap.key_point_arrived_marker
                                        }
                                        else -> {
                                            R.mipmap.key_point_not_arrived_marker
                                        }
                                    }
                                )

                            )
                        )
                    }.run {
                        // The marker's object is the key point wrapper itself, so taps show its
                        // detail and arrival updates change the shared data.
                        map.addMarker(this).apply {
                            this.`object` = it
                            isClickable = true
                        }
                    }
                )
            )
        }
    }

    /**
     * 定位点监听器
     */
    class LocationListener(
        inspectActivity: TrajectoryInspectActivity
    ) : LocationService.LocationPointListener {
        /**
         * The weak reference keeps the location service from holding the activity alive. Once the
         * activity is collected, callbacks do nothing.
         */
        private val weakInspectActivity = WeakReference(inspectActivity)
        /**
         * Any callback, valid or not, resets the failure count. Before collection starts, valid
         * fixes only move the camera, marker and GPS status and check key point arrival. Once
         * collecting, points are appended to the line even while currentInspect is null, but they
         * are saved only when it exists. Distance is recomputed over the whole list on each fix.
         */
        override fun onGetLocationPoint(validAMapLocation: ValidAMapLocation) {
            weakInspectActivity.get()?.let { inspectActivity ->
                inspectActivity.locationPointFailedCount = 0
                if (validAMapLocation.isValid) {
                    val latLng = ECloudConfig.validAMapLocationToLatLng(validAMapLocation)
                    inspectActivity.locationPointLatLng = latLng

                    Logger.d("巡查页面获取到定位点:$latLng")

                    //首次巡查展示
                    if (inspectActivity.pageFirstLocationPoint == null) {
                        // This must be set before dealFirstLocationPoint, because
                        // requestStartInspect reads it to create the inspect.
                        inspectActivity.pageFirstLocationPoint = validAMapLocation
                        //显示定位
                        inspectActivity.dealFirstLocationPoint()
                        //仅仅获取第一次点位就退出
                        if (inspectActivity.justFirstLocationPoint) {
                            LocationUtil.stopService(inspectActivity.locationListener)
                        }
                        //移动地图并且设置缩放比例
                        inspectActivity.aMapSensorHelper.moveMapCamera(
                            latLng, 17.1f
                        )
                    } else {
                        //移动地图
                        inspectActivity.aMapSensorHelper.moveMapCamera(
                            latLng
                        )
                    }

                    //正式开始定位采集并保存点位和添加轨迹
                    if (inspectActivity.startCollectionLocationPoint || inspectActivity.startInspectRightNow) {
                        //保存巡查点位
                        inspectActivity.currentInspect?.let { inspect ->
                            inspectActivity.lifecycleScope.launch(Dispatchers.Main) {
                                inspectActivity.presenter.saveLocationPoint(
                                    inspect.id,
                                    validAMapLocation
                                )
                            }
                        }

                        //添加路线
                        inspectActivity.locationPointList.add(latLng)

                        inspectActivity.drawTrajectoryLine()

                        //重新计算巡查里程
                        inspectActivity.lifecycleScope.launch(Dispatchers.Main) {
                            inspectActivity.presenter.getDistance(inspectActivity.locationPointList)
                        }

                        //保存并更新定位点以后相关状态
                        Logger.d("保存定位点并更新相关状态完成${inspectActivity.locationPointList.size}")
                    }

                    //添加或更新Marker点
                    inspectActivity.drawMarker(latLng)
                    //更新gps信息接口
                    inspectActivity.updateGpsAccuracy(validAMapLocation)

                    //更新关键点抵达状态
                    inspectActivity.setKeyPointMarkerArrived(latLng)

                } else {
                    //保存无效的定位点信息
                    if (inspectActivity.startCollectionLocationPoint || inspectActivity.startInspectRightNow) {
                        // An invalid fix is only stored, and only while collecting with an
                        // existing inspect. It is never drawn or added to the line.
                        inspectActivity.currentInspect?.let { inspect ->
                            inspectActivity.lifecycleScope.launch(Dispatchers.Main) {
                                inspectActivity.presenter.saveInvalidLocationPoint(
                                    inspect.id, validAMapLocation
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Only the listed error codes count toward the limit. Other codes neither add to the count
         * nor reset it. For example, codes 4, 4 and 13 with no location callback in between stop
         * the service and show the tip on the third failure.
         */
        override fun onGetLocationPointFailed(validAMapLocation: ValidAMapLocation) {
            if (validAMapLocation.data.errorCode == 4 || validAMapLocation.data.errorCode == 13 || validAMapLocation.data.errorCode == 14 || validAMapLocation.data.errorCode == 18) {
                weakInspectActivity.get()?.let { inspectActivity ->
                    inspectActivity.locationPointFailedCount++
                    if (inspectActivity.locationPointFailedCount >= 3) {
                        //网络异常提示点位获取异常
                        inspectActivity.cancelLoadingDialog()
                        LocationUtil.resumeCollectForListener(inspectActivity.locationListener)
                        LocationUtil.stopService(inspectActivity.locationListener)
                        inspectActivity.showTipsDialog("当前网络连接异常，暂时无法获取定位信息！") {
                        }
                    }
                }
            }
        }
    }

    /**
     * 功能按钮点击事件
     */
    class FunctionButtonClickListener(
        inspectActivity: TrajectoryInspectActivity
    ) : LabelView.OnLabelClickListener {

        /**
         * Acts only while INSPECTING. The label's tag item decides the report code, and any
         * unknown code falls back to the common report code. Navigating with the shared request
         * code makes onActivityResult draw the uploaded issue.
         */
        private val weakInspectActivity = WeakReference(inspectActivity)
        override fun onClick(labelView: LabelView) {
            weakInspectActivity.get()?.let { inspectActivity ->
                if (inspectActivity.currentInspectStatus == InspectStatus.INSPECTING) {
                    (labelView.tag as? InspectPageFunctionItem)?.let { item ->
                        val bundleData = bundleOf(
                            "inspectParcelable" to inspectActivity.currentInspect,
                            "inspectType" to inspectActivity.inspectTypeCode
                        )
                        when (item.code) {
                            IssueConfigCode.CODE_COMMON_UPLOAD.code -> {
                                bundleData.putParcelable(
                                    "issuePageConfigCode",
                                    IssueReportCode.COMMON_REPORT_CODE
                                )
                            }
                            IssueConfigCode.CODE_TASK_POINT_ITEM.code -> {
                                bundleData.putParcelable(
                                    "issuePageConfigCode",
                                    IssueReportCode.TASK_POINT_ITEM
                                )
                            }
                            IssueConfigCode.CODE_SAFE_REPORT.code -> {
                                bundleData.putParcelable(
                                    "issuePageConfigCode",
                                    IssueReportCode.SAFE_REPORT_REPORT_CODE
                                )
                            }
                            IssueConfigCode.CODE_DAILY_CLEAN.code -> {
                                bundleData.putParcelable(
                                    "issuePageConfigCode",
                                    IssueReportCode.DAILY_CLEAN_REPORT_CODE
                                )
                            }
                            IssueConfigCode.CODE_SNAPSHOT.code -> {
                                bundleData.putParcelable(
                                    "issuePageConfigCode",
                                    IssueReportCode.SNAPSHOT
                                )
                            }
                            else -> {
                                bundleData.putParcelable(
                                    "issuePageConfigCode",
                                    IssueReportCode.COMMON_REPORT_CODE
                                )
                            }
                        }
                        ARouter.getInstance().build(item.route).with(bundleData)
                            .navigation(inspectActivity, ProjectInspectActivity.ISSUE_UPLOAD_RESULT_REQUEST_CODE)
                    }
                } else {
                    //没开始或者暂停
                    inspectActivity.showTipsDialog("请先开始或者继续巡查")
                }
            }
        }
    }

    /**
     * 底部按钮点击事件
     */
    class BottomBtnClickListener(
        inspectActivity: TrajectoryInspectActivity
    ) : View.OnClickListener {
        /**
         * The view's tag selects the action. A null or empty tag is ignored, ACTION_STOP stops the
         * inspection, and any other non-empty tag opens the common issue upload page with the
         * request code that onActivityResult checks. Only the long-press path delivers the stop
         * button's tag here.
         */
        private val weakInspectActivity: WeakReference<TrajectoryInspectActivity> =
            WeakReference(inspectActivity)

        override fun onClick(v: View?) {
            val action = v?.tag as? String
            weakInspectActivity.get()?.run {
                if (!TextUtils.isEmpty(action)) {
                    //结束巡查
                    if (action == BottomAction.ACTION_STOP.action) {
                        Logger.d("结束巡查按钮点击")
                        stopInspectAction()
                    } else {
                        Logger.d("路由跳转按钮点击")
                        val bundleData = bundleOf(
                            "inspectParcelable" to currentInspect,
                            "issuePageConfigCode" to IssueReportCode.COMMON_REPORT_CODE,
                            "inspectType" to inspectTypeCode
                        )
                        ARouter.getInstance().build("/issue/upload").with(bundleData)
                            .navigation(this, ProjectInspectActivity.ISSUE_UPLOAD_RESULT_REQUEST_CODE)
                    }
                }
            }
        }
    }

    /**
     * 底部按钮长按事件
     */
    class BottomLongClickListener(
        inspectActivity: TrajectoryInspectActivity
    ) : CircleView.OnLongListener {

        /**
         * A completed long press forwards the pressed view to bottomBtnClickListener, so the
         * view's tag decides the action. The press start and release callbacks do nothing.
         */
        private val inspectActivityWeakReference = WeakReference(inspectActivity)
        override fun onLongFinish(view: View) {
            inspectActivityWeakReference.get()?.let {
                it.bottomBtnClickListener.onClick(view)
            }
        }

        override fun onLongStart(view: View) {

        }

        override fun onLongActionUp(view: View) {

        }
    }
}
