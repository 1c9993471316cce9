/*
 * Hosts a ScanKit RemoteView camera preview in a fragment, with a centred square scan area, a
 * flash toggle, a close button and an optional album picker. onCreateView inflates the layout,
 * builds the RemoteView and wires the click handlers, then applies the scan line colour and album
 * visibility from the arguments. Live camera results come in through the result callback, and
 * picked images go through onActivityResult and decodeImage. Both paths end in notifyScanResult,
 * which hands the first code's original value to the listener set by setOnScanListener. The
 * Fragment lifecycle callbacks are forwarded to the RemoteView, and arguments must be set before
 * the view is created because requireArguments throws without them.
 */
package com.telrolia.scankit

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.telrolia.imgsel.ImageConfig
import com.telrolia.imgsel.ImageSelector
import com.telrolia.scankit.listener.OnScanListener
import com.telrolia.scankit.widget.viewfinder.ViewFinderView

/**
 * 华为自定义扫码界面 设置华为提供的参数：您可以在xml里修改布局，然后更改xml里布局ID来自定义扫码界面
 */
class CustomScanFragment : Fragment(), View.OnClickListener {
    /**
     * Filled from display metrics in initRemoteView and used only to centre the scan bounding box.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Stays null until initRemoteView runs, so the safe-call lifecycle forwards do nothing before
     * the view exists.
     */
    private var remoteView: RemoteView? = null
    private lateinit var rootView: View
    /**
     * Set from outside; when it is null, notifyScanResult's safe call drops the result.
     */
    private var onScanListener: OnScanListener? = null

    private val scanResultCallback = OnResultCallback {
        onScanResults(it)
    }

