/*
 * A form item view that lets the user attach photos and videos to an issue and shows them in a
 * three-column grid. It keeps three records in step: mediaList, which the adapter draws; the saved
 * item value's itemList; and a JSON array of paths stored in serverParams under the configured
 * param key. Tapping add opens a type dialog that launches the recorder or the album picker, and
 * addMedia is the public way a new file is appended. addMedia, onMediaDelete and clearMedia repeat
 * the same sync steps: update itemList, update the summary value, save, rebuild the path array,
 * then set showTips.
 */
package com.telrolia.issueupload.item.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.ecloudbase.record.RecordActivity
import com.telrolia.ecloudbase.video.VideoActivity
import com.telrolia.imgsel.ImageConfig
import com.telrolia.imgsel.ImageSelector
import com.telrolia.imgsel.bean.Image
import com.telrolia.imgsel.preview.ImagePreviewActivity
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.BaseActivity
import com.telrolia.inspectbase.util.MediaCaptureUtil
import com.telrolia.issueupload.R
import com.telrolia.issueupload.item.adapter.MediaItemAdapter
import com.telrolia.issueupload.item.base.BaseIssueItem
import com.telrolia.issueupload.item.data.ItemData
import com.telrolia.issueupload.item.data.ItemStatus
import com.telrolia.issueupload.item.data.value.MediaItemData
import com.telrolia.issueupload.item.data.value.MediaValueData
import com.telrolia.issueupload.item.data.wrapper.MediaItemDataWrapper
import com.telrolia.util.FileUtil
import org.json.JSONArray
import org.json.JSONObject

class MediaIssueItem : BaseIssueItem<MediaValueData>, MediaItemAdapter.OnMediaItemClickListener {
    protected lateinit var tvItemName: TextView
    protected lateinit var rvMediaItem: RecyclerView
    private lateinit var rootLayout: ViewGroup
    /**
     * This list object is handed to MediaItemAdapter, so changes made here must be followed by
     * adapter.update for the grid to redraw.
     */
    protected val mediaList = mutableListOf<MediaItemDataWrapper>()
    protected lateinit var adapter: MediaItemAdapter
    /**
     * Set to 1 or 2 by the capture dialog and read only by goToSmallVideoCapture, where it selects
     * the state extra.
     */
    protected var recordType: Int = 0//采集模式，决定进入采集界面时传入的state

