/*
 * Shows one stored inspection taken from the launch intent, drawing its task area and route data
 * on a map and listing its issues in tabbed pages. initView reads the Inspect extra and draws the
 * area polygon and key-point lines from its JSON fields. initData then asks the presenter for
 * details, and getInspectDataSuccess draws the trajectory, fills the header and builds the tabs
 * and pages. Delete and upload go through a confirm dialog to the presenter; success posts a
 * sticky refresh event and finishes, while failure offers the same call again. The MapView
 * lifecycle is forwarded from onResume, onPause and onDestroy.
 */
package com.telrolia.inspecttemporary.view.activity

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.orhanobut.logger.Logger
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.PolylineOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrolia.ecloudbase.event.EventData
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.adapter.ViewPage2Adapter
import com.telrolia.inspectbase.base.BaseActivity
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.data.InspectKeyPointDataWrapper
import com.telrolia.inspectbase.data.InspectLineAndKeyPointDataWrapper
import com.telrolia.inspectbase.data.InspectLineDataWrapper
import com.telrolia.inspectbase.data.api.response.InspectTaskListData
import com.telrolia.inspectbase.data.wrapper.TaskPointShowWrapper
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.util.AreaShapeUtil
import com.telrolia.inspecttemporary.R
import com.telrolia.inspecttemporary.contract.TemporaryDetailContract
import com.telrolia.inspecttemporary.data.TemporaryInspectDetailWrapper
import com.telrolia.inspecttemporary.data.TemporaryIssueDataWrapper
import com.telrolia.inspecttemporary.databinding.ActivityTemporaryDetailBinding
import com.telrolia.inspecttemporary.presenter.TemporaryDetailPresenter
import com.telrolia.inspecttemporary.view.fragment.TemporaryIssueDetailFragment
import com.telrolia.util.DensityUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 临时巡查详情
 */
