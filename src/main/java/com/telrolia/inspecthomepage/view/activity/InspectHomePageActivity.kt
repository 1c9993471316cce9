/*
 * Runs the inspection home screen, which is a TabLayout bound to a ViewPager2 that cannot be
 * swiped, with each page being a fragment built through ARouter from a HomeTabConfig. initView
 * requests the tab config, and getTabConfigSuccess turns each segment item's route into a
 * fragment. It then sets the adapter and only afterwards attaches the TabLayout. fragmentList and
 * fragmentItemIndexes grow together, so each tab position maps back to its config item. Child
 * fragments report through onFragmentInteraction: they hand over a location listener that
 * onDestroy stops, or a task selection that starts the presenter's lookup of unfinished
 * inspections. prepareStartNewInspect and resumeInspect open the inspection page route.
 */
package com.telrolia.inspecthomepage.view.activity

import android.Manifest
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.orhanobut.logger.Logger
import com.telrolia.dwebview.fragment.WebViewFragment
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.adapter.ViewPage2Adapter
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.base.inspect.view.activity.BaseInspectActivity
import com.telrolia.inspectbase.data.InspectLaunchMode
import com.telrolia.inspectbase.data.config.HomeTabConfig
import com.telrolia.inspectbase.service.LocationService
import com.telrolia.inspectbase.util.LocationUtil
import com.telrolia.inspecthomepage.R
import com.telrolia.inspecthomepage.contract.InspectHomePageActivityContract
import com.telrolia.inspecthomepage.data.InspectTaskSelectResultWrapper
import com.telrolia.inspecthomepage.databinding.ActivityInspectHomePageBinding
import com.telrolia.inspecthomepage.presenter.InspectHomePageActivityPresenter
import com.telrolia.inspecthomepage.view.fragment.InspectHomePageFragment
import com.telrolia.inspecthomepage.widget.TabItemWithIcon
import com.telrolia.inspecttemporary.view.fragment.TemporaryFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @ClassName: InspectHomePageActivity
 * @Description: 巡查首页
 */
