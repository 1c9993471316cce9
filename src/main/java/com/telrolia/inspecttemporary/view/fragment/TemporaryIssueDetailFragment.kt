/*
 * Shows one temporary issue's details, read from the fragment arguments, either as task point
 * groups split across tabs or as a flat list of issue records. initDataAfterInflate runs initTab
 * and then initRv. Each of them reloads the wrapper from the arguments if getArgumentData left it
 * null. For task point issues, selecting a tab swaps in an adapter for that tab's groups and
 * points the shared item decoration at the same list. Clicks on items build a bundle with
 * issueJustForWatch set to true and open the upload or deal page through ARouter.
 */
package com.telrolia.inspecttemporary.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.telrolia.inspectbase.adapter.TaskPointItemDecoration
import com.telrolia.inspectbase.adapter.TaskPointItemGroupAdapter
import com.telrolia.inspectbase.adapter.TemporaryIssueRecordAdapter
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.wrapper.TaskPointGroupDataWrapper
import com.telrolia.inspectbase.data.wrapper.TaskPointItemData
import com.telrolia.inspectbase.data.wrapper.TemporaryIssueRecordDataWrapper
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspecttemporary.R
import com.telrolia.inspecttemporary.contract.TemporaryIssueDetailContract
import com.telrolia.inspecttemporary.data.TemporaryIssueDataWrapper
import com.telrolia.inspecttemporary.databinding.FragmentTemporaryIssueDetailBinding
import com.telrolia.inspecttemporary.presenter.TemporaryIssueDetailPresenter
import java.lang.ref.WeakReference

