/*
 * Lists the temporarily saved inspection tasks for one inspect type in a RecyclerView, or shows an
 * empty-state image when there are none. On every resume it reads "inspectType" from the arguments
 * and asks the presenter to load the tasks. Results come back through the two view callbacks,
 * which refill the shared dataList and record the list size. If the size changes after the first
 * load, a status-refresh event is posted when the fragment is destroyed. Tapping an item routes to
 * the detail page, passing the inspect object and the type.
 */
package com.telrolia.inspecttemporary.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.telrolia.ecloudbase.event.EventData
import com.telrolia.inspectbase.base.BaseFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.telrolia.inspecttemporary.adapter.TemporaryTaskAdapter
import com.telrolia.inspecttemporary.contract.TemporaryFragmentContract
import com.telrolia.inspecttemporary.data.TemporaryInspectWrapper
import com.telrolia.inspecttemporary.databinding.FragmentTemporaryBinding
import com.telrolia.inspecttemporary.presenter.TemporaryFragmentPresenter
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 暂存tab
 */
@Route(path = "/temporary/tab")
class TemporaryFragment : BaseFragment<TemporaryFragmentPresenter>(),
    TemporaryFragmentContract.ITemporaryView,
    TemporaryTaskAdapter.TemporaryTaskItemClickListener {

    private lateinit var binding: FragmentTemporaryBinding

    protected var adapter: RecyclerView.Adapter<*>? = null

    //暂存数据源的数量是否发生变化
    protected var temporaryInspectCountRefresh = false

    /**
     * The adapter is given this list when it is created, so each successful load clears and
     * refills it in place and then calls notifyDataSetChanged.
     */
    protected val dataList: MutableList<TemporaryInspectWrapper> = ArrayList()

    //暂存数据源的上次数量，-1表示尚未获取
    protected var temporaryInspectCount = -1

    protected var inspectType = ""

    //发送刷新任务状态的事件
    private val msgEvent = EventData("InspectStatusRefresh")

    override fun getArgumentData() {}

    override fun getTemporaryTaskFailed() {
        Logger.d("获取缓存任务失败或者缓存列表为空")
        // Moving from the unset state (-1) or from an already empty list (0) to empty is not
        // treated as a change, but going from 3 items to a failure or empty result sets the flag.
        if (temporaryInspectCount != -1 && temporaryInspectCount != 0) {
            temporaryInspectCountRefresh = true
        }
        temporaryInspectCount = 0
        binding.rvTemporaryShow.visibility = View.GONE
        binding.ivNoTemporary.visibility = View.VISIBLE
    }

    override fun getTemporaryTaskSuccess(dataList: List<TemporaryInspectWrapper>) {
        Logger.d("获取暂存任务成功$dataList")
        // Example: with 2 items from an earlier load and 3 now, the flag is set; the first load
        // only records the size because the count is still -1.
        if (temporaryInspectCount != -1 && this@TemporaryFragment.temporaryInspectCount != dataList.size) {
            temporaryInspectCountRefresh = true
        }
        this@TemporaryFragment.temporaryInspectCount = dataList.size

        binding.rvTemporaryShow.visibility = View.VISIBLE
        binding.ivNoTemporary.visibility = View.GONE

        // The adapter is null when there was no activity context at init, so the list is not
        // refilled then, even though the RecyclerView is made visible.
        adapter?.apply {
            this@TemporaryFragment.dataList.clear()
            this@TemporaryFragment.dataList.addAll(dataList)
            this.notifyDataSetChanged()
        }
    }

    override fun setFragmentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = FragmentTemporaryBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun setPresenter(): TemporaryFragmentPresenter {
        presenter = TemporaryFragmentPresenter(this)
        return presenter
    }

    override fun initDataAfterInflate() {
        if (activityContext != null) {
            adapter = if (activityContext == null) {
                null
            } else {
                TemporaryTaskAdapter(dataList, this)
            }
            binding.rvTemporaryShow.layoutManager = LinearLayoutManager(activityContext)
            adapter?.apply {
                binding.rvTemporaryShow.adapter = this
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag is never reset, so one size change anywhere in this fragment's life is enough
        // to post the event.
        if (temporaryInspectCountRefresh) {
            EventData.postSticky(msgEvent)
        }
    }

    override fun onResume() {
        super.onResume()
        // The type is read again on each resume and falls back to an empty string, and the tasks
        // are reloaded every time the fragment becomes visible.
        inspectType = arguments?.getString("inspectType") ?: ""

        lifecycleScope.launch(Dispatchers.Main) {
            presenter.getTemporaryTask(inspectType)
        }
    }

    override fun onTemporaryItemClick(position: Int, temporaryTaskWrapper: TemporaryInspectWrapper) {
        // The detail page gets the same inspectType that was used to load this list, along with
        // the tapped item's inspect object.
        ARouter.getInstance().build("/temporary/detail/page").with(
            bundleOf(
                "inspectParcelable" to temporaryTaskWrapper.inspect,
                "inspectType" to inspectType
            )
        ).navigation(activityContext)
    }
}