@Route(path = "/home/inspect")
class InspectHomePageActivity :
    BaseInspectActivity<InspectHomePageActivityPresenter>(), InspectHomePageActivityContract.IInspectHomePageActivityView {

    private lateinit var binding: ActivityInspectHomePageBinding

    /**
     * Stays null until getTabConfigSuccess stores the loaded config; the tab strategy reads
     * segment items from it through fragmentItemIndexes.
     */
    private var tabConfig: HomeTabConfig? = null

    /**
     * Set during attach to the position of the last tab whose item has selected == true, otherwise
     * left at 0. With items A, B(selected), C it becomes 1, and the posted block in
     * combineTabLayoutAndViewPager then opens that tab.
     */
    private var preSelectedIndex: Int = 0

    private val fragmentList: ArrayList<Fragment> = arrayListOf()

    // Index in segmentItems of the item behind each entry of fragmentList
    private val fragmentItemIndexes: ArrayList<Int> = arrayListOf()

    /**
     * Updated only by onTabSelected; it decides whether the refresh icon shows, which it does only
     * for a WebViewFragment page.
     */
    private var currentFragment: Fragment? = null

    // 巡查首页的定位数据回调
    private var bindLocationPointListener: LocationService.LocationPointListener? = null

    /**
     * Filled by a CHECK_INSPECT_BEFORE_START_NEW_INSPECT message and read by
     * prepareStartNewInspect; nothing here resets it after use.
     */
    private var inspectTaskSelectResultWrapper: InspectTaskSelectResultWrapper? = null

    override fun pauseOrResumeInspect() {
    }

    /**
     * 设置顶部的TabLayout和底部的ViewPage2
     */
    private fun combineTabLayoutAndViewPager() {
        val tabLayout = binding.tlTabRoot
        val viewPage2 = binding.vp2Root
        val tabConfigurationStrategy =
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                val tabData = tabConfig?.segmentItems?.get(fragmentItemIndexes[position])
                val tabItemWithIcon = TabItemWithIcon(this)
                tabData?.name?.let {
                    tabItemWithIcon.setText(it)
                }
                tabItemWithIcon.setIcon(tabData?.selectedIcon, tabData?.unselectedIcon)
                tab.customView = tabItemWithIcon
                if (tabData?.selected == true) {
                    preSelectedIndex = position
                }
            }
        // TabLayoutMediator.attach needs the ViewPager2 adapter to be set already, which is why
        // setupViewPager2 runs first. Attach calls the strategy once per page, and that is when
        // preSelectedIndex gets its value.
        TabLayoutMediator(tabLayout, viewPage2, tabConfigurationStrategy).attach()
        // 设置tab的监听事件
        binding.tlTabRoot.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            // Reselecting leaves currentFragment as it is and only reapplies the refresh icon
            // visibility for it.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 重复选
                if (currentFragment !is WebViewFragment) {
                    binding.root.findViewById<View>(R.id.ivRefresh).visibility =
                        View.GONE
                } else {
                    binding.root.findViewById<View>(R.id.ivRefresh).visibility =
                        View.VISIBLE
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The bounds check guards against a tab position beyond fragmentList, for example
                // after onDestroy has cleared the list.
                if (tab != null && tab.position >= 0 && tab.position < fragmentList.size) {
                    currentFragment = fragmentList[tab.position]
                    if (currentFragment !is WebViewFragment) {
                        binding.root.findViewById<View>(R.id.ivRefresh).visibility =
                            View.GONE
                    } else {
                        binding.root.findViewById<View>(R.id.ivRefresh).visibility =
                            View.VISIBLE
                    }
                }
                // The tab's TextView selected flag follows the tab, so the text can show its
                // selected state; onTabUnselected clears it again.
                tab?.customView?.findViewById<TextView>(R.id.tvHomeTabItem)?.isSelected = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tvHomeTabItem)?.isSelected = false
            }
        })
        // Deferred until after attach. Clearing the selection first makes the next selectTab fire
        // onTabSelected even when preSelectedIndex is the tab already selected, such as 0. That
        // way currentFragment and the refresh icon are set on the first display, and the mediator
        // moves the pager to that page.
        binding.tlTabRoot.post {
            binding.tlTabRoot.selectTab(null)
            binding.tlTabRoot.selectTab(binding.tlTabRoot.getTabAt(preSelectedIndex))
        }
    }

    /**
     * 设置tab的页面
     */
    private fun setupViewPager2() {
        val viewPage2 = binding.vp2Root
        // ViewPage2支持的离屏缓存的Fragment的数目
        viewPage2.offscreenPageLimit = 3
        // ViewPage2不支持滑动
        viewPage2.isUserInputEnabled = false
        // The adapter gets the same fragmentList instance, which getTabConfigSuccess has already
        // filled before calling here.
        val viewPage2Adapter = ViewPage2Adapter(this, fragmentList)
        viewPage2.adapter = viewPage2Adapter
    }

    /**
     * 开启不同Fragment的定位服务
     */
    private fun startMapLocate() {
        // Does nothing while the config has not loaded, because fragmentList is still empty. It
        // runs after permissions are granted and again after the config loads, reaching only
        // InspectHomePageFragment pages.
        fragmentList.forEach {
            if (it is InspectHomePageFragment) {
                // 开启巡查首页的定位走轨迹
                it.startMapLocation()
            }
        }
    }

    override fun afterPermissionAllGranted() {
        super.afterPermissionAllGranted()
        startMapLocate()
    }

    override fun initSensorHelper() {
        aMapSensorHelper.setMode(1)
    }

    override fun bindLayout(): View {
        binding = ActivityInspectHomePageBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        binding.root.findViewById<TextView>(R.id.tvTitle).text = "巡查首页"
        // A ViewPager2's first child is its internal RecyclerView, so this turns off the
        // overscroll effect of the pages.
        binding.vp2Root.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        lifecycleScope.launch(Dispatchers.Main) {
            // 获取Tab相关信息
            presenter.getTabConfig(inspectTypeCode)
        }
    }

    override fun initListener() {
        super.initListener()
        binding.root.findViewById<View>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the fragments held by this activity and the adapter sharing the list, then stops
        // any location listener a child fragment handed over.
        fragmentList.clear()
        if (null != bindLocationPointListener) {
            Logger.d("解除巡查首页的定位服务监听器")
            LocationUtil.stopService(bindLocationPointListener!!)
        }
    }

    override fun getTabConfigSuccess(tabConfigData: HomeTabConfig) {
        cancelLoadingDialog()
        // These run before the loop below, which copies collectLocationPoint,
        // justFirstLocationPoint and inspectTypeCode into fragment arguments.
        preGetIntentData()
        beforeStartInspectCheck()
        this.tabConfig = tabConfigData
        // Both lists are cleared together, so a retry after getTabConfigFailed rebuilds them from
        // scratch with matching lengths.
        fragmentList.clear()
        fragmentItemIndexes.clear()
        tabConfigData.segmentItems.forEachIndexed { index, item ->
            // 获取Fragment，并向Fragment传递数据
            val baseFragment = ARouter.getInstance().build(item.route).navigation() as? Fragment
            if (baseFragment is InspectHomePageFragment) {
                baseFragment.arguments = bundleOf(
                    "collectLocationPoint" to collectLocationPoint,
                    "justFirstLocationPoint" to justFirstLocationPoint
                )
            } else if (baseFragment is TemporaryFragment) {
                baseFragment.arguments = bundleOf("inspectType" to inspectTypeCode)
            }
            baseFragment?.let { fragment ->
                fragmentList.add(fragment)
                fragmentItemIndexes.add(index)
            }
        }
        // 先设置Tab下方的ViewPage2
        setupViewPager2()
        // 再将ViewPage2和TabLayout组合，即设置点击不同Tab切换不同Fragment
        combineTabLayoutAndViewPager()
        Logger.d("tab配置读取完毕:${fragmentList.size}")
        startMapLocate()
    }

    override fun getTabConfigFailed() {
        cancelLoadingDialog()
        Logger.d("tab数据获取错误！")
        // The first action asks for the tab config again, and the second closes the screen.
        showAlertDialog(
            "获取配置信息出错了，是否再次获取",
            {
                lifecycleScope.launch(Dispatchers.Main) {
                    presenter.getTabConfig(inspectTypeCode)
                }
            },
            {
                finish()
            }
        )
    }

    override fun getRequestPermissionList(): MutableList<String> {
        val permissionList: MutableList<String> = mutableListOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
        // Below Android Q the list asks for external storage write; from Q on it asks for
        // background location instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        return permissionList
    }

    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {
        // LOCATION_LISTENER_BIND_CODE carries the location listener that onDestroy stops.
        // CHECK_INSPECT_BEFORE_START_NEW_INSPECT starts the new-inspection flow.
        if (message.code == InspectHomePageFragment.LOCATION_LISTENER_BIND_CODE) {
            // 绑定判断点位的监听器
            bindLocationPointListener = message.data as? LocationService.LocationPointListener
        } else if (message.code == InspectHomePageFragment.CHECK_INSPECT_BEFORE_START_NEW_INSPECT) {
            // 准备开启新巡查
            inspectTaskSelectResultWrapper = message.data as? InspectTaskSelectResultWrapper
            // 获取今日巡查任务，是否有未完成的
            lifecycleScope.launch {
                // The wrapper is stored before this lookup starts, so prepareStartNewInspect can
                // read it later.
                presenter.findTodayUnfinishedInspect(inspectTypeCode)
            }
        }
    }

    override fun prepareStartNewInspect() {
        cancelLoadingDialog()
        // Does nothing if no CHECK_INSPECT_BEFORE_START_NEW_INSPECT message arrived or its data was not an
        // InspectTaskSelectResultWrapper.
        inspectTaskSelectResultWrapper?.let {
            // relationData is turned into a JSON string with the shared Gson instance so it can
            // travel in the bundle as a plain String.
            val inspectRelation = GenericInspect.GSONInstance.toJson(it.relationData)
            val bundle = bundleOf(
                "inspectLaunchMode" to InspectLaunchMode.HOME_LAUNCH.mode,
                "collectLocationPoint" to collectLocationPoint,
                "justFirstLocationPoint" to justFirstLocationPoint,
                "inspectType" to inspectTypeCode,
                "inspectRelation" to inspectRelation,
                "inspectTaskName" to (it.taskName ?: ""),
                "startInspectRightNow" to true
            )
            ARouter.getInstance().build("/inspect/page").with(bundle).navigation()
        }
    }

    override fun resumeInspect() {
        cancelLoadingDialog()
        // currentInspect belongs to the base activity. It is reset to null after navigating, so a
        // repeated call does nothing until it is set again.
        if (currentInspect != null) {
            // 直接准备进入对应的巡查项目，即调转到对应的巡查页面
            val bundle = bundleOf(
                "inspectLaunchMode" to InspectLaunchMode.HOME_LAUNCH.mode,
                "collectLocationPoint" to collectLocationPoint,
                "justFirstLocationPoint" to justFirstLocationPoint,
                "inspectTaskName" to (currentInspect?.taskName ?: ""),
                "inspectType" to currentInspect?.inspectType,
                "startInspectRightNow" to true,
                "inspectParcelable" to currentInspect
            )
            ARouter.getInstance().build("/inspect/page").with(bundle).navigation()
            currentInspect = null
        }
    }

    override fun setPresenter(): InspectHomePageActivityPresenter {
        // Assigns the base class's presenter field and also returns it, passing this activity as
        // the contract view.
        presenter = InspectHomePageActivityPresenter(this)
        return presenter
    }
}
