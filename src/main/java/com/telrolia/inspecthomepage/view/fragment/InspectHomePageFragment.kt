/*
 * Shows a map of the user's live location, lets the user pick an inspection task in a separate
 * screen, draws that task's area or points, and hands the start request to the host activity.
 * Location fixes come through the nested listener, which moves the camera, updates the rotating
 * marker and address text, and records the first fix; that first fix gates both the task-select
 * and start buttons. A chosen task comes back through onActivityResult, is parsed into shape
 * fields, and those fields drive the point or polygon drawing. setupMap runs from
 * initDataAfterInflate and assigns the lateinit map, which drawMarker and the drawing methods
 * need, so it must run before any location fix is handled.
 */
package com.telrolia.inspecthomepage.view.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.base.BaseFragment.FragmentInteractionMessage
import com.telrolia.inspectbase.base.inspect.view.activity.BaseInspectActivity
import com.telrolia.inspectbase.data.api.response.InspectTaskListData
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.service.LocationService
import com.telrolia.inspectbase.util.AreaShapeUtil
import com.telrolia.inspectbase.util.ECloudConfig
import com.telrolia.inspectbase.util.LocationUtil
import com.telrolia.inspectbase.util.TrueTimeUtils
import com.telrolia.inspectbase.widget.RotateMarker
import com.telrolia.inspecthomepage.contract.InspectHomePageFragmentContract
import com.telrolia.inspecthomepage.data.InspectTaskSelectResultWrapper
import com.telrolia.inspecthomepage.databinding.FragmentInspectHomePageBinding
import com.telrolia.inspecthomepage.presenter.InspectHomePageFragmentPresenter
import com.telrolia.inspecthomepage.view.activity.InspectHomePageActivity
import com.telrolia.inspecthomepage.view.activity.InspectTaskSelectActivity
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 巡查首页Fragment
 */
