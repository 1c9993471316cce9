/*
 * Shows the details of one temporary inspection received as a parcelable extra, and can delete or
 * upload it. initView reads the inspection, initData asks the presenter to load it, and the
 * presenter calls back getInspectDataSuccess. That callback fills the header and either shows a
 * no-issue state or builds one ViewPager2 page and tab per issue type. The delete and upload
 * buttons ask for confirmation before calling the presenter; success posts a sticky refresh event
 * and closes the screen, while failure offers a retry. Tab label sizes follow the page swipe,
 * going from 15sp to 20sp.
 */
package com.telrolia.inspecttemporary.view.activity

import android.annotation.SuppressLint
import android.view.LayoutInflater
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
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrolia.ecloudbase.event.EventData
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.adapter.ViewPage2Adapter
import com.telrolia.inspectbase.base.BaseActivity
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspecttemporary.R
import com.telrolia.inspecttemporary.contract.DeviceTemporaryActivityContract
import com.telrolia.inspecttemporary.data.TemporaryInspectDetailWrapper
import com.telrolia.inspecttemporary.data.TemporaryIssueDataWrapper
import com.telrolia.inspecttemporary.databinding.ActivityDeviceInspectTemporaryBinding
import com.telrolia.inspecttemporary.presenter.DeviceTemporaryActivityPresenter
import com.telrolia.inspecttemporary.view.fragment.TemporaryIssueDetailFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.math.abs

/**
 * **描述:**  设备临时巡查详情Activity
 */
