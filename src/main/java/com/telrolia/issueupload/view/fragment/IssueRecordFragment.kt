/*
 * Shows the issue records of one inspection as a list, and opens a detail screen for a record when
 * it is tapped. The inspection comes from the fragment arguments. On each resume, a main-thread
 * coroutine first asks the presenter for the mark config and then requests the records with it.
 * Results come back through getIssueRecordSuccess or getIssueRecordFailedOrEmpty, which switch
 * between the list and the empty image. Those callbacks touch binding, so setFragmentView must
 * have run before any of them.
 */
package com.telrolia.issueupload.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrolia.inspectbase.adapter.IssueRecordAdapter
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.wrapper.IssueRecordDataWrapper
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.extension.launchActivity
import com.telrolia.issueupload.IssueRecordMarkConfig
import com.telrolia.issueupload.contract.IssueRecordFragmentContract
import com.telrolia.issueupload.databinding.FragmentIssueRecordBinding
import com.telrolia.issueupload.presenter.IssueRecordFragmentPresenter
import com.telrolia.issueupload.view.activity.IssueUploadActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IssueRecordFragment : BaseFragment<IssueRecordFragmentPresenter>(),
    IssueRecordFragmentContract.IIssueRecordFragmentView,
    IssueRecordAdapter.IssueRecordItemClickListener {
    private lateinit var binding: FragmentIssueRecordBinding
    private var inspect: Inspect? = null
    private var adapter: IssueRecordAdapter? = null
    private var markConfig: IssueRecordMarkConfig? = null

    override fun getArgumentData() {
        // Uses the same argument key that onResume reads again when inspect is still null.
        inspect = arguments?.getParcelable("inspectParcelable")
    }

    /**
     * Hides the list and shows the empty-state image. onResume shows the same state when there is
     * no inspect.
     */
    override fun getIssueRecordFailedOrEmpty() {
        binding.rvIssueRecordShow.visibility = View.GONE
        binding.ivNoIssueRecord.visibility = View.VISIBLE
    }

    /**
     * Each successful load builds a new adapter and layout manager, so the old list is replaced
     * rather than updated in place.
     */
    override fun getIssueRecordSuccess(issueReportFragmentAdapterDataWrapperList: List<IssueRecordDataWrapper>) {
        binding.rvIssueRecordShow.visibility = View.VISIBLE
        binding.ivNoIssueRecord.visibility = View.GONE
        adapter = IssueRecordAdapter(
            issueReportFragmentAdapterDataWrapperList,
            this
        )
        binding.rvIssueRecordShow.layoutManager = LinearLayoutManager(requireContext())
        binding.rvIssueRecordShow.adapter = adapter
    }

    override fun onIssueRecordItemClick(
        position: Int,
        issueReportItemData: IssueRecordDataWrapper
    ) {
        // Falls back to an empty string when there is no inspect, so the inspectType extra is
        // always a String.
        val inspectType = inspect?.inspectType ?: ""
        // These key names must match the keys IssueUploadActivity reads. The tapped row's
        // bindIssue is sent along with the inspection it belongs to.
        val bundle = bundleOf(
            "inspectParcelable" to inspect,
            "bindIssueParcelable" to issueReportItemData.bindIssue,
            "issuePageConfigCode" to IssueReportCode.COMMON_REPORT_CODE,
            "inspectType" to inspectType,
            "issueJustForWatch" to true
        )
        launchActivity(IssueUploadActivity::class.java, bundle)
    }

    override fun initDataAfterInflate() {
    }

    override fun setFragmentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Sets the lateinit binding here; the presenter callbacks and onResume need it before they
        // run.
        binding = FragmentIssueRecordBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun setPresenter(): IssueRecordFragmentPresenter {
        // Stores the instance in the inherited presenter field as well as returning it, because
        // onResume calls it through that field.
        presenter = IssueRecordFragmentPresenter(this)
        return presenter
    }

    override fun onResume() {
        super.onResume()
        // Reads the arguments again in case inspect is still null when the fragment resumes.
        if (inspect == null) {
            inspect = arguments?.getParcelable("inspectParcelable")
        }
        // The config is awaited first, so getIssueRecord always gets the loaded showKey list or
        // the fallback below.
        lifecycleScope.launch(Dispatchers.Main) {
            markConfig = presenter.getRecordShowKeyConfig()
            inspect?.apply {
                presenter.getIssueRecord(
                    inspect = this,
                    // Default show keys when no mark config is available
                    showKey = markConfig?.data ?: listOf(
                            "tpsp",
                            "",
                            "yhzt",
                            ""
                    )
                )
            } ?: run {
                // With no inspection, no request is made and the empty state is shown straight
                // away.
                binding.rvIssueRecordShow.visibility = View.GONE
                binding.ivNoIssueRecord.visibility = View.VISIBLE
            }

        }
    }
}