@Route(path = "/temporary/detail/page")
class TemporaryDetailActivity : BaseActivity<TemporaryDetailPresenter>(),
    TemporaryDetailContract.ITemporaryDetailView {
    /**
     * Set once in initView from the "inspectParcelable" extra; when the extra is missing it stays
     * null, and every presenter call below is skipped through ?.let.
     */
    protected var currentInspect: Inspect? = null

    /**
     * One fragment per issue group, in the order of the list given to setupViewPager2, so tab
     * position, page position and list index all match; it is only appended to, never cleared.
     */
    val fragmentList: MutableList<TemporaryIssueDetailFragment> = ArrayList()

    private var taskShowWrapperList: List<TaskPointShowWrapper> = listOf()
    /**
     * Assigned in setupMap; every drawing method depends on setupMap having run first.
     */
    private lateinit var aMap: AMap
    /**
     * Assigned in bindLayout; onDestroy checks isInitialized before touching the map through it.
     */
    private lateinit var binding: ActivityTemporaryDetailBinding

    override fun bindLayout(): View {
        binding = ActivityTemporaryDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Stores the presenter in the inherited field as well as returning it, so later presenter
     * calls use this instance.
     */
    override fun setPresenter(): TemporaryDetailPresenter {
        presenter = TemporaryDetailPresenter(this)
        return presenter
    }

    /**
     * No runtime permissions are requested for this screen.
     */
    override fun getRequestPermissionList(): List<String> {
        return listOf()
    }

    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {

    }

    /**
     * The presenter call runs in lifecycleScope, so it is cancelled when the activity is
     * destroyed; nothing is requested unless initView has already set currentInspect.
     */
    override fun initData() {
        super.initData()
        lifecycleScope.launch(Dispatchers.Main) {
            currentInspect?.let { presenter.getInspectData(it) }
        }
    }

    override fun initView() {
        super.initView()
        // The same key is used again in each page fragment's arguments.
        currentInspect = intent?.extras?.getParcelable("inspectParcelable")
        // Must come after currentInspect is read, because the map drawing parses currentInspect's
        // fields and draws nothing while it is null.
        setupMap()
        // The first child of a ViewPager2 is its internal RecyclerView; disabling its overscroll
        // removes the edge glow at the first and last page.
        binding.nestedVp2.getChildAt(0).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
        }
    }


    override fun initListener() {
        super.initListener()
        binding.ivBack.setOnClickListener { finish() }
        binding.btnDeletePatrol.setOnClickListener {
            // Deletion only starts after the user confirms; the result arrives in
            // deleteInspectSuccess or deleteInspectFailed.
            showAlertDialog("确定删除本次巡查？") {
                lifecycleScope.launch {
                    currentInspect?.let { presenter.deleteInspect(it) }
                }
            }
        }
        binding.btnUploadPatrol.setOnClickListener {
            // Upload follows the same confirm-then-call pattern; the result arrives in
            // uploadInspectSuccess or uploadInspectFailed.
            showAlertDialog("确定上传本次巡查？") {
                lifecycleScope.launch {
                    currentInspect?.let { presenter.uploadInspect(it) }
                }
            }
        }
    }

    /**
     * 设置地图
     */
    private fun setupMap() {
        // MapView needs onCreate before its map is used; null passes no saved state.
        binding.map.onCreate(null)
        // 初始化地图控制器对象
        aMap = binding.map.map
        // On touch down the parent is asked not to intercept, so a drag on the map pans the map
        // instead of scrolling the surrounding layout.
        aMap.setOnMapTouchListener { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.map?.let {
                        it.parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    binding.map?.let {
                        it.parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }
        // 地图基本控件设置
        aMap.uiSettings.apply {
            // zoom控件位置
            zoomPosition = 1
            // 比例尺控件 是否显示
            isScaleControlsEnabled = true
            // 缩放按钮
            isZoomControlsEnabled = false
            //地图旋转手势
            isRotateGesturesEnabled = false
            //地图3超角视角手势
            isTiltGesturesEnabled = false
        }
        // No marker click handler is registered here.
        aMap.setOnMarkerClickListener(null)
        drawInspectAreaAndLineAndKeyPoint()
    }

    /**
     * 设置ViewPager2
     */
    private fun setupViewPager2(temporaryIssueDataWrapperList: List<TemporaryIssueDataWrapper>) {
        // All pages are kept alive: for 3 groups the limit is 3. An empty list gives 1, because
        // ViewPager2 rejects a limit of 0.
        binding.nestedVp2.offscreenPageLimit =
            if (temporaryIssueDataWrapperList.size <= 0) 1 else temporaryIssueDataWrapperList.size
        binding.nestedVp2.isUserInputEnabled = true
        for (temporaryIssueDataWrapper in temporaryIssueDataWrapperList) {
            val fragment = TemporaryIssueDetailFragment()
            // Each page gets its own issue group plus the whole inspection record.
            fragment.arguments = bundleOf(
                "temporaryIssueDetailWrapper" to temporaryIssueDataWrapper,
                "inspectParcelable" to currentInspect
            )
            fragmentList.add(fragment)
        }
        // The adapter must be set before combineTabLayoutAndViewPager, because
        // TabLayoutMediator.attach throws when the pager has no adapter.
        binding.nestedVp2.adapter = ViewPage2Adapter(this, fragmentList)
        combineTabLayoutAndViewPager(temporaryIssueDataWrapperList)
    }


    /**
     * 关联[binding.tlIssueTypeRoot]和[binding.nestedVp2]
     */
    private fun combineTabLayoutAndViewPager(temporaryIssueDataWrapperList: List<TemporaryIssueDataWrapper>) {
        // Called once per position; the label comes from the same list that built fragmentList, so
        // tab i names page i.
        TabLayoutMediator(binding.tlIssueTypeRoot, binding.nestedVp2) { tab, position ->
            val tabView = LayoutInflater.from(this).inflate(R.layout.tab_issue, null, false)
            val tvIssueTab = tabView.findViewById<TextView>(R.id.tvIssueTab)
            tvIssueTab.text = temporaryIssueDataWrapperList[position].headData.name
            tabView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tab.customView = tabView
        }.attach()


        binding.tlIssueTypeRoot.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Posted so the AppBarLayout collapses, with animation, after the tab layout has
                // finished handling the tap.
                binding.tlIssueTypeRoot.post { binding.ablRoot.setExpanded(false, true) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // The isSelected flag on the label marks the active tab; it is cleared here and
                // set in onTabSelected.
                val tvIssueTab = tab?.customView?.findViewById<TextView>(R.id.tvIssueTab)
                tvIssueTab?.isSelected = false
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null &&
                    tab.position >= 0 &&
                    tab.position < fragmentList.size
                ) {
                }
                val tvIssueTab = tab?.customView?.findViewById<TextView>(R.id.tvIssueTab)
                tvIssueTab?.isSelected = true
                binding.tlIssueTypeRoot.post { binding.ablRoot.setExpanded(false, true) }
            }
        })
        binding.nestedVp2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {

            // Offset at which the tab text sizes were last applied, compared against the touch
            // slop below.
            var oldOffsetPixels = 0
            val viewConfiguration = ViewConfiguration.get(this@TemporaryDetailActivity)

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Text sizes change after the pixel offset has moved more than the touch slop since
                // the last change, or once it settles at zero, so small jitters during a drag do
                // not resize the tabs but the final sizes are always applied.
                if (abs(positionOffsetPixels - oldOffsetPixels) > viewConfiguration.scaledTouchSlop
                    || positionOffsetPixels == 0
                ) {
                    oldOffsetPixels = positionOffsetPixels
                    // positionOffset runs from 0 to 1, so the shift runs from 0 to 5; at 0.4 it is
                    // 2.0, making the next tab 17sp and the current tab 18sp, and at 0 the tabs
                    // rest at 15sp and 20sp.
                    val currentItemTransX: Float = positionOffset * 5
                    // Guard for the last page, which has no next tab to grow.
                    if (position + 1 < binding.tlIssueTypeRoot.tabCount) {
                        binding.tlIssueTypeRoot.getTabAt(position + 1)?.customView?.findViewById<TextView>(
                            R.id.tvIssueTab
                        )?.let { nextTabView ->
                            nextTabView.textSize = 15.0f + (currentItemTransX)
                        }

                    }
                    // textSize here is in sp, as with the TextView float setter.
                    binding.tlIssueTypeRoot.getTabAt(position)?.customView?.findViewById<TextView>(R.id.tvIssueTab)
                        ?.let { firstTabView ->
                            firstTabView.textSize = 20.0f - (currentItemTransX)
                        }

                }
            }

            override fun onPageSelected(position: Int) {
                // During a swipe onPageScrolled sets the sizes; when the page changes while idle
                // (no drag), only this enlarges the new tab, posted so its custom view exists.
                // Other tabs are not reset here.
                if (binding.nestedVp2.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                    binding.tlIssueTypeRoot.post {
                        binding.tlIssueTypeRoot.getTabAt(position)?.customView?.findViewById<TextView>(
                            R.id.tvIssueTab
                        )?.let {
                            it.textSize = 20.0f
                        }
                    }
                }
            }
        })
    }

    /**
     * 绘制巡查区域,路线和关键点
     */
    private fun drawInspectAreaAndLineAndKeyPoint() {
        // 绘制巡查区域
        drawShapeArea()
        // 绘制巡查路线和关键点
        drawInspectLineAndKeyPoint()
    }

    /**
     * 绘制巡查路线
     */
    private fun drawInspectLineAndKeyPoint() {
        // keyPoint holds the route lines and key points as JSON; when parsing yields null, nothing
        // is drawn.
        val inspectLineAndKeyPointDataWrapper =
            GenericInspect.GSONInstance.fromJson(
                currentInspect?.keyPoint,
                InspectLineAndKeyPointDataWrapper::class.java
            )
        inspectLineAndKeyPointDataWrapper?.let { line ->
            // 绘制线
            val polylineOptions = PolylineOptions().apply {
                width(10f)
                color(Color.RED)
                isDottedLine = true
            }
            // 绘制标记点
            val markerOptions = MarkerOptions().anchor(
                0.5f,
                0.5f
            )
            // 绘制线
            line.lineList?.let { lineList ->
                for (lineData: InspectLineDataWrapper in lineList) {
                    // One PolylineOptions is shared by all lines, so its points are cleared first;
                    // otherwise each polyline would also contain every earlier line's points.
                    polylineOptions.points.clear()
                    polylineOptions.addAll(lineData.lineList)
                    aMap.addPolyline(polylineOptions)
                }
            }
            // 绘制关键点
            line.keyPointList?.let { keyPointList ->
                for (pointData: InspectKeyPointDataWrapper in keyPointList) {
                    // The shared MarkerOptions gets a new position and icon before each addMarker;
                    // the icon differs by isArrived.
                    val markerOption = markerOptions.position(pointData.point)
                    markerOption.icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                resources,
                                if (pointData.isArrived) R.mipmap.key_point_arrived_marker else R.mipmap.key_point_not_arrived_marker
                            )
                        )
                    )
                    val aMarker = aMap.addMarker(markerOption)
                    // The key-point data is stored as the marker's object, and the marker is
                    // flagged clickable.
                    aMarker.`object` = pointData
                    aMarker.isClickable = true
                }
            }
        }
    }

    /**
     * 绘制巡查区域
     */
    private fun drawShapeArea() {
        // relation holds the task as JSON; its shapeContent is turned into the polygon's LatLng
        // vertices by AreaShapeUtil.
        val task = GenericInspect.GSONInstance.fromJson(
            currentInspect?.relation,
            InspectTaskListData::class.java
        )
        task?.shapeContent?.let {
            val shapeList = AreaShapeUtil.getTaskShapeAreaList(it)
            val polygonOptions = PolygonOptions().addAll(shapeList)
                .strokeColor(Color.parseColor("#4CAF50"))
                .fillColor(Color.parseColor("#344CAF50"))
            // Drawn before the route lines because drawInspectAreaAndLineAndKeyPoint calls
            // drawShapeArea first.
            aMap.addPolygon(polygonOptions)
            val latLngBoundsBuilder = LatLngBounds.Builder()
            shapeList.forEach { latLngBoundsBuilder.include(it) }
            // Fits the camera to the area with 50 px padding; a non-empty trajectory later re-fits
            // the camera from drawTrajectory.
            aMap.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    latLngBoundsBuilder.build(),
                    50
                )
            )
        }
    }

    // 绘制起点
    fun drawStartPoint(latLng: LatLng) {
        // 绘制标记点
        val markerOptions = MarkerOptions().position(
            latLng
        ).icon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.base_trajectory_start_marker
                )
            )
        )
        // The start marker is not clickable, so it stays apart from the key-point markers.
        val aMarker = aMap.addMarker(markerOptions)
        aMarker?.isClickable = false
    }

    // 绘制终点
    fun drawEndPoint(latLng: LatLng) {
        // 绘制标记点
        val markerOptions = MarkerOptions().position(
            latLng
        ).icon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.base_trajectory_end_marker
                )
            )
        )
        // The end marker is made non-clickable the same way as the start marker.
        val aMarker = aMap.addMarker(markerOptions)
        aMarker?.isClickable = false
    }

    // 绘制轨迹
    fun drawTrajectory(trajectoryPath: List<LatLng>) {
        // An empty path draws nothing and leaves the camera on the area; a one-point path puts the
        // start and end markers on the same spot.
        if (trajectoryPath.isNotEmpty()) {
            drawStartPoint(trajectoryPath[0])
            val polyline = PolylineOptions()
            // The 2dp width is converted to pixels, so the line looks equally thick on every
            // screen density.
            polyline.width(DensityUtil.dp2px(this, 2f).toFloat())
                .color(Color.GREEN)
            polyline.addAll(trajectoryPath)
            aMap.addPolyline(polyline)
            drawEndPoint(trajectoryPath[trajectoryPath.lastIndex])
            // The bounds cover every trajectory point, not just the ends, so detours stay in view.
            val builder = LatLngBounds.Builder()
            for (i in trajectoryPath) {
                builder.include(i)
            }
            val bounds = builder.build()
            // Posted 100 ms later on the map view, after the polyline and markers are added; this
            // animation then replaces the area fit from drawShapeArea, with 30dp padding on each
            // side.
            binding.map?.postDelayed({
                //bounds参数地图会显示该矩形里的所有地点1padding参数是内填充
                val padding = DensityUtil.dp2px(applicationContext, 30f)
                aMap.animateCamera(
                    CameraUpdateFactory
                        .newLatLngBoundsRect(
                            bounds,
                            padding,
                            padding,
                            padding,
                            padding
                        )
                )
            }, 100)
        }
    }

    /**
     * Presenter callback with the loaded details: the trajectory is drawn first, then the header
     * text views are filled.
     */
    override fun getInspectDataSuccess(temporaryInspectDetailWrapper: TemporaryInspectDetailWrapper) {
        drawTrajectory(temporaryInspectDetailWrapper.trajectoryList)
        binding.apply {
            tvItemName.text = temporaryInspectDetailWrapper.inspectName
            tvPatrolTime.text = temporaryInspectDetailWrapper.inspectDate
            tvUserName.text = temporaryInspectDetailWrapper.userName
            tvPatrolDuration.text = temporaryInspectDetailWrapper.inspectDuration
            tvDistance.text = temporaryInspectDetailWrapper.inspectDistance
            tvIssue.text = temporaryInspectDetailWrapper.issueCount
            tvStartTime.text = temporaryInspectDetailWrapper.inspectStartTime
            tvEndTime.text = temporaryInspectDetailWrapper.inspectEndTime
        }
        Logger.d("获取的列表:${temporaryInspectDetailWrapper.issueListDataWrapper}")
        // True for both null and empty: a null list makes the left side null, and null != false is
        // true; a non-empty list gives false != false, which is false.
        if (temporaryInspectDetailWrapper.issueListDataWrapper?.isEmpty() != false) {
            binding.nestedVp2.visibility = View.GONE
            binding.tlIssueTypeRoot.visibility = View.GONE
            binding.tvNoIssue.visibility = View.VISIBLE
            // Replacing the header's layout params with scroll flags 0 stops it from collapsing
            // when there are no issue pages to scroll.
            binding.clBarRoot.let {
                val isParams =
                    AppBarLayout.LayoutParams(it.layoutParams)
                isParams.scrollFlags = 0
                it.layoutParams = isParams
            }
        } else {
            val issueList = temporaryInspectDetailWrapper.issueListDataWrapper
            // Builds one tab and page per issue group; fragmentList grows again if this callback
            // runs more than once.
            setupViewPager2(issueList)
        }
    }

    override fun uploadInspectSuccess() {
        // The application context is used because this activity finishes on the next line.
        Toast.makeText(GenericInspect.application, "上报成功！", Toast.LENGTH_SHORT).show()
        // The same sticky "InspectStatusRefresh" event is posted after both a successful upload
        // and a successful delete.
        EventData.postSticky(EventData("InspectStatusRefresh"))
        finish()
    }

    override fun uploadInspectFailed() {
        // Retry repeats the same upload; a further failure comes back here and asks again.
        showAlertDialog("上报失败，是否重试？") {
            lifecycleScope.launch {
                currentInspect?.let { presenter.uploadInspect(it) }
            }
        }
    }

    override fun deleteInspectSuccess() {
        Toast.makeText(GenericInspect.application, "删除成功!", Toast.LENGTH_SHORT).show()
        EventData.postSticky(EventData("InspectStatusRefresh"))
        finish()
    }

    override fun deleteInspectFailed() {
        // Retry repeats the same delete; a further failure comes back here and asks again.
        showAlertDialog("删除失败，是否再次尝试？") {
            lifecycleScope.launch {
                currentInspect?.let { presenter.deleteInspect(it) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // MapView needs its host's onResume and onPause forwarded to it.
        binding.map?.onResume();
    }

    override fun onPause() {
        super.onPause()
        binding.map?.onPause();
    }


    override fun onDestroy() {
        super.onDestroy()
        // 销毁地图: setupMap creates it for every inspect type, so it is destroyed whenever the
        // layout was bound.
        if (this::binding.isInitialized) {
            binding.map.onDestroy()
        }
    }
}
