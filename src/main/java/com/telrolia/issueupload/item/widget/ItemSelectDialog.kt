/*
 * A bottom-anchored dialog that lets the user pick one item from grouped data. Each group becomes
 * an ItemSelectFragment page in a ViewPager2 with matching tabs, and a submitted search swaps the
 * pages for a flat RecyclerView of matches. The init block inflates the layout and sizes the
 * window, then builds the fragments, the pager, the tabs and the listeners, in that order. Clicks
 * from the pages and from the search list both come back to onItemClick, which passes the choice
 * to the caller's listener and cancels the dialog.
 */
package com.telrolia.issueupload.item.widget

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.orhanobut.logger.Logger

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrolia.inspectbase.adapter.ViewPage2Adapter
import com.telrolia.inspectbase.util.SystemTool
import com.telrolia.issueupload.R
import com.telrolia.issueupload.item.adapter.ItemSelectAdapter
import com.telrolia.issueupload.item.data.wrapper.DialogItemSelectData
import com.telrolia.issueupload.item.data.wrapper.DialogItemSelectDataWrapper
import com.telrolia.issueupload.view.fragment.ItemSelectFragment
import com.telrolia.widget.view.AlphaImageButton

/**
 * The context must be an AppCompatActivity because setupViewPager2 casts it. The order of dataList
 * sets the order of tabs and pages, and the dialog registers itself as the click listener for
 * every page and for the search results.
 */