@Route(path = "/device/temporary/detail")
class DeviceInspectTemporaryDetailActivity :
    BaseActivity<DeviceTemporaryActivityPresenter>(),
    DeviceTemporaryActivityContract.IDeviceTemporaryActivityView {
    /**
     * Assigned only in bindLayout, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityDeviceInspectTemporaryBinding

    /**
     * Holds one fragment per issue type, in the same order as the issue list, so list index, page
     * position and tab position match.
     */
    private val fragmentList: MutableList<TemporaryIssueDetailFragment> = mutableListOf()

    /**
     * Stays null when the "inspectParcelable" extra is missing; every presenter call below is then
     * skipped by the null-safe call.
     */
    protected var currentInspect: Inspect? = null
    override fun initData() {
        super.initData()
        // Runs in lifecycleScope, so the load is cancelled if the activity is destroyed first; it
        // depends on initView having already set currentInspect.
        lifecycleScope.launch(Dispatchers.Main) {
            currentInspect?.run {
                presenter.getInspectData(this)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        binding.apply {
            ivBack.setOnClickListener {
                finish()
            }
            btnDeletePatrol.setOnClickListener {
                // The delete request is sent only when the user confirms the dialog.
                showAlertDialog("确定删除本次巡查？") {
                    lifecycleScope.launch {
                        currentInspect?.let { inspect -> presenter.deleteInspect(inspect) }
                    }
                }
            }
            btnUploadPatrol.setOnClickListener {
                // The same confirm-then-call pattern as delete, used for uploading.
                showAlertDialog("确定上传本次巡查？") {
                    lifecycleScope.launch {
                        currentInspect?.let { inspect -> presenter.uploadInspect(inspect) }
                    }
                }
            }
        }
    }

    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {

    }

    override fun bindLayout(): Any {
        binding = ActivityDeviceInspectTemporaryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        // The extra key must match the one the caller uses; the same key is passed on to each
        // issue fragment.
        currentInspect= intent?.extras?.getParcelable<Inspect>("inspectParcelable")
        // The first child of ViewPager2 is its internal RecyclerView, so this turns off the
        // overscroll glow on the pages.
        binding.nestedVp2.getChildAt(0).overScrollMode =
            ViewPager2.OVER_SCROLL_NEVER
    }

    /**
     * Creates the presenter with this activity as its view; results come back through the
     * callbacks below.
     */
    override fun setPresenter(): DeviceTemporaryActivityPresenter {
        presenter = DeviceTemporaryActivityPresenter(this)
        return presenter
    }

    /**
     * This screen asks for no runtime permissions.
     */
    override fun getRequestPermissionList(): List<String> {
        return emptyList()
    }

    override fun getInspectDataSuccess(temporaryInspectDetailWrapper: TemporaryInspectDetailWrapper) {
        binding.apply {
            tvItemName.text = temporaryInspectDetailWrapper.inspectName
            tvPatrolTime.text = temporaryInspectDetailWrapper.inspectDate
            tvUserName.text = temporaryInspectDetailWrapper.userName
            tvPatrolDuration.text = temporaryInspectDetailWrapper.inspectDuration
            tvIssue.text = temporaryInspectDetailWrapper.issueCount
            tvStartTime.text = temporaryInspectDetailWrapper.inspectStartTime
            tvEndTime.text = temporaryInspectDetailWrapper.inspectEndTime
        }
        Logger.d("获取的列表:${temporaryInspectDetailWrapper.issueListDataWrapper}")
        // A null or empty issue list shows the "no issue" text in place of the pager and tabs.
        temporaryInspectDetailWrapper.issueListDataWrapper.let {
            if (it.isNullOrEmpty()) {
                binding.nestedVp2.visibility = View.GONE
                binding.tlIssueTypeRoot.visibility = View.GONE
                binding.tvNoIssue.visibility = View.VISIBLE
                val p: ViewGroup.LayoutParams = binding.clBarRoot.layoutParams
                val params = AppBarLayout.LayoutParams(p)
                /**
                 * 清除滚动标志，头部不再随滚动折叠
                 */
                params.scrollFlags = 0
                binding.clBarRoot.layoutParams = params
            } else {
                setupViewPager2(temporaryInspectDetailWrapper.issueListDataWrapper)
            }
        }
    }

    /**
     * Only called with a non-empty list. It creates the fragments, sets the adapter, and then
     * links the tabs.
     */
    private fun setupViewPager2(temporaryIssueDataWrapperList: MutableList<TemporaryIssueDataWrapper>?) {
        binding.nestedVp2.apply {
            // Keeps every page alive; for example, 3 issue types give a limit of 3, so no fragment
            // is rebuilt while swiping.
            offscreenPageLimit =
                if (temporaryIssueDataWrapperList.isNullOrEmpty()) 1
                else temporaryIssueDataWrapperList.size
            isUserInputEnabled = true
            //给每个问题类型创建Fragment
            for (i in 0 until temporaryIssueDataWrapperList?.size!!) {
                val temporaryFragment = TemporaryIssueDetailFragment()
                // Each page gets its own issue-type wrapper and the whole inspection.
                temporaryFragment.arguments = bundleOf(
                    "temporaryIssueDetailWrapper" to temporaryIssueDataWrapperList[i],
                    "inspectParcelable" to currentInspect
                )
                fragmentList.add(temporaryFragment)
            }
            adapter = ViewPage2Adapter(
                this@DeviceInspectTemporaryDetailActivity,
                fragmentList
            )
            // Runs after the adapter is set, because TabLayoutMediator.attach throws if the
            // ViewPager2 has no adapter.
            combineTabLayoutAndViewPager(temporaryIssueDataWrapperList)
        }
    }

    override fun deleteInspectSuccess() {
        // Uses the application context, so the toast still shows after finish() closes this
        // activity.
        Toast.makeText(GenericInspect.application, "删除成功!", Toast.LENGTH_SHORT).show()
        // A sticky event is kept for subscribers that register later, such as a list screen that
        // becomes active after this one closes.
        EventData.postSticky(EventData("InspectStatusRefresh"))
        finish()
    }

    override fun deleteInspectFailed() {
        // Each confirmed retry repeats the same delete; failing again leads back to this dialog.
        showAlertDialog("删除失败，是否再次尝试？") {
            lifecycleScope.launch {
                currentInspect?.let { inspect -> presenter.deleteInspect(inspect) }
            }
        }
    }

    override fun uploadInspectSuccess() {
        // Same exit path as a delete: a toast, the sticky refresh event, then finish().
        Toast.makeText(GenericInspect.application, "上报成功！", Toast.LENGTH_SHORT).show()
        EventData.postSticky(EventData("InspectStatusRefresh"))
        finish()
    }

    override fun uploadInspectFailed() {
        // Each confirmed retry sends the same upload again; a new failure shows this dialog again.
        showAlertDialog("上报失败，是否重试？") {
            lifecycleScope.launch {
                currentInspect?.let { inspect -> presenter.uploadInspect(inspect) }
            }
        }
    }

    /**
     * 用于Tablayout和ViewPager的组合
     */
    @SuppressLint("InflateParams")
    private fun combineTabLayoutAndViewPager(temporaryIssueDataWrapperList: MutableList<TemporaryIssueDataWrapper>?) {
        //中间层，在TabLayout中的每个Tab配置自定义视图用以展示
        TabLayoutMediator(binding.tlIssueTypeRoot, binding.nestedVp2,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                val view =
                    LayoutInflater.from(this).inflate(R.layout.tab_issue, null, false)
                // Each tab label is the name of the issue type at that position.
                view.findViewById<TextView>(R.id.tvIssueTab).text =
                    temporaryIssueDataWrapperList!![position].headData.name
                view.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                tab.customView = view
            }).attach()
        // Selection state is stored on the custom TextView, so its selector drawables can follow
        // the current tab.
        binding.tlIssueTypeRoot.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null && tab.position >= 0 && tab.position < fragmentList.size) {
                }

                tab?.customView?.let {
                    it.findViewById<TextView?>(R.id.tvIssueTab)?.run {
                        isSelected = true
                    }
                }
                // Posted so that the app bar collapses after the tab change has been laid out,
                // giving the page the most room.
                binding.tlIssueTypeRoot.post {
                    binding.ablRoot.setExpanded(false, true)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    it.findViewById<TextView?>(R.id.tvIssueTab)?.run {
                        isSelected = false
                    }
                }
            }

            // Tapping the current tab again also collapses the header.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                binding.tlIssueTypeRoot.post {
                    binding.ablRoot.setExpanded(false, true)
                }
            }
        })
        binding.nestedVp2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Its scaledTouchSlop is the pixel threshold used in onPageScrolled.
            val viewConfiguration = ViewConfiguration.get(this@DeviceInspectTemporaryDetailActivity)
            // The offset at which tab sizes were last applied; 0 until the first scroll.
            var oldOffsetPixels: Int = 0
            override fun onPageSelected(position: Int) {
                /**
                 * 滑动停止时，将选中页对应tab的文字设为最大字号
                 */
                if (binding.nestedVp2.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                    // When a page is selected while a swipe or smooth scroll is still moving, the
                    // state is not idle, and sizing is left to onPageScrolled.
                    binding.tlIssueTypeRoot.post {
                        binding.tlIssueTypeRoot.getTabAt(position)?.customView
                            ?.findViewById<TextView>(R.id.tvIssueTab)?.run {
                                setTextSize(20f)
                            }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Sizes are reapplied after the offset has moved more than the touch slop since
                // the last update, or once it settles at zero, so small jitters do not resize the
                // tabs but the final sizes are always applied. The current tab
                // shrinks from 20sp to 15sp and the next tab grows from 15sp to 20sp. For example,
                // at positionOffset 0.4 the current tab is 20 - 5*0.4 = 18sp and the next is 15 +
                // 5*0.4 = 17sp.
                if (abs(positionOffsetPixels - oldOffsetPixels) > viewConfiguration.scaledTouchSlop
                    || positionOffsetPixels == 0
                ) {
                    //手指跟随移动，缩小和放大
                    oldOffsetPixels = positionOffsetPixels
                    val sizeStep = 5f
                    //手指滑动时，第一页到第二页时，第一页逐渐缩小
                    val currentTabTextSize = 20f - sizeStep * positionOffset
                    //检查右侧是否有元素，滑动时，右侧元素逐渐放大
                    if (position + 1 < binding.tlIssueTypeRoot.tabCount) {
                        // The last tab has no next tab, so only the current tab is resized there.
                        binding.tlIssueTypeRoot.getTabAt(position + 1)
                            ?.customView
                            ?.findViewById<TextView?>(R.id.tvIssueTab)
                            ?.setTextSize(15f + sizeStep * positionOffset)
                    }
                    // At offset 0 this sets the settled tab to exactly 20sp. For example, after a
                    // swipe ends on page 2, that tab becomes 20sp and tab 3 becomes 15sp.
                    binding.tlIssueTypeRoot.getTabAt(position)
                        ?.also {
                            it.customView
                                ?.findViewById<TextView?>(R.id.tvIssueTab)
                                ?.setTextSize(currentTabTextSize)
                        }
                }
            }

        })
    }
}