@Route(path = "/home/tab/inspect")
class InspectHomePageFragment :
    BaseFragment<InspectHomePageFragmentPresenter>(),
    InspectHomePageFragmentContract.IInspectHomePageFragmentView {

    companion object {
        /**
         * Message code sent to the listener in startMapLocation so the host can bind the location
         * listener.
         */
        const val LOCATION_LISTENER_BIND_CODE = 0x01
        /**
         * Request code matched in onActivityResult to pick up the chosen task.
         */
        const val INSPECT_TASK_SELECT_REQUEST_CODE = 2332
        /**
         * Message code sent with the selected task when the start button is pressed with a fix and
         * a task.
         */
        const val CHECK_INSPECT_BEFORE_START_NEW_INSPECT = 2323
    }

    /**
     * Created once per fragment; it holds the fragment only weakly, and the same instance is
     * registered, passed to the host and later stopped in onDestroyView.
     */
    private val homeFragmentPageLocationPointListener = HomeFragmentLocationPointListener(this)

    lateinit var binding: FragmentInspectHomePageBinding

    // 保存第一次定位成功的点
    private var firstLocationPoint: ValidAMapLocation? = null

    override fun setPresenter() = run {
        presenter = InspectHomePageFragmentPresenter(this)
        presenter
    }

    override fun setFragmentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentInspectHomePageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Set after the first location failure so the network tip appears at most once per fragment
     * instance.
     */
    private var networkErrorTipsBeShown = false // 记录网络异常弹出错误弹窗

    //选中的巡查任务
    private var inspectTaskRelation: InspectTaskListData? = null

    /**
     * Holds the drawn task polygon so it can be removed when another task is drawn; null after
     * point drawing.
     */
    private var nowPolygon: Polygon? = null

    private lateinit var map: AMap

    //选中的任务所需绘制类型的点集合
    private var taskAreaShapeData: List<LatLng> = listOf()

    //选中的任务所需绘制区域的面颜色
    private var taskAreaShapeColor: String? = ""

    //当前任务类型 point点或者polygon面
    private var taskShapeDrawType: String? = ""

    /**
     * Markers for a point-type task, destroyed and cleared before each redraw.
     */
    private val taskPointMarkerList: MutableList<Marker> = mutableListOf()

    //当前任务信息
    private var taskName: String? = ""

    //图标类对象
    private val rotateMarker = RotateMarker()

    override fun initDataAfterInflate() {
        initListener()
        binding.tvHomeTime.text = TrueTimeUtils.longDateFormat.format(TrueTimeUtils.getNowDate())

        setupMap()
    }

    override fun getArgumentData() {
    }

    /**
     * 初始化各种view的侦听机制
     */
    private fun initListener() {

        // Recentres on the rotating marker's position; nothing happens until the first fix has
        // created the marker.
        binding.ivDoLocation.setOnClickListener {
            val marker = rotateMarker.marker
            marker?.position?.let { position ->
                (context as? BaseInspectActivity<*>)?.aMapSensorHelper?.moveMapCamera(position)
            }
        }
        binding.tvHomeTime.setOnClickListener {

        }
        binding.tvHomeLocation.setOnClickListener {
        }
        binding.tvHomeTaskSelect.setOnClickListener {
            // Task selection needs a fix; the current point is read again on each tap and sent as
            // the search location.
            if (firstLocationPoint != null) {
                //每次点击获取当前定位点
                val nowLocation = LocationUtil.getNowLocationPoint()
                if (nowLocation != null) {
                    val taskSelectIntent = Intent(
                        requireContext(),
                        InspectTaskSelectActivity::class.java
                    )
                    taskSelectIntent.putExtras(
                        bundleOf(
                            "inspectTaskSelectLocation" to
                                    ECloudConfig.validAMapLocationToLatLng(nowLocation)
                        )
                    )
                    startActivityForResult(taskSelectIntent, INSPECT_TASK_SELECT_REQUEST_CODE)
                } else {
                    showTipsDialog("获取位置点出错，请重试！")
                }
            } else {
                showTipsDialog("请等待获取到定位信息！")
            }
        }
        binding.btnStartInspect.setOnClickListener {
            if (firstLocationPoint != null) {
                // Starting needs both a first fix and a task chosen in onActivityResult; the task
                // name and task go to the host wrapped together.
                if (inspectTaskRelation != null) {
                    listener?.onFragmentInteraction(
                        FragmentInteractionMessage(
                            CHECK_INSPECT_BEFORE_START_NEW_INSPECT,
                            InspectTaskSelectResultWrapper(taskName, inspectTaskRelation)
                        )
                    )
                } else {
                    showTipsDialog("请先选择巡查责任区!")
                }
            } else {
                showTipsDialog("请先等待获取到定位信息!")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        binding.homePageMapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.homePageMapView.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.homePageMapView.onDestroy()
        LocationUtil.stopService(homeFragmentPageLocationPointListener)
    }

    private fun setupMap() {
        // No saved state is passed, so the map view always starts fresh.
        binding.homePageMapView.onCreate(null)
        map = binding.homePageMapView.map
        map.uiSettings?.apply {
            zoomPosition = AMapOptions.ZOOM_POSITION_RIGHT_CENTER
            isScaleControlsEnabled = true
            isZoomControlsEnabled = false
            isRotateGesturesEnabled = false //禁止旋转手势
            isTiltGesturesEnabled = false   //禁止倾斜手势
        }
        //设置地图显示的中心点与可视范围中心点的偏差
        binding.homePageMapView.post {
            // Posted so the view sizes are known after layout; with a width of 1080 and the select
            // view's top at 1400, the map centre is placed at (540, 700), the middle of the area
            // above that view.
            val centerX = binding.homePageMapView.width / 2
            val centerY = binding.tvHomeTaskSelect.top / 2
            map.setPointToCenter(centerX, centerY)
        }

        (context as? InspectHomePageActivity)?.aMapSensorHelper?.init(WeakReference(map))
    }

    /**
     * 绘制marker
     *
     * @param latLng 当前点
     */
    private fun drawMarker(latLng: LatLng) {
        // The marker is created once on the first call and only moved after that, and the sensor
        // helper receives it just at creation.
        if (rotateMarker.marker != null) {
            rotateMarker.updatePosition(latLng)
        } else {
            rotateMarker.create(map, latLng)
            rotateMarker.marker?.let {
                (context as? InspectHomePageActivity)?.aMapSensorHelper?.setMarker(it)
            }
        }
    }

    /**
     * 绘制当前任务得面
     */
    private fun drawTaskSurface() {
        // The previous task's polygon and markers are removed first, so only the selected task's area is shown.
        nowPolygon?.remove()
        // Point markers from an earlier point-type task are cleared as well, so switching from
        // points to a polygon leaves nothing behind.
        taskPointMarkerList.forEach {
            it.destroy()
        }
        taskPointMarkerList.clear()
        // An empty or null color falls back to #4CAF50; the fill uses the same color with its
        // alpha set to 0x34 so the map shows through.
        nowPolygon =
            map.addPolygon(
                PolygonOptions().addAll(
                    taskAreaShapeData
                ).strokeColor(Color.parseColor(taskAreaShapeColor?.ifEmpty { null } ?: "#4CAF50"))
                    .fillColor(ColorUtils.setAlphaComponent(Color.parseColor(taskAreaShapeColor?.ifEmpty { null } ?: "#4CAF50"), 0x34))
            )

        //把区域点全部显示在屏幕中央
        val builder = LatLngBounds.Builder()
        for (latLng in taskAreaShapeData) {
            builder.include(latLng)
        }
        // The current location is added to the bounds so the user and the task area are framed
        // together.
        LocationUtil.getNowLocationPoint()?.let {
            builder.include(ECloudConfig.validAMapLocationToLatLng(it))
        }
        val bounds = builder.build()
        // Bottom padding is the part of the map covered from the select view down; with a map
        // height of 1800 and that view's top at 1400, the bounds fit into the top 1400 pixels with
        // 400 extra bottom padding.
        val tipsHeight =
            binding.homePageMapView.height - binding.tvHomeTaskSelect.top
        map.animateCamera(
            CameraUpdateFactory.newLatLngBoundsRect(
                bounds, 50, 50, 50, tipsHeight
            )
        )
    }

    /**
     * 绘制任务点位
     */
    private fun drawTaskPoint() {
        // Clears any earlier markers and polygon before adding one marker per shape point.
        taskPointMarkerList.forEach {
            it.destroy()
        }
        taskPointMarkerList.clear()
        nowPolygon?.remove()
        nowPolygon = null
        //把区域点全部显示在屏幕中央
        val builder = LatLngBounds.Builder()
        for (latLng in taskAreaShapeData) {
            // Each shape point gets a default marker and is added to the bounds used to frame the
            // camera.
            val marker = map.addMarker(
                MarkerOptions().position(latLng)
            )
            taskPointMarkerList.add(marker)
            builder.include(latLng)
        }
        LocationUtil.getNowLocationPoint()?.let {
            builder.include(ECloudConfig.validAMapLocationToLatLng(it))
        }
        val bounds = builder.build()
        val tipsHeight =
            binding.homePageMapView.height - binding.tvHomeTaskSelect.top
        // Same framing as drawTaskSurface: 50 pixels on the left, right and top, and the select
        // view's height band at the bottom.
        map.animateCamera(
            CameraUpdateFactory.newLatLngBoundsRect(
                bounds,
                50,
                50,
                50,
                tipsHeight
            )
        )
    }

    private fun drawTaskShapeArea() {
        // The type is lowercased on parsing, so "Point" also matches; any other or null type draws
        // nothing and leaves earlier shapes on the map.
        when (taskShapeDrawType) {
            "point" -> {
                drawTaskPoint()
            }
            "polygon" -> {
                drawTaskSurface()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful task selection is handled; a missing task extra is ignored and keeps
        // the current selection.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                INSPECT_TASK_SELECT_REQUEST_CODE -> {

                    val selectedResult =
                        data?.extras?.getParcelable<InspectTaskListData>("inspectTaskSelectedResult")
                    selectedResult?.let {
                        dealSelectedInspectTask(it)
                    }
                }
            }
        }
    }

    private fun dealSelectedInspectTask(inspectTask: InspectTaskListData) {
        // All shape fields are set before drawTaskShapeArea because the drawing methods read them;
        // a task without shapeContent gives an empty point list, a null color and a null type, so
        // nothing is drawn.
        inspectTaskRelation = inspectTask
        //获取当前需要显示的多边形区域
        taskAreaShapeData =
            inspectTask.shapeContent?.run { AreaShapeUtil.getTaskShapeAreaList(this) } ?: emptyList()
        //获取当前选中巡查责任任务的面的颜色
        taskAreaShapeColor =
            inspectTask.shapeContent?.run { AreaShapeUtil.getTaskShapeAreaColor(this) }
        //获取当前选中巡查责任任务所需绘制的几何类型[polygon,point（面，点）]
        taskShapeDrawType =
            inspectTask.shapeContent?.run {
                AreaShapeUtil.getTaskShapeType(this)?.lowercase(Locale.ROOT)
            }
        //绘制任务点位和区域
        drawTaskShapeArea()
        //显示巡查任务名称
        taskName = inspectTask.name
        // The name is shown on the select view and kept for the wrapper sent when starting.
        binding.tvHomeTaskSelect.text = inspectTask.name
    }

    /**
     * Keeps only a weak reference, so a location service that outlives the fragment's view does
     * not hold the fragment; callbacks after the fragment is collected do nothing.
     */
    class HomeFragmentLocationPointListener(inspectHomePageFragment: InspectHomePageFragment) :
        LocationService.LocationPointListener {

        private val weakInspectHomePageFragment: WeakReference<InspectHomePageFragment> =
            WeakReference(inspectHomePageFragment)

        override fun onGetLocationPoint(validAMapLocation: ValidAMapLocation) {
            // Invalid fixes are dropped entirely, so they neither count as the first fix nor move
            // the marker.
            if (validAMapLocation.isValid) {
                weakInspectHomePageFragment.get()?.run {
                    val latlng = ECloudConfig.validAMapLocationToLatLng(validAMapLocation)
                    //记录第一个定位点
                    if (firstLocationPoint == null) {
                        Logger.d("巡查首页获取到第一个定位点")
                        firstLocationPoint = validAMapLocation
                        (context as? BaseInspectActivity<*>)?.aMapSensorHelper?.moveMapCamera(
                            latlng,
                            17.1f
                        )
                    } else {
                        (context as? BaseInspectActivity<*>)?.aMapSensorHelper?.moveMapCamera(latlng)
                    }

                    Logger.d("巡查首页获取定位点")
                    drawMarker(latlng)
                    // 显示位置信息
                    (context as? AppCompatActivity)?.lifecycleScope?.launch {
                        val address =
                            if (!TextUtils.isEmpty(validAMapLocation.data.address)) {
                                // 优先使用定位结果自带的地址
                                validAMapLocation.data.address
                            } else {

                                LocationUtil.getAddressInfo(
                                    validAMapLocation.data.latitude,
                                    validAMapLocation.data.longitude,
                                ) ?: "${validAMapLocation.data.latitude},${validAMapLocation.data.longitude}"
                            }
                        binding.tvHomeLocation.text = address
                    }
                }
            }
        }

        /**
         * Whatever the failed fix holds, only the one-time network tip is shown.
         */
        override fun onGetLocationPointFailed(validAMapLocation: ValidAMapLocation) {
            weakInspectHomePageFragment.get()?.run {
                if (!networkErrorTipsBeShown) {
                    showTipsDialog("当前网络连接异常，可能导致定位点获取异常！")
                    networkErrorTipsBeShown = true
                }
            }
        }
    }

    /**
     * Registers the listener before starting the service, then passes the same listener to the
     * host under LOCATION_LISTENER_BIND_CODE; the fragment does not call this itself, so location
     * stays idle until its owner does.
     */
    fun startMapLocation() {
        LocationUtil.registerLocationListener(homeFragmentPageLocationPointListener)
        LocationUtil.startLocationService()

        // 通知Activity绑定定位监听
        listener?.let {
            it.onFragmentInteraction(
                FragmentInteractionMessage(
                    LOCATION_LISTENER_BIND_CODE,
                    homeFragmentPageLocationPointListener
                )
            )
        }
    }
}
