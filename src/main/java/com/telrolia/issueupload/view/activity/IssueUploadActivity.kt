/*
 * Builds an issue report form from a page config that the presenter loads. It links parent and
 * child rows so that showing or hiding one affects the other. On save it checks required rows,
 * merges the server parameters of visible rows into one JSON object, and either inserts a new
 * Issue or updates the bound one, along with its attachments. It then returns the result and
 * finishes. initView reads the extras, initData starts location and the config request, and
 * getConfigDataSuccess fills itemDataList, sets the adapter, observers and buttons. Location
 * callbacks and activity results feed the location and media rows while the form is open.
 */
package com.telrolia.issueupload.view.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.BaseActivity
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.base.BaseItemValue
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.config.ItemConfigData
import com.telrolia.inspectbase.data.wrapper.IssueRelationWrapper
import com.telrolia.inspectbase.data.wrapper.IssueServerJsonWrapper
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.database.entity.Attachment
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.database.entity.Issue
import com.telrolia.inspectbase.service.LocationService
import com.telrolia.inspectbase.util.ECloudConfig
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.LocationUtil
import com.telrolia.inspectbase.util.TrueTimeUtils
import com.telrolia.issueupload.R
import com.telrolia.issueupload.contract.IssueUploadContract
import com.telrolia.issueupload.item.adapter.IssueItemAdapter
import com.telrolia.issueupload.item.adapter.LineItemDecoration
import com.telrolia.issueupload.item.base.BaseIssueItem
import com.telrolia.issueupload.item.data.IssuePageConfig
import com.telrolia.issueupload.item.data.ItemData
import com.telrolia.issueupload.item.data.ItemStatus
import com.telrolia.issueupload.item.data.wrapper.IssueUploadResultWrapper
import com.telrolia.issueupload.item.data.wrapper.MediaItemDataWrapper
import com.telrolia.issueupload.item.data.wrapper.TransferValueWrapper
import com.telrolia.issueupload.item.widget.MediaIssueItem
import com.telrolia.issueupload.presenter.IssueUploadPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * 问题上报：按页面配置(IssueReportCode 对应的配置)生成表单，保存到本巡查的问题表并返回 issueUploadResult。
 * 传入 bindIssueParcelable 时表单回填该问题，保存时更新它；issueJustForWatch 时只查看。
 */
