/*
 * Lets the user pick one inspection task and returns it to the caller as an activity result.
 * initView reads the caller's location from the extras and asks the presenter for task groups, and
 * the presenter calls back with success or failure. On success each group becomes one fragment fed
 * with its menus. The fragments are shown in a ViewPager2 bound to a TabLayout whose tabs show the
 * group titles and preselect the group marked checked. A TASK_ITEM_CLICK message from a fragment
 * puts the chosen item under INSPECT_TASK_RESULT with RESULT_OK and closes the screen, while
 * failure offers a retry or closes it.
 */
package com.telrolia.inspecthomepage.view.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope

import com.orhanobut.logger.Logger

import com.amap.api.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrolia.inspectbase.adapter.ViewPage2Adapter
import com.telrolia.inspectbase.base.BaseActivity
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.data.api.response.InspectTaskListData
import com.telrolia.inspectbase.data.api.response.InspectTaskListResponse
import com.telrolia.inspecthomepage.R
import com.telrolia.inspecthomepage.contract.InspectTaskListSelectActivityContract
import com.telrolia.inspecthomepage.databinding.ActivityInspectTaskSelectBinding
import com.telrolia.inspecthomepage.presenter.InspectTaskSelectActivityPresenter
import com.telrolia.inspecthomepage.view.fragment.InspectTaskSelectFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InspectTaskSelectActivity :
    BaseActivity<InspectTaskSelectActivityPresenter>(),
    InspectTaskListSelectActivityContract.IInspectTaskSelectActivityView {

    /**
     * Set from the launch extras; when it is absent no task request is made, so the screen stays
     * empty.
     */
    var nowLocationPoint:LatLng?=null
    /**
     * Kept so the tab strategy can read titles and checked flags at the same positions as
     * fragmentList.
     */
    private var inspectTaskList: List<InspectTaskListResponse>? = null

    // 记录当前fragment和选择fragment
    private var fragmentList = mutableListOf<InspectTaskSelectFragment>()
    private var currentFragment: InspectTaskSelectFragment? =
            null // 当前显示的Fragment
    /**
     * Tab to select once binding is done; the tab strategy runs per position in order, so the last
     * group with checked == true wins, and it stays 0 if none is checked.
     */
    private var preSelectedIndex: Int = 0 //  缓存的前一个item序号
    private lateinit var binding: ActivityInspectTaskSelectBinding

    override fun initView() {
        super.initView()
        nowLocationPoint = intent.extras?.getParcelable<LatLng>("inspectTaskSelectLocation")
        binding.root.findViewById<TextView>(R.id.tvTitle).text = "巡查任务选择"
        // getInspectTaskList is a suspend function, so it runs in a coroutine tied to this
        // activity's lifecycle and is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            nowLocationPoint?.let {
                presenter.getInspectTaskList(it)
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun initListener() {
        super.initListener()
        binding.root.findViewById<View>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    override fun getRequestPermissionList(): List<String> {
        return emptyList()
    }

    override fun setPresenter(): InspectTaskSelectActivityPresenter {
        // Stores the instance in presenter as well as returning it.
        presenter = InspectTaskSelectActivityPresenter(this)
        return presenter
    }

    override fun bindLayout(): View {
        binding = ActivityInspectTaskSelectBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Rebuilds all pages from scratch: the list is cleared first so a repeated success call does
     * not stack pages. For example, three groups give three fragments and three tabs.
     */
    override fun getInspectTaskConfigSuccess(inspectTaskList: List<InspectTaskListResponse>) {
        this.inspectTaskList = inspectTaskList
        fragmentList.clear()
        inspectTaskList.forEach {
            // Each fragment receives only its own group's menus under taskListData.
            fragmentList.add(InspectTaskSelectFragment().apply {
                // 任务集合
                arguments = bundleOf("taskListData" to it.menus)
            })
        }
        setupViewPager2()
        combineTabLayoutAndViewPager()
        Logger.d("巡查任务配置读取完毕:${fragmentList.size}")
    }

    override fun getInspectTaskConfigFailed() {
        // Confirm repeats the same request with the stored location; cancel closes the screen
        // without setting a result.
        showAlertDialog(message = "获取巡查任务失败，是否重试?", confirmBlock = { dialog ->
            lifecycleScope.launch(Dispatchers.Main) {
                nowLocationPoint?.let {
                    presenter.getInspectTaskList(it)
                }
            }
        }, cancelBlock = {
            finish()
        })
    }

    /**
     * fragment交互事件
     */
    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {
        when (message.code) {
            // Only TASK_ITEM_CLICK is handled. Its data must be an InspectTaskListData, otherwise the
            // message is ignored.
            InspectTaskSelectFragment.TASK_ITEM_CLICK -> {
                dealTaskItemClick(message.data as? InspectTaskListData)
            }
        }
    }

    // 数据回传数据，并且发送结果
    private fun dealTaskItemClick(inspectTask: InspectTaskListData?) {
        // A null item does nothing, leaving the screen open.
        inspectTask?.let {
            val bundle = bundleOf(INSPECT_TASK_RESULT to it)
            val intent = Intent().apply {
                putExtras(bundle)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun combineTabLayoutAndViewPager() {
        // 绑定viewPager2
        val layoutMediator = TabLayoutMediator(binding.tlTaskSelectTabRoot, binding.vp2TaskSelectRoot,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    val view = LayoutInflater.from(this).inflate(R.layout.tab_task_select, null, false)
                    // The position matches inspectTaskList because the fragments were built from
                    // it in the same order.
                    val mTask = inspectTaskList?.get(position)
                    mTask?.let {
                        it.title?.let { title ->
                            view.findViewById<TextView>(R.id.tvPointTab).text = title
                        }
                    }
                    // The tab view was inflated with a null parent, so wrap-content layout params
                    // are set here.
                    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    tab.customView = view
                    // 记录已选中任务的序号
                    if (mTask?.checked == true) {
                        preSelectedIndex = position
                    }
                })
        layoutMediator.attach()
        binding.tlTaskSelectTabRoot.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tvPointTab)?.isSelected = false
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Guards against a tab whose position has no fragment.
                    if (it.position in 0 until fragmentList.size) {
                        currentFragment = fragmentList[it.position]
                    }
                }
                tab?.customView?.findViewById<TextView>(R.id.tvPointTab)?.isSelected = true
            }
        })

        // 当tab总数小于等于1时，要隐藏tab
        if (fragmentList.size <= 1) {
            // With one group or none, the tab strip gets zero height but stays attached.
            binding.tlTaskSelectTabRoot.layoutParams.height = 0
        }
        // 选择缓存的tab item
        binding.tlTaskSelectTabRoot.post {
            // Posted so selection runs after the tabs are laid out. The selection is cleared
            // first, so onTabSelected runs also for the tab that attach already selected.
            binding.tlTaskSelectTabRoot.selectTab(null)
            binding.tlTaskSelectTabRoot.selectTab(binding.tlTaskSelectTabRoot.getTabAt(preSelectedIndex))
        }
    }

    private fun setupViewPager2() {
        // 实例化viewPager2
        val vp2 = binding.vp2TaskSelectRoot
        // Keeps up to three pages on each side alive, so moving between nearby groups does not
        // recreate their fragments.
        vp2.offscreenPageLimit = 3 // 设置缓存页面个数
        vp2.isUserInputEnabled = true // 是否允许滑动viewPager2
        // The adapter is given the same list instance, so the list must be fully filled before
        // this line.
        vp2.adapter = ViewPage2Adapter(this, fragmentList)
    }

    companion object {
        /**
         * Extra key that holds the selected InspectTaskListData in the result intent.
         */
        const val INSPECT_TASK_RESULT = "inspectTaskSelectedResult"
    }

}
