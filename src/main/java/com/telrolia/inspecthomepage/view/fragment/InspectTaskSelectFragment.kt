/*
 * Receives a serialized task list through the fragment arguments, copies it into taskDataList, and
 * once the view is inflated shows either that list through InspectTaskSelectAdapter or the no-data
 * text. Tapping an item is passed on to the host's listener as a FragmentInteractionMessage tagged
 * TASK_ITEM_CLICK that carries the tapped task. setupRv reads both binding and taskDataList, so
 * setFragmentView and getArgumentData must have run before initDataAfterInflate.
 */
package com.telrolia.inspecthomepage.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.orhanobut.logger.Logger
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.data.api.response.InspectTaskListData
import com.telrolia.inspecthomepage.adapter.InspectTaskSelectAdapter
import com.telrolia.inspecthomepage.contract.InspectTaskListSelectFragmentContract
import com.telrolia.inspecthomepage.databinding.FragmentInspectTaskSelectBinding
import com.telrolia.inspecthomepage.presenter.InspectTaskSelectFragmentPresenter

class InspectTaskSelectFragment : BaseFragment<InspectTaskSelectFragmentPresenter>(),
    InspectTaskListSelectFragmentContract.IInspectTaskSelectFragmentView,
    InspectTaskSelectAdapter.InspectTaskSelectItemClickListener {

    private var adapter: InspectTaskSelectAdapter? = null
    private lateinit var binding: FragmentInspectTaskSelectBinding
    /**
     * This one list instance is handed to the adapter, so the adapter shows whatever this list
     * holds.
     */
    private val taskDataList = mutableListOf<InspectTaskListData>()

    companion object {
        // Message code that lets the host tell a task selection apart from other fragment
        // messages.
        const val TASK_ITEM_CLICK = 334
        // Bundle key under which the caller stores the serializable task list.
        const val TASK_LIST_DATA = "taskListData"
    }

    /**
     * 初始化rv列表
     */
    private fun setupRv() {
        binding.rvPointShow.layoutManager = LinearLayoutManager(requireContext())
        // With an empty list only the placeholder shows and adapter stays null.
        if (taskDataList.isNotEmpty()) {
            binding.tvNoData.visibility = View.GONE
            binding.rvPointShow.visibility = View.VISIBLE
            adapter = InspectTaskSelectAdapter(taskDataList, this)
            binding.rvPointShow.adapter = adapter
        } else {
            binding.tvNoData.visibility = View.VISIBLE
            binding.rvPointShow.visibility = View.GONE
        }
    }

    override fun getArgumentData() {
        val data = arguments?.getSerializable(TASK_LIST_DATA) as List<InspectTaskListData>
        // Clearing before addAll makes a repeated call replace the list instead of appending a
        // second copy.
        taskDataList.clear()
        taskDataList.addAll(data)
        Logger.d("获取的data:${data}")
    }

    override fun initDataAfterInflate() {
        setupRv()
    }

    override fun onInspectTaskItemClick(inspectTask: InspectTaskListData, position: Int) {
        Logger.d("巡查任务点击被监听到了:${inspectTask},,,${position}")
        // With no listener set, the safe call drops the click silently.
        listener?.onFragmentInteraction(
            FragmentInteractionMessage(
                TASK_ITEM_CLICK,
                inspectTask
            )
        )
    }

    override fun setFragmentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        binding = FragmentInspectTaskSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setPresenter(): InspectTaskSelectFragmentPresenter? {
        // Stores the presenter in the inherited field and returns that same instance.
        presenter = InspectTaskSelectFragmentPresenter(this)
        return presenter
    }
}
