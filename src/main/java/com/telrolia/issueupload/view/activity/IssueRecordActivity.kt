/*
 * Hosts a single IssueRecordFragment in the flRoot container, giving it the inspect passed under
 * inspectParcelable, and sets up the screen's title and back button.
 */
package com.telrolia.issueupload.view.activity

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.telrolia.inspectbase.base.BaseActivity
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.issueupload.R
import com.telrolia.issueupload.contract.IssueRecordContract
import com.telrolia.issueupload.databinding.ActivityIssueRecordBinding
import com.telrolia.issueupload.presenter.IssueRecordPresenter
import com.telrolia.issueupload.view.fragment.IssueRecordFragment

class IssueRecordActivity : BaseActivity<IssueRecordPresenter>(), IssueRecordContract.IIssueRecordView {

    override fun getRequestPermissionList(): List<String> {
        return emptyList()
    }

    /**
     * Created on first access, once per activity instance. After recreation it is a new object,
     * not the instance the fragment manager restores.
     */
    private val issueRecordFragment: IssueRecordFragment by lazy {
        IssueRecordFragment()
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

    override fun initView() {
        super.initView()
        binding.root.findViewById<TextView>(R.id.tvTitle).text = "问题记录"
        val currentInspect = intent.extras?.getParcelable<Inspect>("inspectParcelable")
        // The fragment gets the inspect through its arguments; the bundle holds null under
        // inspectParcelable when the intent had none.
        issueRecordFragment.arguments = bundleOf("inspectParcelable" to currentInspect)
        // After recreation the fragment manager restores the previous fragment itself.
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.flRoot)
        // If flRoot already holds a different fragment, the method returns before any transaction.
        // The lazy fragment then stays unattached, and no second fragment is stacked over the
        // restored one.
        if (restoredFragment != null && restoredFragment !== issueRecordFragment) return
        supportFragmentManager.beginTransaction().run {
            // The isAdded check keeps add from running twice on the same fragment, which
            // FragmentManager rejects with IllegalStateException. show then makes a hidden
            // instance visible.
            if (!issueRecordFragment.isAdded) {
                add(R.id.flRoot, issueRecordFragment)
            }
            show(issueRecordFragment)
        }.commit()
    }

    override fun setPresenter(): IssueRecordPresenter {
        presenter = IssueRecordPresenter(this)
        return presenter
    }

    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {

    }


    override fun bindLayout(): View {
        binding = ActivityIssueRecordBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Assigned only in bindLayout; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityIssueRecordBinding

}