    companion object {
        const val RECORD_ACTIVITY_REQUEST_CODE = 7669//进入录音录像界面请求码
        const val ALBUM_SELECT_REQUEST_CODE = 7670//进入相册选择界面请求码
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs inside each constructor after the super call, so every lateinit view and the adapter
     * exist before any override touches them.
     */
    init {
        initLayout()
    }

    override fun changeShowFormat() {

    }

    /**
     * The list is cleared first so it mirrors the stored itemList exactly. The wrapper takes type
     * before path, while MediaItemData is built with path before type.
     */
    override fun reInitAfterRecycle() {
        mediaList.clear()
        getNowItemValue()?.itemList?.let {
            it.forEach { itemValue ->
                mediaList.add(MediaItemDataWrapper(itemValue.type, itemValue.path))
                adapter.update(mediaList)
            }
        }
    }

    override fun initNowItemValue(): MediaValueData {
        return MediaValueData(arrayListOf())
    }

    override fun parseItemValue(json: String): MediaValueData {
        return GenericInspect.GSONInstance.fromJson(json, MediaValueData::class.java)
    }

    /**
     * Pins the single root child at the top-left at its measured size and ignores the given
     * bounds.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        rootLayout.layout(
            0,
            0,
            rootLayout.measuredWidth,
            rootLayout.measuredHeight
        )
    }

    /**
     * The parent's specs pass straight to the root layout, so this view is exactly as large as the
     * inflated content.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(rootLayout, widthMeasureSpec, heightMeasureSpec)
        //设置本view的宽高
        setMeasuredDimension(rootLayout.measuredWidth, rootLayout.measuredHeight)
    }

    /**
     * Inflates with attachToRoot false and then adds the view explicitly, so the MATCH_PARENT
     * width and WRAP_CONTENT height given here are the params that apply.
     */
    private fun initLayout() {
        rootLayout = LayoutInflater.from(context).inflate(
            R.layout.issue_item_media
            , this
            , false
        ) as ViewGroup
        addView(
            rootLayout, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        tvItemName = rootLayout.findViewById(R.id.tvItemName)
        rvMediaItem = rootLayout.findViewById(R.id.rvMediaItem)
        rvMediaItem.setHasFixedSize(true)
        rvMediaItem.layoutManager = GridLayoutManager(context, 3)
        // Turned off so the grid does not take part in nested scrolling inside its parent.
        rvMediaItem.isNestedScrollingEnabled = false
        adapter = MediaItemAdapter(mediaList, this)
        rvMediaItem.adapter = adapter
    }

    override fun initItemByConfigValue(itemWrapperData: ItemData) {
        // With a non-empty mustDes, " *" is appended and only the star is coloured red. For a name
        // of length 6, the span runs from 7 to 8, which covers the character after the space.
        tvItemName.text = if (!TextUtils.isEmpty(itemWrapperData.itemConfigData.mustDes)) {
            //有自定义的必填说明
            val nameSpanStr =
                SpannableStringBuilder().append(itemWrapperData.itemConfigData.name).append(" *")
            nameSpanStr.setSpan(
                ForegroundColorSpan(Color.RED),
                itemWrapperData.itemConfigData.name.length + 1,
                itemWrapperData.itemConfigData.name.length + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            nameSpanStr
        } else {
            "${itemWrapperData.itemConfigData.name}"
        }
        // The list is emptied here and not refilled from the saved value by this method.
        mediaList.clear()
        // A missing value is replaced with an empty one and saved at once, so later
        // getNowItemValue calls can reach itemList.
        if (getNowItemValue() == null) {
            setNowItemValue(initNowItemValue())
            saveNowItemValue()
        }
        // An empty array is seeded under the param key only when no params exist, so params
        // already present are kept.
        if (itemWrapperData.serverParams == null) {
            itemWrapperData.serverParams =
                JSONObject().put(itemWrapperData.itemConfigData.param, JSONArray())
        }
    }

    override fun onAddClick() {
        showMediaCaptureTypeDialog()
    }

    override fun onMediaClick(position: Int, media: MediaItemDataWrapper) {
        // Type 0 is a photo and type 1 a video. The preview index is the grid position, so the
        // path list is built from every entry of mediaList in the same order.
        if (media.type == 0) {
            //图片
            val pathList = mutableListOf<String>()
            mediaList.forEach {
                pathList.add(it.path)
            }
            goImagePreViewActivity(position, pathList)
        } else if (media.type == 1) {
            //视频
            goVideoActivity(media)
        }
    }

    override fun onMediaDelete(position: Int, media: MediaItemDataWrapper) {
        // Matches by path. If several entries share the path, the last one is removed, and if none
        // match, remove(null) leaves the list unchanged.
        var findedCaptureInfo = getNowItemValue()?.itemList?.findLast { it.path == media.path }
        getNowItemValue()?.itemList?.remove(findedCaptureInfo)
        // mediaList is not modified here, so this summary and showTips read the shared list as it
        // stands.
        getNowItemValue()?.let { it.outSideShowValue = mediaList.firstOrNull()?.path ?: "" }
        saveNowItemValue()
        getItemWrapperData()?.let {
            if (it.serverParams != null) {
                val photoArray = JSONArray()
                getNowItemValue()?.itemList?.forEach {
                    photoArray.put(it.path)
                }
                // Falls back to the key "attachment" when the config param cannot be reached. The
                // array is rebuilt from itemList paths in order.
                it.serverParams!!.put(
                    getItemWrapperData()?.itemConfigData?.param ?: "attachment"
                    , photoArray
                )
            }
        }
        getItemWrapperData()?.showTips = mediaList.isEmpty()
    }

    override fun changeEditState(justForWatch: Boolean) {
        adapter.setForWatch(justForWatch)
    }

    /**
     * Returns fresh wrappers for the type 1 entries only, so callers cannot change mediaList
     * through the result.
     */
    fun getVideoMediaList(): List<MediaItemDataWrapper> {
        var tempList = mutableListOf<MediaItemDataWrapper>()
        mediaList.forEach {
            if (it.type == 1) {
                tempList.add(MediaItemDataWrapper(it.type, it.path))
            }
        }
        return tempList
    }

    private fun goImagePreViewActivity(position: Int, photoPathList: List<String>) {
        val intent = Intent(this.context, ImagePreviewActivity::class.java)
        intent.putExtra(ImagePreviewActivity.indexKey, position)
        val imageList = arrayListOf<Image>()
        photoPathList.forEach {
            val image = Image()
            image.name = FileUtil.getFileName(it)
            image.path = it
            imageList.add(image)
        }
        intent.putExtra(ImagePreviewActivity.imageListKey, imageList)
        this.context.startActivity(intent)
    }

    /**
     * 跳转到相册进行选择
     */
    private fun goToAlbumSelect() {
        // Videos count against the limit of nine. With 2 videos, maxNum is 7.
        val videoCount = getVideoMediaList().size
        //可选图片数为9减去已有视频数
        val config = ImageConfig.Builder()
            .maxNum(9 - videoCount)
            .title("选择照片")
            .multiSelect(true)
            .selectedPaths(getSelectedImgList())
            .build()
        // The selection comes back to the hosting activity under request code 7670, not to this
        // view.
        ImageSelector.getInstance().startSelect(context, config, ALBUM_SELECT_REQUEST_CODE)
    }

    private fun getSelectedImgList(): ArrayList<String> {
        val tempList = arrayListOf<String>()
        mediaList.forEach {
            if (it.type == 0) {
                tempList.add(it.path)
            }
        }
        return tempList
    }

    /**
     * 跳转到小视频采集界面
     */
    private fun goToSmallVideoCapture() {
        // recordType 1 maps to 257 and 2 maps to 258. Any other value, including the initial 0,
        // gives 259.
        val recordMode = when (recordType) {
            1 -> {
                257
            }
            2 -> {
                258
            }
            else -> {
                259
            }
        }
        val intent = Intent(context, RecordActivity::class.java)
        // The cast requires the view's context to be an Activity, because the result must come
        // back through onActivityResult with request code 7669.
        intent.putExtra("state", recordMode)
        (context as Activity).startActivityForResult(intent, RECORD_ACTIVITY_REQUEST_CODE)
    }

    private fun goVideoActivity(media: MediaItemDataWrapper) {
        val intent = Intent(context, VideoActivity::class.java)
        // Playback gets only the stored path, with no check that the file exists.
        intent.putExtra("url", media.path)
        intent.putExtra("title", "")
        context.startActivity(intent)
    }

    /**
     * Only the SHOW and HIDE statuses are forwarded to child items. Any other parent status leaves
     * the children as they are.
     */
    override fun whileParentChangeSonShowStatus(parentStatus: ItemStatus) {
        if (parentStatus == ItemStatus.ITEM_STATUS_SHOW) {
            changeSonShowStatus(true)
        } else if (parentStatus == ItemStatus.ITEM_STATUS_HIDE) {
            changeSonShowStatus(false)
        }
    }

    /**
     * 外部调用的添加文件
     */
    fun addMedia(media: MediaItemDataWrapper) {
        // There is no duplicate check, so adding the same path twice creates two entries in every
        // record.
        mediaList.add(media)
        getNowItemValue()?.itemList?.add(MediaItemData(media.path, media.type))
        // The summary becomes the path of the first entry, or an empty string when none remain.
        getNowItemValue()?.let { it.outSideShowValue = mediaList.firstOrNull()?.path ?: "" }
        saveNowItemValue()
        getItemWrapperData()?.let {
            if (it.serverParams != null) {
                val photoArray = JSONArray()
                getNowItemValue()?.itemList?.forEach {
                    photoArray.put(it.path)
                }
                it.serverParams!!.put(
                    getItemWrapperData()?.itemConfigData?.param ?: "attachment"
                    , photoArray
                )
            }
        }
        getItemWrapperData()?.showTips = mediaList.isEmpty()
        adapter.update(mediaList)
    }

    /**
     * Empties mediaList and itemList and stores an empty array under the key, leaving all three
     * records consistent.
     */
    fun clearMedia() {
        mediaList.clear()
        getNowItemValue()?.itemList?.clear()
        getNowItemValue()?.let { it.outSideShowValue = mediaList.firstOrNull()?.path ?: "" }
        saveNowItemValue()
        getItemWrapperData()?.let {
            if (it.serverParams != null) {
                val photoArray = JSONArray()
                it.serverParams!!.put(
                    getItemWrapperData()?.itemConfigData?.param ?: "attachment"
                    , photoArray
                )
            }
        }
        getItemWrapperData()?.showTips = mediaList.isEmpty()
        adapter.update(mediaList)
    }

    /**
     * 展示一个选择框，用于选择拍照、录制视频或从相册选择
     */
    private fun showMediaCaptureTypeDialog() {
        // The three callbacks follow the label order: the first two both open the recorder, with
        // recordType 1 or 2, and the third opens the album. The context must be a BaseActivity or
        // the cast throws.
        MediaCaptureUtil.showTypeSelectDialog(
            arrayOf("相机拍照", "录制视频", "手机相册")
            , context as BaseActivity<*>
            , {
                recordType = 1
                goToSmallVideoCapture()
            }
            , {
                recordType = 2
                goToSmallVideoCapture()
            }
            , {
                goToAlbumSelect()
            }
        )
    }
}
