/*
 * Lists the self-handled issues of one inspect and opens them for viewing or handling. The inspect
 * comes from the intent extras under inspectParcelable. Each onResume asks the presenter for the
 * list by the inspect's id, so the list is reloaded whenever the user returns from a screen it
 * opened. getDealBySelfIssueListSuccess, the contract's view callback, either fills the
 * RecyclerView or shows the empty image. The adapter reports taps back through the two item click
 * methods.
 */
package com.telrolia.issueupload.view.activity

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.alibaba.android.arouter.facade.annotation.Route
import com.telrolia.inspectbase.base.BaseActivity
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.wrapper.IssueRecordDataWrapper
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.extension.launchActivity
import com.telrolia.issueupload.adapter.DealBySelfRecordAdapter
import com.telrolia.issueupload.contract.DealBySelfRecordContract
import com.telrolia.issueupload.databinding.ActivityDealBySelfRecordBinding
import com.telrolia.issueupload.presenter.DealBySelfRecordPresenter
import com.telrolia.issueupload.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/issue/self")
class DealBySelfRecordActivity : BaseActivity<DealBySelfRecordPresenter>(),
    DealBySelfRecordContract.IDealBySelfRecordView, DealBySelfRecordAdapter.DealBySelfItemClickListener {
    /**
     * Null when the intent carries no inspect. In that case onResume requests nothing and the
     * launched screens receive a null inspect.
     */
    private var currentInspect: Inspect? = null
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced.
     */
    private val dataList = arrayListOf<IssueRecordDataWrapper>()
    private var adapter: DealBySelfRecordAdapter? = null

    override fun getDealBySelfIssueListSuccess(dealBySelfIssueList: List<IssueRecordDataWrapper>) {
        if (dealBySelfIssueList.isEmpty()) {
            binding.rvSelfDealRecord.visibility = View.GONE
            binding.ivNoDealBySelfIssue.visibility = View.VISIBLE
        } else {
            binding.rvSelfDealRecord.visibility = View.VISIBLE
            binding.ivNoDealBySelfIssue.visibility = View.GONE
            // Each non-empty result replaces the whole list and then builds a new layout manager
            // and adapter, so the previous adapter is dropped rather than notified.
            dataList.clear()
            dataList.addAll(dealBySelfIssueList)
            Logger.d("获取到问题数量:${dealBySelfIssueList.size}")
            binding.rvSelfDealRecord.layoutManager = LinearLayoutManager(this@DealBySelfRecordActivity)
            adapter = DealBySelfRecordAdapter(dataList, this).apply {
                binding.rvSelfDealRecord.adapter = this
            }
        }
    }

    override fun getRequestPermissionList(): List<String> {
        return listOf()
    }

    override fun initData() {
        super.initData()
        // getParcelable yields null when there are no extras or the key is absent.
        currentInspect = intent.extras?.getParcelable("inspectParcelable")

    }

    override fun initListener() {
        super.initListener()
        binding.root.findViewById<View>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        binding.root.findViewById<TextView>(R.id.tvTitle).text = "自行处理记录"
        super.initView()
    }


    override fun setPresenter(): DealBySelfRecordPresenter {
        // Stores the presenter in the inherited field as well as returning it, so onResume can
        // call presenter directly.
        presenter = DealBySelfRecordPresenter(this)
        return presenter
    }

    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {

    }

    override fun bindLayout(): View {
        binding = ActivityDealBySelfRecordBinding.inflate(layoutInflater)
        return binding.root
    }


    /**
     * Assigned only in bindLayout; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityDealBySelfRecordBinding

    /**
     * Always opens the generic upload screen in watch-only mode with COMMON_REPORT_CODE, passing
     * the record's bindIssue. inspectType falls back to an empty string when there is no inspect.
     */
    override fun onDealBySelfItemClick(position: Int, issueRecordDataWrapper: IssueRecordDataWrapper) {
        launchActivity<IssueUploadActivity>(
            bundleOf(
                "inspectParcelable" to currentInspect,
                "bindIssueParcelable" to issueRecordDataWrapper.bindIssue,
                "inspectType" to (currentInspect?.inspectType ?: ""),
                "issuePageConfigCode" to IssueReportCode.COMMON_REPORT_CODE,
                "issueJustForWatch" to true
            )
        )
    }

    /**
     * 是否已经一键处理,处理过再去一键处理时就只是查看
     */
    override fun onDealRightNowClick(position: Int, issueRecordDataWrapper: IssueRecordDataWrapper) {
        // For example, a record with projectStatus true opens DealBySelfActivity with
        // issueJustForWatch set to true. With false it gets the same bundle, but the
        // issueJustForWatch key is left out.
        if (issueRecordDataWrapper.projectStatus) {
            launchActivity<DealBySelfActivity>(
                bundleOf(
                    "inspectParcelable" to currentInspect,
                    "bindIssueParcelable" to issueRecordDataWrapper.bindIssue,
                    "issuePageConfigCode" to IssueReportCode.DEAL_BY_SELF,
                    "inspectType" to (currentInspect?.inspectType ?: ""),
                    "issueJustForWatch" to true
                )
            )
        } else {
            launchActivity<DealBySelfActivity>(
                bundleOf(
                    "inspectParcelable" to currentInspect,
                    "bindIssueParcelable" to issueRecordDataWrapper.bindIssue,
                    "inspectType" to (currentInspect?.inspectType ?: ""),
                    "issuePageConfigCode" to IssueReportCode.DEAL_BY_SELF
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on the main dispatcher in the activity's lifecycle scope, so the coroutine is
        // cancelled when the activity is destroyed. Nothing is requested when the inspect or its
        // id is null.
        lifecycleScope.launch(Dispatchers.Main) {
            currentInspect?.id?.let { presenter.getDealBySelfIssueList(it) }
        }
    }

}