    private val lightVisibleCallback =
        OnLightVisibleCallBack {
            onLightVisibleChanged(it)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.scankit_fragment_custom,
            container, false
        )
        // rootView must be assigned first because both setup steps look up children in it, and the
        // RemoteView is built before the view finder is styled.
        setupViews(savedInstanceState)
        setupViewFinder()
        return rootView
    }

    private fun openAlbum() {
        val config: ImageConfig = ImageConfig.Builder()
            .title(getString(R.string.scankit_photo))
            .multiSelect(false)
            .themeColor(ContextCompat.getColor(requireContext(), R.color.theme_color))
            .build()
        ImageSelector.getInstance().startSelect(this, config, RC_OPEN_ALBUM)
    }

    private fun setupViewFinder() {
        val viewFinderView = rootView.findViewById<ViewFinderView>(R.id.viewFinder)
        val tvAlbum = rootView.findViewById<View>(R.id.tvAlbum)
        // The scan line colour comes from the "scanColor" argument, with a fixed default when the
        // key is absent.
        viewFinderView.setScanLineColor(
            requireArguments().getInt(
                "scanColor",
                Color.parseColor("#4ea8ec")
            )
        )
        // The album entry stays visible unless "showAlbum" is explicitly false.
        if (!requireArguments().getBoolean("showAlbum", true)) {
            tvAlbum.visibility = View.GONE
        }
    }

    /**
     * 初始化华为扫码View
     */
    private fun initRemoteView(savedInstanceState: Bundle?) {
        val dm = resources.displayMetrics
        val density = dm.density
        screenHeight = dm.heightPixels
        screenWidth = dm.widthPixels
        // Worked example: on a 1080x2340 screen with a 900 px frame, the rect is left 90, right
        // 990, top 720, bottom 1620. screenWidth / 2 is integer division done before the float
        // arithmetic, so an odd size loses half a pixel.
        val scanFrameSize: Float =
            (resources.getDimensionPixelSize(R.dimen.dp_300).toFloat())
        val rect = Rect()
        rect.left = (screenWidth / 2 - scanFrameSize / 2).toInt()
        rect.right = (screenWidth / 2 + scanFrameSize / 2).toInt()
        rect.top = (screenHeight / 2 - scanFrameSize / 2).toInt()
        rect.bottom = (screenHeight / 2 + scanFrameSize / 2).toInt()
        // Built with the continuous-scan flag off and every ScanKit format enabled.
        remoteView = RemoteView.Builder().setContinuouslyScan(false)
            .setContext(activity).setBoundingBox(rect).setFormat(HmsScan.ALL_SCAN_TYPE).build()
        // init the remoteView lifecycle
        remoteView?.onCreate(savedInstanceState)

        // set the callback for scanning result
        remoteView?.setOnResultCallback(scanResultCallback)

        //隐藏/展示本视图
        remoteView?.setOnLightVisibleCallback {
            setLightLayoutVisible(it)
        }
        // 加载
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootView.findViewById<FrameLayout>(R.id.flRemote).addView(remoteView, layoutParams)
    }

    /**
     * 需要扫描手机光线黑暗的时候展示该视图
     */
    private fun setLightLayoutVisible(visible: Boolean) {
        if (visible) {
            rootView.findViewById<LinearLayout>(R.id.llLight).visibility = View.VISIBLE
        } else {
            rootView.findViewById<LinearLayout>(R.id.llLight).visibility = View.GONE
        }
    }

    /**
     * 初始化View
     */
    private fun setupViews(savedInstanceState: Bundle?) {
        initRemoteView(savedInstanceState)
        rootView.findViewById<ImageView>(R.id.imgLight).setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tvAlbum).setOnClickListener(this)
    }

    /**
     * 监听光线强弱变化  若光线黑暗则显示打开按钮，否则隐藏
     */
    private fun onLightVisibleChanged(visible: Boolean) {
        if (visible) {
            rootView.findViewById<LinearLayout>(R.id.llLight).visibility = View.VISIBLE
        } else {
            rootView.findViewById<LinearLayout>(R.id.llLight).visibility = View.GONE
        }
    }

    /**
     * 扫描结果回调
     */
    private fun onScanResults(obj: Array<HmsScan>?) {
        // Obtain the returned result when the callback mode is used
        if (obj != null && obj.isNotEmpty() && obj[0] != null && !TextUtils.isEmpty(obj[0].originalValue)) {
            // Only the first result is forwarded, and only when the array, its first entry and
            // that entry's originalValue are all present and non-empty. Otherwise the callback is
            // ignored.
            notifyScanResult(obj[0])
        }
    }

    /**
     * 是否开启闪光灯
     */
    private fun toggleLight() {
        // lightStatus is read before switching, so a light that was on gets the off icon and the
        // open-light text, and the reverse.
        if (remoteView?.lightStatus == true) {
            remoteView?.switchLight()
            rootView.findViewById<ImageView>(R.id.imgLight)
                .setImageResource(R.mipmap.scankit_scan_flash_light_off)
            rootView.findViewById<TextView>(R.id.tvLightInfo).setText(R.string.scankit_light_open)
        } else {
            remoteView?.switchLight()
            rootView.findViewById<ImageView>(R.id.imgLight)
                .setImageResource(R.mipmap.scankit_scan_flash_light_on)
            rootView.findViewById<TextView>(R.id.tvLightInfo).setText(R.string.scankit_light_close)
        }
    }

    private fun notifyScanResult(scan: HmsScan) {
        // The album path reaches here without the empty-value check that onScanResults applies.
        onScanListener?.onScanResult(scan.originalValue)
    }

    private fun decodeImage(photoPath: String) {
        // Photo mode is off and all scan types are enabled for decoding the still image.
        val options = HmsScanAnalyzerOptions.Creator()
            .setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).setPhotoMode(false)
            .create()
        // The picked file is compressed into a bitmap first, and decoding then runs synchronously
        // on the caller's thread.
        val bitmap = ScanUtil.compressBitmap(activity, photoPath)
        val hmsScans = ScanUtil.decodeWithBitmap(context, bitmap, options)
        // Processing the decoding result
        if (null != hmsScans && hmsScans.isNotEmpty()) {
            notifyScanResult(hmsScans[0])
        }
    }

    /**
     * The listener is a plain field and is not saved with the fragment, so the host must set it
     * again after recreation.
     */
    fun setOnScanListener(onScanListener: OnScanListener) {
        this.onScanListener = onScanListener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks return without decoding.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val selected: ArrayList<String>?
        when (requestCode) {
            RC_OPEN_ALBUM -> {
                // The picker returns paths under "result"; openAlbum disables multi-select, so
                // only the first path is used.
                selected = data!!.getStringArrayListExtra("result")
                if (selected != null && selected.isNotEmpty()) {
                    decodeImage(selected[0])
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgLight -> toggleLight()
            // Close finishes the host activity without setting any result.
            R.id.imgClose -> activity?.finish()
            R.id.tvAlbum -> openAlbum()
            else -> {}
        }
    }

    /**
     * Each lifecycle forward runs after super; onCreate is forwarded separately inside
     * initRemoteView.
     */
    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()

    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()

    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()

    }

    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }

    companion object {
        /**
         * Passed to startSelect and matched in onActivityResult, where any other request code is
         * ignored.
         */
        private const val RC_OPEN_ALBUM = 136
    }
}