@Route(path = "/issue/upload")
open class IssueUploadActivity : BaseActivity<IssueUploadPresenter>(), IssueUploadContract.IIssueUploadView,
    LocationService.LocationPointListener {

    /** 上一个页面传入的巡检组和巡检点 */
    var transferValue: TransferValueWrapper? = null

    /** 最近的定位点 */
    var position: ValidAMapLocation? = null

    /** 问题所属的巡查 */
    var inspect: Inspect? = null

    /**
     * Chooses which page config is loaded; the common report code is used when no extra is given.
     */
    protected var configCode: IssueReportCode = IssueReportCode.COMMON_REPORT_CODE
    /**
     * When non-null, the form is prefilled from it and saving updates this same object instead of
     * inserting a new one.
     */
    protected var bindIssue: Issue? = null
    /**
     * Sent to the config load as the inspect type code.
     */
    protected var inspectType: String = ""
    /**
     * In read-only mode there is no location tracking and no action buttons, and the adapter is
     * told to block editing.
     */
    protected var justForWatch = false
    /**
     * Null until the config arrives, which is why the title falls back to a fixed text at first.
     */
    protected var issuePageConfig: IssuePageConfig? = null
    /**
     * Positions in this list are used as adapter positions for notifyItemChanged and
     * findViewHolderForAdapterPosition, so it must stay in step with the adapter's data.
     */
    private val itemDataList = mutableListOf<ItemData>()
    /**
     * Set once a save starts so repeated taps cannot save twice; the activity finishes after
     * saving, so the flag is not cleared again.
     */
    private var isSaving = false
    private lateinit var rvIssueItem: RecyclerView
    private lateinit var llBtnRoot: LinearLayout

    override fun bindLayout(): Any = R.layout.activity_issue_upload

    override fun setPresenter(): IssueUploadPresenter = IssueUploadPresenter(this)

    /**
     * This screen asks for no runtime permissions of its own.
     */
    override fun getRequestPermissionList(): List<String> = emptyList()

    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {
    }

    /** 页面标题：配置的名称 */
    open fun getTitleByConfigCode(configCode: IssueReportCode): String = issuePageConfig?.name ?: "问题上报"

    /**
     * Returns the live list itself, not a copy.
     */
    fun getItemAdapterDataWrapperList(): List<ItemData> = itemDataList

    override fun initView() {
        super.initView()
        // Any missing extra keeps the field default written above.
        intent.extras?.let {
            inspect = it.getParcelable("inspectParcelable")
            bindIssue = it.getParcelable("bindIssueParcelable")
            inspectType = it.getString("inspectType") ?: ""
            configCode = it.getParcelable("issuePageConfigCode") ?: IssueReportCode.COMMON_REPORT_CODE
            transferValue = it.getParcelable("transferValue")
            justForWatch = it.getBoolean("issueJustForWatch", false)
        }
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        // The config is not loaded yet, so this shows the fallback title; getConfigDataSuccess
        // sets it again.
        findViewById<TextView>(R.id.tvTitle).text = getTitleByConfigCode(configCode)
        llBtnRoot = findViewById(R.id.llBtnRoot)
        rvIssueItem = findViewById(R.id.rvIssueItem)
        rvIssueItem.layoutManager = LinearLayoutManager(this)
        // With no item animator, rows rebound through notifyItemChanged update without a change
        // animation.
        rvIssueItem.itemAnimator = null
        rvIssueItem.addItemDecoration(LineItemDecoration())
    }

    override fun initData() {
        super.initData()
        // Location is only needed when saving a new position, so read-only mode skips it;
        // onDestroy uses the same check.
        if (!justForWatch) {
            LocationUtil.registerLocationListener(this)
            LocationUtil.startLocationService()
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // With no inspection, an empty id is sent.
            presenter.getConfigData(inspect?.id ?: "", bindIssue, inspectType, configCode)
        }
    }

    override fun getConfigDataSuccess(issuePageConfig: IssuePageConfig) {
        // Stored first so that the title lookup on the next line sees the config name.
        this.issuePageConfig = issuePageConfig
        findViewById<TextView>(R.id.tvTitle).text = getTitleByConfigCode(configCode)
        itemDataList.clear()
        // Rows are replaced, not appended, so a second successful load does not duplicate them.
        itemDataList.addAll(issuePageConfig.lineList)
        // A new adapter is set each time, carrying the read-only flag.
        rvIssueItem.adapter = IssueItemAdapter(itemDataList, justForWatch)
        itemDataList.forEach { parent ->
            parent.sonShowStatus.observe(this) { onSonShowStatusChanged(parent, it) }
            // Only rows with no saved value get a default child status; rows restored from
            // bindIssue are left to their own values.
            if (TextUtils.isEmpty(parent.nowItemValue)) {
                getDefaultSonShow(parent.itemConfigData)?.let { show ->
                    parent.sonShowStatus.value = if (show) ItemStatus.ITEM_STATUS_SHOW else ItemStatus.ITEM_STATUS_HIDE
                }
            }
        }
        // Old buttons are cleared so a reload does not add them twice.
        llBtnRoot.removeAllViews()
        if (!justForWatch) {
            // A config with no buttons still gets one save button. Every button, whatever its
            // label, calls the same saveIssue.
            val btnNames = issuePageConfig.btnList.map { it.name }.ifEmpty { listOf("保存") }
            btnNames.forEach { name ->
                val btn = LayoutInflater.from(this).inflate(R.layout.issue_action_btn, llBtnRoot, false) as TextView
                btn.text = name
                btn.setOnClickListener { saveIssue() }
                llBtnRoot.addView(btn)
            }
        }
    }

    override fun getConfigDataFailed() {
        // The page closes from the dialog's callback, so a form without a config is never shown.
        showTipsDialog("获取页面配置失败") { finish() }
    }

    /**
     * 新表单中状态项、选择项按默认选中项决定子项是否显示，与表单项切换时一致
     */
    private fun getDefaultSonShow(config: ItemConfigData): Boolean? = when (config.view) {
        "status" -> config.statusValue?.let { if (it.on?.select == true) it.on?.relation ?: false else it.off?.relation ?: true }
        "tab" -> config.switchValue?.firstOrNull { it.select }?.let { it.relation ?: true }
        else -> null
    }

    /**
     * 父项显示状态改变：其子项(配置 parent 为父项的 mark)随之显示或隐藏，子项再按自己的取值通知它的子项
     */
    private fun onSonShowStatusChanged(parent: ItemData, status: ItemStatus?) {
        // A null status or the default status is ignored, and the child rows keep their current
        // visibility.
        if (status == null || status == ItemStatus.SELECT_ITEM_DEFAULT_STATUS) return
        // A child row is one whose config parent matches this row's mark. The row itself and rows
        // with no parent are skipped.
        itemDataList.forEachIndexed { index, son ->
            if (son !== parent && !TextUtils.isEmpty(son.itemConfigData.parent) && son.itemConfigData.parent == parent.itemConfigData.mark) {
                // Only the stored visibility changes here; the row takes it on at the
                // notifyItemChanged below.
                son.visible = if (status == ItemStatus.ITEM_STATUS_SHOW) View.VISIBLE else View.GONE
                // A view holder exists only for rows that are currently laid out. Its first child
                // is the row's BaseIssueItem.
                val sonItem = (rvIssueItem.findViewHolderForAdapterPosition(index)?.itemView as? ViewGroup)
                    ?.getChildAt(0) as? BaseIssueItem<*>
                if (sonItem != null) {
                    // A row on screen decides for itself what its own child rows should do.
                    sonItem.whileParentChangeSonShowStatus(status)
                } else if (status == ItemStatus.ITEM_STATUS_HIDE) {
                    // For an off-screen row, only hiding is passed on directly. Writing HIDE
                    // starts this observer again for the grandchildren: with A, B and C, hiding A
                    // hides B and then C. Showing does not change grandchildren until the row
                    // reacts.
                    son.sonShowStatus.value = ItemStatus.ITEM_STATUS_HIDE
                }
                // Rebinds the row so it takes on its new visibility.
                rvIssueItem.adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * 显示中的表单项是否未填写：表单项标记过的以标记为准，否则看它的外显值
     */
    private fun isItemEmpty(itemData: ItemData): Boolean = itemData.showTips ?: TextUtils.isEmpty(
        if (TextUtils.isEmpty(itemData.nowItemValue)) null
        else GenericInspect.GSONInstance.fromJson(itemData.nowItemValue, BaseItemValue::class.java)?.outSideShowValue
    )

    /**
     * 保存：必填项未填写时显示其提示；否则合并各显示项的参数，新增或更新问题后返回结果
     */
    protected fun saveIssue() {
        // Saving needs an inspection to attach the issue to; without one a dialog is shown and
        // nothing is saved.
        val inspectNotNull = inspect ?: run {
            showTipsDialog("没有对应的巡查记录")
            return
        }
        var firstEmpty: ItemData? = null
        (rvIssueItem.adapter as? IssueItemAdapter)?.tipsShown = true
        // Only visible rows with a required-field message are checked. isItemEmpty reads showTips
        // first, so a row flagged here counts as empty until its showTips changes.
        itemDataList.forEachIndexed { index, itemData ->
            if (itemData.visible == View.VISIBLE && !TextUtils.isEmpty(itemData.itemConfigData.mustDes) && isItemEmpty(itemData)) {
                itemData.showTips = true
                rvIssueItem.adapter?.notifyItemChanged(index)
                // Only the first empty row is used, for the toast and the scroll.
                if (firstEmpty == null) firstEmpty = itemData
            }
        }
        // Stops the save, shows that row's required-field message, and scrolls to it.
        firstEmpty?.let {
            Toast.makeText(this, it.itemConfigData.mustDes, Toast.LENGTH_SHORT).show()
            rvIssueItem.scrollToPosition(itemDataList.indexOf(it))
            return
        }
        // Hidden rows add nothing. Each key is put into one object, so when two rows give the same
        // key, the later row's value wins.
        val jsonObject = JSONObject()
        val mediaKeyList = mutableListOf<String>()
        itemDataList.forEach { itemData ->
            if (itemData.visible == View.VISIBLE) {
                itemData.serverParams?.let { params ->
                    params.keys().forEach { key -> jsonObject.put(key, params.get(key)) }
                }
                // Each visible media row adds its param name. saveAttachment later reads that key
                // back from the merged JSON as an array of paths.
                if (itemData.itemConfigData.view == "media") mediaKeyList.add(itemData.itemConfigData.param)
            }
        }
        // Checked after validation, so extra taps still show missing fields but only the first
        // complete tap saves.
        if (isSaving) return
        isSaving = true
        // The state is read from the current row views before the coroutine starts.
        val state = presenter.getModel().getIssueState(rvIssueItem, itemDataList)
        lifecycleScope.launch(Dispatchers.Main) {
            // A bound issue is updated in place and that same object is returned; otherwise a new
            // issue is inserted.
            val issue = bindIssue?.also { refreshIssue(it, mediaKeyList, jsonObject) }
                ?: insertNewIssue(inspectNotNull, mediaKeyList, jsonObject)
            // The result holds the saved issue and the state read above, and the page finishes
            // straight after.
            setResult(Activity.RESULT_OK, Intent().putExtra("issueUploadResult", IssueUploadResultWrapper(issue, state)))
            finish()
        }
    }

    /**
     * Puts together the relation JSON: the transfer content id, the current state, the item
     * bridges, the media keys with the merged JSON, and a last field that is always null.
     */
    private fun getRelationData(mediaKeyList: MutableList<String>, jsonObject: JSONObject): String =
        GenericInspect.GSONInstance.toJson(
            IssueRelationWrapper(
                transferValue?.contentData?.id,
                presenter.getModel().getIssueState(rvIssueItem, itemDataList),
                presenter.getItemBridge(itemDataList),
                IssueServerJsonWrapper(mediaKeyList, jsonObject.toString()),
                null
            )
        )

    /**
     * Stores 1 when the chosen tab child is marked for handling by the inspector, and 0 otherwise,
     * including when there is no tab row.
     */
    private fun isDealBySelf(): Int = if (presenter.getModel().getTabSelectChildItem(rvIssueItem)?.isDealBySelf() == true) 1 else 0

    /**
     * 新增问题及其附件
     */
    open suspend fun insertNewIssue(
        inspectNotNull: Inspect,
        mediaKeyList: MutableList<String>,
        jsonObject: JSONObject
    ): Issue {
        // Gets a random UUID id. The location is the last fix as a JSON string, or null if none
        // has arrived yet. The time comes from TrueTimeUtils, and the config code is recorded as
        // well.
        val issue = Issue(
            UUID.randomUUID().toString(),
            inspectNotNull.id,
            position?.let { ECloudConfig.validAMapLocation2JsonObject(it).toString() },
            TrueTimeUtils.getNowTimeMillis(),
            jsonObject.toString(),
            getRelationData(mediaKeyList, jsonObject),
            configCode.code,
            isDealBySelf(),
            false
        )
        // The issue is inserted before its attachments, which point to issue.id; both writes run
        // on the IO dispatcher.
        withContext(Dispatchers.IO) {
            InspectDataBaseUtil.issueRepository.insertIssue(issue)
            saveAttachment(issue, mediaKeyList, jsonObject)
        }
        // The same object is returned so the caller can put it in the activity result.
        return issue
    }

    /**
     * 更新已有的问题(回填后再次保存)，附件按新的取值重存
     */
    open suspend fun refreshIssue(
        dataBaseIssue: Issue,
        mediaKeyList: MutableList<String>,
        jsonObject: JSONObject
    ) {
        // Changes the passed object in place; its id, location and creation time stay as they
        // were.
        dataBaseIssue.issueJson = jsonObject.toString()
        dataBaseIssue.relationData = getRelationData(mediaKeyList, jsonObject)
        dataBaseIssue.isDealBySelf = isDealBySelf()
        // Marked as not uploaded so the changed content goes out again.
        dataBaseIssue.isUploaded = false
        withContext(Dispatchers.IO) {
            InspectDataBaseUtil.issueRepository.updateIssue(dataBaseIssue)
            // Old attachments are deleted before the new ones are saved. Media removed from the
            // form disappear, and media that was kept is not duplicated.
            InspectDataBaseUtil.inspectDatabase.attachmentDao().deleteAttachmentByRelateId(dataBaseIssue.id)
            saveAttachment(dataBaseIssue, mediaKeyList, jsonObject)
        }
    }

    private suspend fun saveAttachment(issue: Issue, mediaKeyList: List<String>, jsonObject: JSONObject) {
        // A key that is missing, or whose value is not a JSON array, adds no attachments.
        mediaKeyList.forEach { key ->
            val paths = jsonObject.optJSONArray(key) ?: JSONArray()
            // One attachment is saved per path. A name ending in .mp4, in any letter case, is
            // stored as type 1, for example clip.MP4; anything else, such as photo.jpg, is type 0.
            for (i in 0 until paths.length()) {
                val path = paths.optString(i)
                InspectDataBaseUtil.attachmentRepository.insertAttachment(
                    Attachment(
                        UUID.randomUUID().toString(), issue.id, path, null,
                        if (path.lowercase().endsWith(".mp4")) 1 else 0, System.currentTimeMillis()
                    )
                )
            }
        }
    }

    override fun onGetLocationPoint(validAMapLocation: ValidAMapLocation) {
        // Location callbacks are moved to the UI thread before the field and the row views are
        // touched.
        runOnUiThread {
            position = validAMapLocation
            // Forms without a location address row just keep the position for saving.
            presenter.getModel().getLocationAddressItem(rvIssueItem)?.updateLocationAddress(validAMapLocation.data)
        }
    }

    /**
     * A failed fix is ignored, so position keeps the last good one.
     */
    override fun onGetLocationPointFailed(validAMapLocation: ValidAMapLocation) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored, and so are forms with no media
        // row.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val mediaChild = presenter.getModel().getMediaChild(rvIssueItem) ?: return
        if (requestCode == MediaIssueItem.RECORD_ACTIVITY_REQUEST_CODE) {
            // A recording returns one file; its type defaults to 0 when not given.
            val path = data.getStringExtra("path") ?: return
            mediaChild.addMedia(MediaItemDataWrapper(data.getIntExtra("type", 0), path))
        } else if (requestCode == MediaIssueItem.ALBUM_SELECT_REQUEST_CODE) {
            // 相册返回全部选中的图片(含之前已选的)，视频保留
            val videoList = mediaChild.getVideoMediaList()
            // The album returns the full set of picked photos, so the photos are replaced. Videos
            // are added back first, so they come before the photos.
            mediaChild.clearMedia()
            videoList.forEach { mediaChild.addMedia(it) }
            data.getStringArrayListExtra("result")?.forEach { mediaChild.addMedia(MediaItemDataWrapper(0, it)) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops location only in the mode where initData started it.
        if (!justForWatch) {
            LocationUtil.stopService(this)
        }
    }
}
