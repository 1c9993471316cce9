/*
 * Wraps a draggable bottom sheet that shows task points split into groups. setTaskPointDataList
 * stores the groups and builds one tab per group. Selecting a tab, or loading exactly one group,
 * creates a fresh adapter for that group's points. The click listener must be set before any group
 * is shown, because showGroup returns without doing anything while it is null. Drag progress is
 * forwarded through BottomSheetSlideListener.
 */
package com.telrolia.inspectpage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.telrolia.inspectbase.adapter.TaskPointItemGroupAdapter
import com.telrolia.inspectbase.data.wrapper.TaskPointShow
import com.telrolia.inspectpage.R

/**
 * 项目巡查页面底部可拖动的任务点面板：任务名，每个大组一个 tab，tab 下是该组的任务点列表
 */
class BottomSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface BottomSheetSlideListener {
        fun onBottomSheetSlide(offset: Float)
    }

    private val tvTaskName: TextView
    private val tlGroup: TabLayout
    private val rvTaskPoint: RecyclerView
    /**
     * Behavior of the inner content root; BottomSheetBehavior.from needs that view to sit in a
     * CoordinatorLayout with a bottom sheet behavior, or it throws IllegalArgumentException.
     */
    private val behavior: BottomSheetBehavior<LinearLayout>
    private var taskPointDataList: MutableList<TaskPointShow> = mutableListOf()
    private var taskItemClickListener: TaskPointItemGroupAdapter.ITaskPointItemClickListener? = null
    /**
     * Replaced on each showGroup, so updateTaskPoint refreshes whichever group is currently shown.
     */
    private var adapter: TaskPointItemGroupAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.inspect_bottom_sheet_view, this, true)
        val contentRoot = findViewById<LinearLayout>(R.id.bsvContentRoot)
        tvTaskName = contentRoot.findViewById(R.id.tvBsvTaskName)
        tlGroup = contentRoot.findViewById(R.id.tlBsvGroup)
        rvTaskPoint = contentRoot.findViewById(R.id.rvBsvTaskPoint)
        rvTaskPoint.layoutManager = LinearLayoutManager(context)
        behavior = BottomSheetBehavior.from(contentRoot)
        tlGroup.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showGroup(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    fun setTaskPointDataList(dataList: MutableList<TaskPointShow>) {
        taskPointDataList = dataList
        tlGroup.removeAllTabs()
        dataList.forEach {
            tlGroup.addTab(tlGroup.newTab().setText(it.taskHeadGroup.name))
        }
        // Tabs are hidden for zero or one group, e.g. one group shows its list with no tab bar;
        // with zero groups nothing new is shown and the previous adapter stays.
        tlGroup.visibility = if (dataList.size > 1) View.VISIBLE else View.GONE
        // With one group the hidden tab bar cannot select it, so that group is shown directly.
        if (dataList.size == 1) showGroup(0)
    }

    fun updateTaskPoint(position: Int) {
        // position is ignored; the whole list is rebound, and nothing happens before a group has
        // been shown.
        adapter?.notifyDataSetChanged()
    }

    fun updateTaskName(taskName: String) {
        tvTaskName.text = taskName
    }

    fun setTaskItemClickListener(listener: TaskPointItemGroupAdapter.ITaskPointItemClickListener) {
        taskItemClickListener = listener
    }

    fun setBottomSheetDragListener(listener: BottomSheetSlideListener) {
        // Each call adds another callback, and earlier listeners keep receiving offsets; the
        // offset runs from 0 collapsed to 1 expanded, going negative toward hidden.
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                listener.onBottomSheetSlide(slideOffset)
            }
        })
    }

    private fun showGroup(position: Int) {
        val listener = taskItemClickListener ?: return
        // An out-of-range position or a missing group list leaves the current adapter in place.
        val groupList = taskPointDataList.getOrNull(position)?.taskPointGroupDataList ?: return
        adapter = TaskPointItemGroupAdapter(listener, true).also {
            // The adapter gets its own new list holding the group's items.
            it.setTaskPointItemDataList(groupList.toMutableList())
        }
        rvTaskPoint.adapter = adapter
    }
}
