/*
 * Bottom dialog that shows tabbed debug pages: the current activity's intent extras, the stored
 * request list, and one call-record page per web fragment found in that activity. onAttach
 * captures the context, the display metrics and the activity. createContentView then inflates the
 * layout, wires the clear button, builds the pages and sizes the root. initPages fills fragments
 * and tabTitles in the same order before initTabs binds them, so a tab index always matches its
 * page.
 */
package com.telrolia.debuginfo

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrolia.debuginfo.database.RequestDatabase
import com.telrolia.debuginfo.fragment.IntentBundleFragment
import com.telrolia.debuginfo.requestrecord.RequestRecordFragment
import com.telrolia.debuginfo.ui.FragmentListAdapter
import com.telrolia.debuginfo.ui2.CallRecordFragment
import com.telrolia.dialog.fragment.BottomDialog
import com.telrolia.dwebview.fragment.WebViewFragment
import com.telrolia.ecloudbase.base.BaseApplication
import com.telrolia.widget.view.AlphaTextView

class DebugInfoDialogFragment : BottomDialog() {

    private lateinit var rootView: View
    private lateinit var attachContext: Context
    /**
     * Taken from BaseApplication at attach time rather than from the context passed to onAttach.
     * Its intent and fragments supply the page data.
     */
    private lateinit var bindingActivity: FragmentActivity
    private lateinit var displayMetrics: DisplayMetrics

    private lateinit var tlTabRoot: TabLayout
    private lateinit var vp2Root: ViewPager2
    private lateinit var requestClear: AlphaTextView

    /**
     * Kept parallel to fragments: tabTitles[i] labels fragments[i], and initPages rebuilds both
     * lists.
     */
    private val tabTitles: MutableList<String> = mutableListOf()
    private val fragments: MutableList<Fragment> = mutableListOf()

    private fun initView() {
        tlTabRoot = rootView.findViewById(R.id.tlTabRoot)
        vp2Root = rootView.findViewById(R.id.vp2Root)
        requestClear = rootView.findViewById(R.id.requestClear)
        requestClear.setOnClickListener {
            // Deletes every stored request record, then refreshes the visible list so it shows the
            // now empty database.
            RequestDatabase.getInstance().deleteAll()
            // The request list is always the second page
            if (fragments.size >= 2) {
                (fragments[1] as? RequestRecordFragment)?.refresh()
            }
        }
    }

    private fun initTabs() {
        // The mediator reads each tab's title from tabTitles by position, so that list must
        // already be filled when attach() runs.
        TabLayoutMediator(tlTabRoot, vp2Root, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            val title = tabTitles[position]
            val tabTitleView =
                LayoutInflater.from(attachContext).inflate(R.layout.tab_title_layout, null, false) as TextView
            tabTitleView.text = title
            tab.customView = tabTitleView
        }).attach()

        // The clear button is only shown while the request page is selected
        tlTabRoot.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Visibility only changes when position 1 is entered or left, so its starting
                // state comes from the layout.
                if (tab.position == 1) {
                    requestClear.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.position == 1) {
                    requestClear.visibility = View.GONE
                }
            }
        })
    }

    // Collects web fragments at the top level and one level of child fragments
    private fun findWebFragments(): List<WebViewFragment> {
        val list = mutableListOf<WebViewFragment>()
        val fragmentManager = bindingActivity.supportFragmentManager
        fragmentManager.fragments.forEach { topFragment ->
            if (topFragment is WebViewFragment) {
                list.add(topFragment)
            }
            val topChildFragmentManager = topFragment.childFragmentManager
            list.addAll(findWebFragmentsIn(topChildFragmentManager))
        }
        return list
    }

    private fun findWebFragmentsIn(fragmentManager: FragmentManager): List<WebViewFragment> {
        val list = mutableListOf<WebViewFragment>()
        fragmentManager.fragments.forEach { fragment ->
            if (fragment is WebViewFragment) {
                list.add(fragment)
            }
        }
        return list
    }

    private fun getTabTitle(fragment: Fragment): String {
        // Each known page type maps to a fixed label, and any other fragment gets the fallback
        // label.
        return when (fragment) {
            is IntentBundleFragment -> "Bundle数据"
            is RequestRecordFragment -> "网络请求"
            is CallRecordFragment -> "web页面"
            else -> "未知"
        }
    }

    private fun initPages() {
        // Clearing first keeps the pages from being duplicated if the content view is created
        // again.
        fragments.clear()
        tabTitles.clear()

        // If the dialog has no host activity, this returns before the pager gets an adapter and
        // the lists stay empty.
        val activity = activity ?: return

        val bundle = bindingActivity.intent.extras
        // The extras may be null, in which case the page gets no arguments.
        fragments.add(IntentBundleFragment().apply { arguments = bundle })

        fragments.add(RequestRecordFragment())

        val webFragments = findWebFragments()
        webFragments.forEach {
            // Each web fragment adds a page whose arguments are its web view's call records and
            // its current URL, which serves as the title.
            val wrapperList = it.getWebViewWrapper().webView.callRecordWrapperList
            fragments.add(CallRecordFragment().apply {
                arguments = bundleOf(
                        "data" to wrapperList,
                        "title" to it.getWebViewWrapper().webView.url
                        )
            })
        }
        // Child 0 is the pager's internal RecyclerView, so turning off its overscroll effect turns
        // it off for the pager.
        vp2Root.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate them.
        vp2Root.offscreenPageLimit = 3
        vp2Root.isUserInputEnabled = true
        vp2Root.adapter = FragmentListAdapter(activity, fragments)

        fragments.forEach {
            tabTitles.add(getTabTitle(it))
        }

        initTabs()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachContext = context
        displayMetrics = context.resources.displayMetrics
        bindingActivity = BaseApplication.currentActivity() as FragmentActivity
    }

    override fun createContentView(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            savedInstanceState: Bundle?
            ): View {
        val inflate = layoutInflater.inflate(R.layout.dialog_debug_info, parent, false)
        rootView = inflate
        initView()
        initPages()
        val width = displayMetrics.widthPixels
        // Multiplying before dividing keeps integer precision: a screen 2400 pixels high gives
        // 2400 * 13 / 15 = 2080.
        val height = displayMetrics.heightPixels * 13 / 15
        rootView.layoutParams = ViewGroup.LayoutParams(width, height)
        return rootView
    }
}