class ItemSelectDialog(
    context: Context,
    private val dataList: List<DialogItemSelectDataWrapper>,
    private val itemClickListener: ItemSelectAdapter.ItemSelectItemClickListener
) : Dialog(context, R.style.ItemSelectDialog), ItemSelectAdapter.ItemSelectItemClickListener {
    private var ivClosePopupWindow: AlphaImageButton
    private var etSearch: EditText
    private var rvItemSelect: RecyclerView
    private var tlItemSelect: TabLayout
    private var vp2ItemSelectRoot: ViewPager2
    private var ivClearInput: AlphaImageButton
    /**
     * Set from the selected tab, and only when the tab's position is a valid index into
     * fragmentList.
     */
    private var currentFragment: ItemSelectFragment? = null
    private val resultList = mutableListOf<DialogItemSelectDataWrapper>()
    private val fragmentList = mutableListOf<ItemSelectFragment>()

    /**
     * Replaced with a new instance on every submitted search that produces a result list.
     */
    private var adapter: ItemSelectAdapter? = null

    init {
        setCancelable(true)
        // 点击外部区域可取消Dialog
        setCanceledOnTouchOutside(true)
        val view = LayoutInflater.from(context).inflate(R.layout.popupwindow_item_select_root, null, false)
        ivClosePopupWindow = view.findViewById(R.id.ivClosePopupWindow)
        etSearch = view.findViewById(R.id.etSearch)
        rvItemSelect = view.findViewById(R.id.rvItemSelect)
        tlItemSelect = view.findViewById(R.id.tlItemSelect)
        vp2ItemSelectRoot = view.findViewById(R.id.vp2ItemSelectRoot)
        // The first child of a ViewPager2 is its inner RecyclerView, so this turns off the
        // overscroll glow on the pages.
        vp2ItemSelectRoot.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        ivClearInput = view.findViewById(R.id.ivClearInput)
        // 获取屏幕高度
        val screenHeight = context.applicationContext.resources.displayMetrics.heightPixels
        // The dialog takes 70% of the screen height, so a 2000px-tall screen gives a 1400px
        // dialog.
        val popHeight = (screenHeight * 0.7).toInt()
        setContentView(view)
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM)
            // 动态设置Dialog的宽高，高度为屏幕高度的70%
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, popHeight)
            // The keyboard covers the dialog without resizing or panning it, so the fixed 70%
            // height stays as it is.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            dialogWindow.setWindowAnimations(R.style.ItemSelectDialogAnimation)
        }
        initAction()
    }

    /**
     * 将tab和viewpager绑定起来
     */
    private fun combineTabLayoutAndViewPager() {
        TabLayoutMediator(
            tlItemSelect,
            vp2ItemSelectRoot,
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    val tabView =
                        LayoutInflater.from(context).inflate(R.layout.tab_dialog_item_select, null, false)
                    // The tab shows the groupName of the group at the same position; a null
                    // groupName leaves the layout's default text.
                    dataList?.get(position)?.groupName?.run {
                        tabView.findViewById<TextView>(R.id.tvItemTab).text = this
                    }
                    tabView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    tab.customView = tabView
                }
            }).attach()
        tlItemSelect.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Guards the index so that a tab with no matching fragment leaves currentFragment
                // unchanged.
                if (tab != null && tab.position >= 0 && tab.position < fragmentList.size) {
                    currentFragment = fragmentList[tab.position]
                }
                // Marking the tab's TextView as selected lets its state-based styling show which
                // tab is active.
                tab?.customView?.findViewById<TextView>(R.id.tvItemTab)?.run {
                    isSelected = true
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tvItemTab)?.run {
                    isSelected = false
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // With zero or one group the tab strip is hidden; updateItem uses the same threshold when
        // it shows the tabs again.
        if (fragmentList.size <= 1) {
            tlItemSelect.visibility = View.GONE
        }
    }

    /**
     * 初始化所有行为
     */
    private fun initAction() {
        initTabAndViewpager()
        initListener()
    }

    /**
     * 初始化Adapter
     * @param list List<DialogItemSelectData>
     */
    private fun initAdapter(list: List<DialogItemSelectData>) {
        // Each search builds a new adapter over the given list, with this dialog as its click
        // listener.
        rvItemSelect.visibility = View.VISIBLE
        adapter = ItemSelectAdapter(list, this)
        rvItemSelect.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rvItemSelect.adapter = adapter
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        ivClosePopupWindow.setOnClickListener {
            this.cancel()
        }
        // The search runs only on the IME search action, not on each keystroke.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 按下搜索 这里要处理搜索 并且更新rv 和vp
                Logger.d("搜索按下:")
                SystemTool.hideInputMethod(etSearch.context, etSearch)
                etSearch.clearFocus()
                val tempString = etSearch.text.toString()
                // Submitting empty text returns to the paged view instead of showing an empty
                // result list.
                if (!TextUtils.isEmpty(tempString)) {
                    val searchList = searchItem(tempString)
                    updateItem(searchList, true)
                } else {
                    updateItem(null, false)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        ivClearInput.setOnClickListener {
            etSearch.setText("")
        }
        // Emptying the field, including through ivClearInput, returns to the pages at once.
        // Non-empty text only shows the clear button.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (!TextUtils.isEmpty(p0)) {
                    ivClearInput.visibility = View.VISIBLE
                } else {
                    ivClearInput.visibility = View.GONE
                    updateItem(null, false)
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        // Losing focus with an empty field also restores the paged view.
        etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (TextUtils.isEmpty(etSearch.text)) {
                    updateItem(null, false)
                }
            }
        }
    }

    /**
     * 初始化Tab和viewpager
     */
    private fun initTabAndViewpager() {
        // Each group is passed to its own fragment under the key "dialogItemSelectData", so the
        // wrapper type must be one that bundleOf accepts.
        dataList.forEach {
            fragmentList.add(ItemSelectFragment(this).apply {
                arguments = bundleOf(
                    "dialogItemSelectData" to it
                )
            })
        }
        // The pager adapter must be set before TabLayoutMediator.attach, which fails on a
        // ViewPager2 that has no adapter.
        setupViewPager2()
        combineTabLayoutAndViewPager()
    }

    /**
     * 按名字搜索
     * @param name String
     * @return List<DialogItemSelectData>
     */
    private fun searchItem(name: String): List<DialogItemSelectData> {
        // The match is a case-sensitive substring test across all groups, and group order is kept.
        // For example, "ab" matches "cab" but not "AB", and an item that appears in two groups is
        // added twice.
        val result = mutableListOf<DialogItemSelectData>()
        dataList.forEach {
            it.data.forEach { data ->
                if (data.name.contains(name)) {
                    result.add(data)
                }
            }
        }
        return result
    }

    /**
     * 设置viewpager2
     */
    private fun setupViewPager2() {
        vp2ItemSelectRoot.run {
            // Keeps every page alive. Three groups give a limit of 3, and an empty list falls back
            // to 1, since 0 is not a valid limit.
            offscreenPageLimit = if (dataList.size > 0) dataList.size else 1
            isUserInputEnabled = true
            adapter = ViewPage2Adapter(context as AppCompatActivity, fragmentList)
        }
    }

    /**
     * 根据是否为搜索状态 刷新ui
     * @param searchResult List<DialogItemSelectData>?
     * @param search Boolean
     */
    private fun updateItem(searchResult: List<DialogItemSelectData>?, search: Boolean) {
        // In search mode the results list replaces both the pager and the tabs. Leaving search
        // mode brings the tabs back only when there is more than one group.
        if (search) {
            rvItemSelect.visibility = View.VISIBLE
            vp2ItemSelectRoot.visibility = View.GONE
            tlItemSelect.visibility = View.GONE
            // A null list keeps the previous adapter. An empty list still shows the results view,
            // just with no rows.
            searchResult?.run {
                initAdapter(this)
            }
        } else {
            rvItemSelect.visibility = View.GONE
            vp2ItemSelectRoot.visibility = View.VISIBLE
            if (fragmentList.size > 1) {
                tlItemSelect.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The selection is forwarded first, then the dialog closes, so each opening of the dialog
     * delivers at most one pick.
     */
    override fun onItemClick(position: Int, itemSelectAdapterDataWrapper: DialogItemSelectData) {
        itemClickListener.onItemClick(position, itemSelectAdapterDataWrapper)
        this.cancel()
    }
}