class TemporaryIssueDetailFragment : BaseFragment<TemporaryIssueDetailPresenter>(),
    TemporaryIssueDetailContract.ITemporaryIssueDetailView, TaskPointItemGroupAdapter.ITaskPointItemClickListener,
    TemporaryIssueRecordAdapter.IssueRecordItemClickListener {

    private lateinit var binding: FragmentTemporaryIssueDetailBinding

    /**
     * Holds whichever adapter rvTaskShow currently shows. Both initRv and each tab selection
     * replace it, and TabSelectedListener reads and writes it directly.
     */
    private var adapter: RecyclerView.Adapter<*>? = null

    /**
     * Created on the first tab selection and reused after that; later selections only change which
     * list it draws titles from.
     */
    private var taskPointItemDecoration: TaskPointItemDecoration? = null

    /**
     * Registered on tlSubProject for task point issues and removed for every other issue type.
     */
    private val tabSelectedListener = TabSelectedListener(this)

    private var currentInspect: Inspect? = null

    private var temporaryIssueDetailDataWrapper: TemporaryIssueDataWrapper? = null

    /**
     * Task point issues start on the groups of the first content entry; other types use
     * issueContentData. If neither is available, adapter keeps its previous value, which may be
     * null.
     */
    private fun initRv() {
        if (temporaryIssueDetailDataWrapper == null) {
            temporaryIssueDetailDataWrapper = arguments?.getParcelable("temporaryIssueDetailWrapper")
        }
        temporaryIssueDetailDataWrapper?.let {
            if (it.issueType == IssueReportCode.TASK_POINT_ITEM) {
                it.taskPointContentData?.firstOrNull()?.taskPointGroupDataList?.let { list ->
                    adapter =
                        TaskPointItemGroupAdapter(this, false).apply {
                            // Unchecked cast: the adapter needs a MutableList, so the stored list
                            // must actually be mutable at runtime.
                            setTaskPointItemDataList(list as MutableList<TaskPointGroupDataWrapper>)
                        }
                }
            } else if (it.issueContentData != null) {
                adapter = TemporaryIssueRecordAdapter(it.issueContentData, this)
            }
        }
        // Runs even when no adapter was built, so the list may be given a null adapter.
        binding.rvTaskShow.adapter = adapter
        binding.rvTaskShow.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * The listener is added before the tabs. TabLayout selects the first tab added to an empty
     * layout, so onTabSelected runs for tab 0 here and attaches the decoration before initRv runs.
     */
    private fun initTab() {
        if (temporaryIssueDetailDataWrapper == null) {
            temporaryIssueDetailDataWrapper = arguments?.getParcelable("temporaryIssueDetailWrapper")
        }
        temporaryIssueDetailDataWrapper?.let {
            if (it.issueType == IssueReportCode.TASK_POINT_ITEM) {
                binding.tlSubProject.visibility = View.VISIBLE
                binding.tlSubProject.addOnTabSelectedListener(tabSelectedListener)
                if (it.taskPointContentData != null) {
                    // Adds one custom tab per content entry, labelled with taskHeadGroup.name.
                    // This keeps tab positions equal to list indexes.
                    for (item in it.taskPointContentData) {
                        val tabView =
                            LayoutInflater.from(requireContext()).inflate(R.layout.tab_item_layout, null, false)
                        tabView.findViewById<TextView>(R.id.tvSubProjectDetailName).text = item.taskHeadGroup.name
                        binding.tlSubProject.addTab(binding.tlSubProject.newTab().also { tab ->
                            tab.customView = tabView
                        })
                    }
                }
            } else {
                // Issue types other than task points have no tabs, so the tab bar is hidden and
                // the listener is detached.
                binding.tlSubProject.removeOnTabSelectedListener(tabSelectedListener)
                binding.tlSubProject.visibility = View.GONE
            }
        }
    }

    /**
     * The keys must match the ones the caller put in the arguments, otherwise both fields stay
     * null.
     */
    override fun getArgumentData() {
        currentInspect = arguments?.getParcelable("inspectParcelable")
        temporaryIssueDetailDataWrapper = arguments?.getParcelable("temporaryIssueDetailWrapper")
    }

    override fun initDataAfterInflate() {
        initTab()
        initRv()
    }

    override fun setFragmentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentTemporaryIssueDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Also stores the new presenter in the base class's presenter field.
     */
    override fun setPresenter(): TemporaryIssueDetailPresenter =
        TemporaryIssueDetailPresenter(this).also { presenter = it }

    /**
     * Opens the issue upload page to view only. The config code falls back to COMMON_REPORT_CODE
     * when there is no wrapper, and inspectType falls back to "" when there is no inspect.
     */
    override fun onIssueRecordItemClick(position: Int, issueReportItemData: TemporaryIssueRecordDataWrapper) {
        val bundle = bundleOf(Pair("inspectParcelable", currentInspect),
            Pair("bindIssueParcelable", issueReportItemData.bindIssue),
            Pair("issueJustForWatch", true),
            Pair("inspectType", currentInspect?.inspectType ?: ""),
            Pair("issuePageConfigCode", temporaryIssueDetailDataWrapper?.issueType ?: IssueReportCode.COMMON_REPORT_CODE)
        )
        ARouter.getInstance().build("/issue/upload").with(bundle).navigation()
    }

    /**
     * Same bundle as a record click, except that the config code is always DEAL_BY_SELF and the
     * route is /issue/deal.
     */
    override fun onDealBySelfIssueResultClick(position: Int, issueReportItemData: TemporaryIssueRecordDataWrapper) {
        val bundle = bundleOf(Pair("inspectParcelable", currentInspect),
            Pair("bindIssueParcelable", issueReportItemData.bindIssue),
            Pair("issueJustForWatch", true),
            Pair("inspectType", currentInspect?.inspectType ?: ""),
            Pair("issuePageConfigCode", IssueReportCode.DEAL_BY_SELF)
        )
        ARouter.getInstance().build("/issue/deal").with(bundle).navigation()
    }

    override fun onTaskPointItemClick(taskPointItemData: TaskPointItemData, position: Int) {
        // Points with a null status open nothing; all other points open their bound issue to view
        // only.
        if (taskPointItemData.status != null) {
            val bundle = bundleOf(Pair("inspectParcelable", currentInspect),
                Pair("bindIssueParcelable", taskPointItemData.bindIssue),
                Pair("issueJustForWatch", true),
                Pair("inspectType", currentInspect?.inspectType ?: ""),
                Pair("issuePageConfigCode", IssueReportCode.TASK_POINT_ITEM)
            )
            ARouter.getInstance().build("/issue/upload").with(bundle).navigation()
        }
    }

    /**
     * A nested class rather than an inner one. It reaches the fragment only through a
     * WeakReference, so the TabLayout holding the listener does not keep the fragment reachable.
     * Selections after the fragment is collected do nothing.
     */
    class TabSelectedListener(temporaryIssueDetailFragment: TemporaryIssueDetailFragment) :
        TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        private val weakTemporaryIssueDetailFragment: WeakReference<TemporaryIssueDetailFragment> =
            WeakReference(temporaryIssueDetailFragment)

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let {
                val position = tab.position

                weakTemporaryIssueDetailFragment.get()?.let { fragment ->
                    fragment.temporaryIssueDetailDataWrapper?.let { wrapper ->
                        if (wrapper.issueType == IssueReportCode.TASK_POINT_ITEM) {
                            wrapper.taskPointContentData?.let { taskPointContentDataList ->
                                val taskPointGroupDataList = taskPointContentDataList[position].taskPointGroupDataList
                                fragment.adapter =
                                    TaskPointItemGroupAdapter(fragment, false).also { adapter ->
                                        adapter.setTaskPointItemDataList(taskPointGroupDataList as MutableList<TaskPointGroupDataWrapper>?)
                                    }
                                fragment.binding.rvTaskShow.adapter = fragment.adapter
                                // 如果之前添加过则直接修改
                                if (fragment.binding.rvTaskShow.itemDecorationCount > 0) {
                                    // This check counts any decoration on rvTaskShow, so it
                                    // depends on taskPointItemDecoration being the only one ever
                                    // added. Titles now come from the newly selected tab's groups.
                                    fragment.taskPointItemDecoration?.setTitleListener { taskPointGroupDataList }
                                } else {
                                    val taskPointItemDecoration = TaskPointItemDecoration().also { taskPointItemDecoration ->
                                        taskPointItemDecoration.setTitleListener { taskPointGroupDataList }
                                    }
                                    fragment.binding.rvTaskShow.addItemDecoration(taskPointItemDecoration)
                                    // Kept so later selections can retarget this decoration
                                    // instead of stacking a new one.
                                    fragment.taskPointItemDecoration = taskPointItemDecoration
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }
    }
}
