/*
 * Shows one captured network request, taken from the "data" parcelable in the launching intent, as
 * six sections: general info, phase durations, request headers and body, and response headers and
 * body. Each section is a heading TextView plus a RecyclerView whose adapter wraps one of six
 * ArrayLists. onCreate wires the views, adapters and layout managers in a fixed order and then
 * starts loading. Loading calls the builders one after another on IO, and each switches to Main to
 * fill its list and show, hide or refresh its section. A confirmed delete removes the record by
 * its duration key and closes the screen, and onDestroy cancels the shared scope.
 */
package com.telrolia.debuginfo.network.detail

import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.telrolia.debuginfo.R
import com.telrolia.debuginfo.data.RequestStatisticsData
import com.telrolia.debuginfo.data.model.adapter.DetailItem
import com.telrolia.debuginfo.database.RequestDatabase
import com.telrolia.debuginfo.format.DebugFormatter
import com.telrolia.debuginfo.initializer.RequestCaptureInitializer
import com.telrolia.debuginfo.ui.RequestDetailAdapter
import com.telrolia.debuginfo.wrapper.GeneralInfoWrapper
import com.telrolia.debuginfo.wrapper.RequestEventDurationWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Implementing CoroutineScope through the private scope lets the bare launch calls below run on
 * Dispatchers.Main by default and be cancelled together in onDestroy.
 */
class RequestRcordDetailActivity : AppCompatActivity(), CoroutineScope {
    companion object {
        /**
         * Caps how many characters of a body are shown, but only when it fails to parse as JSON;
         * parsed JSON is shown whole.
         */
        private const val PARSE_BODY_MAX_LENGTH = 1000
    }

    /**
     * Stays null if the intent carries no "data" extra. Then no section is filled, only the
     * request body section is hidden, and delete does nothing.
     */
    private var statisticsData: RequestStatisticsData? = null
    private lateinit var backButton: ImageView
    private lateinit var deleteButton: TextView

    /**
     * These lists are passed by reference to the adapters in createAdapters. Rows appended here
     * appear after notifyDataSetChanged, and they are only ever appended on the Main dispatcher.
     */
    private val generalInfoItems = ArrayList<DetailItem>()
    private val durationItems = ArrayList<DetailItem>()
    private val requestHeaderItems = ArrayList<DetailItem>()
    private val requestBodyItems = ArrayList<DetailItem>()
    private val responseHeaderItems = ArrayList<DetailItem>()
    private val responseBodyItems = ArrayList<DetailItem>()

    private lateinit var generalInfoRecycler: RecyclerView
    private lateinit var durationRecycler: RecyclerView
    private lateinit var requestHeaderRecycler: RecyclerView
    private lateinit var requestBodyRecycler: RecyclerView
    private lateinit var responseHeaderRecycler: RecyclerView
    private lateinit var responseBodyRecycler: RecyclerView

    private lateinit var generalInfoHeader: TextView
    private lateinit var durationHeader: TextView
    private lateinit var requestHeaderHeader: TextView
    private lateinit var requestBodyHeader: TextView
    private lateinit var responseHeaderHeader: TextView
    private lateinit var responseBodyHeader: TextView

    private lateinit var generalInfoAdapter: RequestDetailAdapter
    private lateinit var durationAdapter: RequestDetailAdapter
    private lateinit var requestHeaderAdapter: RequestDetailAdapter
    private lateinit var requestBodyAdapter: RequestDetailAdapter
    private lateinit var responseHeaderAdapter: RequestDetailAdapter
    private lateinit var responseBodyAdapter: RequestDetailAdapter

    /**
     * CoroutineScope gives this scope its own Job, so scope.cancel in onDestroy stops every
     * coroutine started through launch in this activity.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext


    /**
     * Needs findRecyclerViews and createAdapters to have run first; otherwise reading a lateinit
     * field throws UninitializedPropertyAccessException.
     */
    private fun bindAdapters() {
        generalInfoRecycler.adapter = generalInfoAdapter
        durationRecycler.adapter = durationAdapter
        requestHeaderRecycler.adapter = requestHeaderAdapter
        requestBodyRecycler.adapter = requestBodyAdapter
        responseHeaderRecycler.adapter = responseHeaderAdapter
        responseBodyRecycler.adapter = responseBodyAdapter
    }

    private fun findRecyclerViews() {
        generalInfoRecycler = findViewById(R.id.rvGeneralInfoContent)
        durationRecycler = findViewById(R.id.rvDurationContent)
        requestHeaderRecycler = findViewById(R.id.rvRequestHeaderContent)
        requestBodyRecycler = findViewById(R.id.rvRequestBodyContent)
        responseHeaderRecycler = findViewById(R.id.rvResponseHeaderContent)
        responseBodyRecycler = findViewById(R.id.rvResponseBodyContent)
    }


    /**
     * Asks for confirmation before deleting. The positive button runs deleteRecord, the negative
     * button runs a no-op, and setCancelable(true) also lets back or an outside tap close the
     * dialog without deleting.
     */
    private fun showDeleteConfirmDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        builder.setPositiveButton("确定") { dialog, which ->
            deleteRecord(dialog, which)
        }
        builder.setNegativeButton("取消") { dialog, which ->
            onDeleteCancelled(dialog, which)
        }
        builder.setMessage("确定删除该记录？")
        builder.create().show()
    }

    /**
     * The record key lives in durationData, so without it the method returns and nothing is
     * deleted. The database call runs on IO, and finish runs back on Main only after that call
     * returns.
     */
    private fun deleteRecord(dialog: DialogInterface, i: Int) {
        val duration = statisticsData?.durationData ?: return
        launch {
            withContext(Dispatchers.IO) {
                RequestDatabase.getInstance().deleteById(duration.key)
            }
            finish()
        }
    }

    /**
     * Each phase is end minus start. When the end timestamp is not positive, the phase's failure
     * timestamp is used instead. For example, callStart 1000 and callEnd 1500 give
     * formatDuration(500), while callEnd 0 and callFailed 1300 give formatDuration(300).
     */
    private suspend fun buildDurationItems(durationData: RequestEventDurationWrapper) {
        //请求总耗时
        val durations = if (durationData.callEndTimestamp > 0) {
            DebugFormatter.formatDuration(durationData.callEndTimestamp - durationData.callStartTimestamp)
        } else {
            DebugFormatter.formatDuration(durationData.callFailedTimestamp - durationData.callStartTimestamp)
        }
        //dns解析耗时
        val classNameDuration =
            DebugFormatter.formatDuration(durationData.dnsEndTimestamp - durationData.dnsStartTimestamp)
        //connect 耗时
        val connectNameDuration = if (durationData.connectEndTimestamp > 0) {
            DebugFormatter.formatDuration(durationData.connectEndTimestamp - durationData.connectStartTimestamp)
        } else {
            DebugFormatter.formatDuration(durationData.connectFailedTimestamp - durationData.connectStartTimestamp)
        }
        //secureconnectstart 到secureconnectend时间
        val secureDuration =
            DebugFormatter.formatDuration(
                (durationData.secureConnectEndTimestamp ?: -1) - (durationData.secureConnectStartTimestamp
                    ?: 0)
            )
        //请求头耗时
        var requestHeaderDuration = "-1ms"
        //请求体耗时
        var requestBodyDuration = "-1ms"
        // A positive header end means the headers were written. The body is then measured only if
        // its start is positive, so a request with no body start keeps "-1ms" and gets no body
        // row.
        if (durationData.requestHeadersEndTimestamp > 0) {
            requestHeaderDuration =
                DebugFormatter.formatDuration(durationData.requestHeadersEndTimestamp - durationData.requestHeadersStartTimestamp)
            if ((durationData.requestBodyStartTimestamp ?: 0) > 0) {
                // If the body end is missing, the body runs until the request failure. For
                // example, a body start of 2000 with a null body end and requestFailed 2050 gives
                // formatDuration(50).
                if (durationData.requestBodyEndTimestamp != null && (durationData.requestBodyEndTimestamp ?: 0) > 0) {
                    requestBodyDuration =
                        DebugFormatter.formatDuration((durationData.requestBodyEndTimestamp
                            ?: -1) - (durationData.requestBodyStartTimestamp
                            ?: 0))
                } else {
                    requestBodyDuration =
                        DebugFormatter.formatDuration(
                            durationData.requestFailedTimestamp - (durationData.requestBodyStartTimestamp
                                ?: 0)
                        )
                }
            }
        } else {
            // The headers never finished, so they are timed up to the request failure and no body
            // duration is computed.
            requestHeaderDuration =
                DebugFormatter.formatDuration(durationData.requestFailedTimestamp - durationData.requestHeadersStartTimestamp)
        }
        //响应头耗时
        val responseHeaderDuration: String
        //响应体耗时
        var responseBodyDuration = "-1ms"
        // The response header duration is taken from the header times only when a response header
        // end was recorded. Otherwise it runs from the header start to the response failure time.
        if (durationData.responseHeadersEndTimestamp > 0) {
            responseHeaderDuration =
                DebugFormatter.formatDuration(durationData.responseHeadersEndTimestamp - durationData.responseHeadersStartTimestamp)
            // The response body is measured only when its start is positive. Otherwise it keeps
            // "-1ms", and unlike the request body row, its row is still added below.
            if (durationData.responseBodyStartTimestamp > 0) {
                //有响应体
                if (durationData.responseBodyEndTimestamp > 0) {
                    responseBodyDuration =
                        DebugFormatter.formatDuration(
                            durationData.responseBodyEndTimestamp - durationData.responseBodyStartTimestamp
                        )
                } else {
                    responseBodyDuration =
                        DebugFormatter.formatDuration(
                            durationData.responseFailedTimestamp - durationData.responseBodyStartTimestamp
                        )
                }
            }
        } else {
            responseHeaderDuration =
                DebugFormatter.formatDuration(
                    durationData.responseFailedTimestamp - durationData.responseHeadersStartTimestamp
                )
        }

        // All values are computed on the caller's IO thread first, so only the list appends and
        // view updates run on Main.
        withContext(Dispatchers.Main) {
            durationItems.add(
                DetailItem(
                    "整个call耗时",
                    "$durations"
                )
            )

            durationItems.add(
                DetailItem(
                    "dns解析耗时",
                    "$classNameDuration"
                )
            )


            durationItems.add(
                DetailItem(
                    "connect耗时",
                    "$connectNameDuration"
                )
            )

            // Secure and request body rows are optional. They are added only when their value is
            // not the "-1ms" marker, while every other row is always present.
            if (secureDuration != "-1ms") {
                durationItems.add(
                    DetailItem(
                        "secure耗时",
                        "$secureDuration"
                    )
                )
            }

            durationItems.add(
                DetailItem(
                    "请求头耗时",
                    "$requestHeaderDuration"
                )
            )
            if (requestBodyDuration != "-1ms") {
                durationItems.add(
                    DetailItem(
                        "请求体耗时",
                        "$requestBodyDuration"
                    )
                )
            }
            durationItems.add(
                DetailItem(
                    "响应头耗时",
                    "$responseHeaderDuration"
                )
            )
            durationItems.add(
                DetailItem(
                    "响应体耗时",
                    "$responseBodyDuration"
                )
            )

            // Views and adapters may only be touched on the main thread, and this builder runs on IO.
            // The rows above are always added, so this branch always shows the section.
            if (durationItems.isNotEmpty()) {
                durationHeader.visibility = View.VISIBLE
                durationRecycler.visibility = View.VISIBLE
                durationAdapter.notifyDataSetChanged()
            } else {
                durationHeader.visibility = View.GONE
                durationRecycler.visibility = View.GONE
            }
        }
    }

    /**
     * Everything here, including the string building, runs on Main. The six rows are appended in
     * display order.
     */
    private suspend fun buildGeneralInfoItems(generalInfoWrapper: GeneralInfoWrapper) {
        withContext(Dispatchers.Main) {
            generalInfoItems.add(
                DetailItem(
                    "URL",
                    "${generalInfoWrapper.url}"
                )
            )


            generalInfoItems.add(
                DetailItem(
                    "ContentType",
                    "${generalInfoWrapper.contentType}"
                )
            )

            generalInfoItems.add(
                DetailItem(
                    "Status Code",
                    "${generalInfoWrapper.status}"
                )
            )

            generalInfoItems.add(
                DetailItem(
                    "Request Method",
                    "${generalInfoWrapper.method}"
                )
            )

            // generalInfoWrapper.duration is shown under the label "Parse Body Duration",
            // formatted the same way as the phase durations.
            generalInfoItems.add(
                DetailItem(
                    "Parse Body Duration",
                    "${DebugFormatter.formatDuration(generalInfoWrapper.duration)}"
                )
            )


            generalInfoItems.add(
                DetailItem(
                    "Body Size",
                    "${DebugFormatter.formatSize(generalInfoWrapper.size)}"
                )
            )
            // Six rows were just appended, so this check always takes the visible branch.
            if (generalInfoItems.isNotEmpty()) {
                generalInfoRecycler.visibility = View.VISIBLE
                generalInfoHeader.visibility = View.VISIBLE
                generalInfoAdapter.notifyDataSetChanged()
            } else {
                generalInfoRecycler.visibility = View.GONE
                generalInfoHeader.visibility = View.GONE
            }
        }
    }

    /**
     * This is the only builder that receives null, because loadStatisticsData calls it without a
     * let. A null or empty body hides the section and returns before any parsing.
     */
    private suspend fun buildRequestBodyItems(requestBodyData: String?) {
        if (TextUtils.isEmpty(requestBodyData)) {
            withContext(Dispatchers.Main) {
                requestBodyRecycler.visibility = View.GONE
                requestBodyHeader.visibility = View.GONE
            }
            return
        }
        val pretty =
            //解析json 失败的情况
            try {
                // A successful parse is re-serialised with RequestCaptureInitializer.gson and
                // shown in full, at any length.
                val jsonElement = JsonParser().parse(requestBodyData)
                RequestCaptureInitializer.gson.toJson(jsonElement)
            } catch (ex: Exception) {
                // A body that fails to parse is cut to PARSE_BODY_MAX_LENGTH characters. A
                // 2500-character body shows its first 1000, and a 300-character body shows all
                // 300, because coerceAtMost takes the smaller value.
                ex.printStackTrace()
                (requestBodyData
                    ?: "").substring(
                    0,
                    PARSE_BODY_MAX_LENGTH.coerceAtMost(requestBodyData?.length ?: 0)
                )
            }
        withContext(Dispatchers.Main) {
            // The whole body becomes one row with an empty key.
            requestBodyItems.add(DetailItem("", pretty))
            requestBodyRecycler.visibility = View.VISIBLE
            requestBodyHeader.visibility = View.VISIBLE
            requestBodyAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A header with several values becomes one row per value, each repeating the key. For example,
     * Accept mapped to ["a", "b"] gives two rows. An empty map hides the section.
     */
    private suspend fun buildRequestHeaderItems(requestHeaderData: Map<String, List<String>>) {
        withContext(Dispatchers.Main) {
            requestHeaderData.forEach { (k, v) ->
                v.forEach {
                    requestHeaderItems.add(DetailItem(k, it))
                }
            }
            if (requestHeaderItems.isNotEmpty()) {
                requestHeaderRecycler.visibility = View.VISIBLE
                requestHeaderHeader.visibility = View.VISIBLE
                requestHeaderAdapter.notifyDataSetChanged()
            } else {
                requestHeaderRecycler.visibility = View.GONE
                requestHeaderHeader.visibility = View.GONE
            }
        }
    }

    /**
     * A null response body never reaches here because the caller's let skips it, so that section
     * keeps its layout visibility. The parse and truncation rules match the request body.
     */
    private suspend fun buildResponseBodyItems(responseBodyData: String) {
        val pretty =
            //解析json 失败的情况
            try {
                val jsonElement = JsonParser().parse(responseBodyData)
                RequestCaptureInitializer.gson.toJson(jsonElement)
            } catch (ex: Exception) {
                ex.printStackTrace()
                responseBodyData.substring(
                    0,
                    PARSE_BODY_MAX_LENGTH.coerceAtMost(responseBodyData.length)
                )
            }
        withContext(Dispatchers.Main) {
            responseBodyItems.add(DetailItem("", pretty))
            if (responseBodyItems.isNotEmpty()) {
                responseBodyHeader.visibility = View.VISIBLE
                responseBodyRecycler.visibility = View.VISIBLE
                responseBodyAdapter.notifyDataSetChanged()
            } else {
                responseBodyHeader.visibility = View.GONE
                responseBodyRecycler.visibility = View.GONE
            }
        }
    }

    /**
     * Same expansion as the request headers: one row per header value, and the section is hidden
     * when the map yields no rows.
     */
    private suspend fun buildResponseHeaderItems(responseHeaderData: Map<String, List<String>>) {
        withContext(Dispatchers.Main) {
            responseHeaderData.forEach { (k, v) ->
                v.forEach {
                    responseHeaderItems.add(DetailItem(k, it))
                }
            }
            if (responseHeaderItems.isNotEmpty()) {
                responseHeaderRecycler.visibility = View.VISIBLE
                responseHeaderHeader.visibility = View.VISIBLE
                responseHeaderAdapter.notifyDataSetChanged()
            } else {
                responseHeaderRecycler.visibility = View.GONE
                responseHeaderHeader.visibility = View.GONE
            }
        }
    }

    /**
     * All six fields are read into locals before launching, so the coroutine works from this
     * snapshot. A null part skips its builder and leaves that section's layout visibility
     * unchanged.
     */
    private fun loadStatisticsData() {
        val generalInfoData = statisticsData?.generalInfo
        val requestDurationData = statisticsData?.durationData
        val requestHeaderData = statisticsData?.requestHeaders
        val requestBodyData = statisticsData?.requestBody
        val responseHeaderData = statisticsData?.responseHeaders
        val responseBodyData = statisticsData?.responseBody

        // Each builder runs on the IO dispatcher, in this order, and, except for the request
        // headers, appends to its list there. It then switches to Main to show, hide or refresh
        // its own section, so sections appear one after another.
        launch(Dispatchers.IO) {
            generalInfoData?.let { buildGeneralInfoItems(it) }
            requestDurationData?.let { buildDurationItems(it) }
            requestHeaderData?.let { buildRequestHeaderItems(it) }
            buildRequestBodyItems(requestBodyData)
            responseHeaderData?.let { buildResponseHeaderItems(it) }
            responseBodyData?.let { buildResponseBodyItems(it) }
        }
    }

    /**
     * Each RecyclerView needs its own LinearLayoutManager, because a layout manager already
     * attached to one RecyclerView cannot be attached to another.
     */
    private fun setupLayoutManagers() {
        generalInfoRecycler.layoutManager = LinearLayoutManager(this).apply {
            setOrientation(LinearLayoutManager.VERTICAL)
        }
        durationRecycler.layoutManager = LinearLayoutManager(this).apply {
            setOrientation(LinearLayoutManager.VERTICAL)
        }
        requestHeaderRecycler.layoutManager = LinearLayoutManager(this).apply {
            setOrientation(LinearLayoutManager.VERTICAL)
        }
        requestBodyRecycler.layoutManager = LinearLayoutManager(this).apply {
            setOrientation(LinearLayoutManager.VERTICAL)
        }
        responseHeaderRecycler.layoutManager = LinearLayoutManager(this).apply {
            setOrientation(LinearLayoutManager.VERTICAL)
        }
        responseBodyRecycler.layoutManager = LinearLayoutManager(this).apply {
            setOrientation(LinearLayoutManager.VERTICAL)
        }
    }

    /**
     * Each adapter wraps the matching live list, so it must be created before bindAdapters and
     * before any builder appends rows.
     */
    fun createAdapters() {
        generalInfoAdapter = RequestDetailAdapter(generalInfoItems, "#C91407")
        durationAdapter = RequestDetailAdapter(durationItems, "#A25F00")
        requestHeaderAdapter = RequestDetailAdapter(requestHeaderItems, "#9C9C02")
        requestBodyAdapter = RequestDetailAdapter(requestBodyItems, "#00BE03")
        responseHeaderAdapter = RequestDetailAdapter(responseHeaderItems, "#0000B8")
        responseBodyAdapter = RequestDetailAdapter(responseBodyItems, "#009999")
    }

    fun findTextViews() {
        generalInfoHeader = findViewById(R.id.tvGeneralInfoHeader)
        durationHeader = findViewById(R.id.tvDurationHeader)
        requestHeaderHeader = findViewById(R.id.tvRequestHeaderHeader)
        requestBodyHeader = findViewById(R.id.tvRequestBodyHeader)
        responseHeaderHeader = findViewById(R.id.tvResponseHeaderHeader)
        responseBodyHeader = findViewById(R.id.tvResponseBodyHeader)
    }

    /**
     * On API 21 and later, content is laid out behind the status and navigation bars with stable
     * insets, and the status bar is made transparent. Earlier versions are left unchanged.
     */
    fun setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView: View = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate. It only touches the window, which the activity already
        // has at this point.
        setTransparentStatusBar()
        super.onCreate(savedInstanceState)
        // The content view must be set before any findViewById below, or every lookup returns
        // null.
        setContentView(R.layout.activity_request_rcord_detail)

        backButton = findViewById(R.id.requestBack)
        deleteButton = findViewById(R.id.tvDelete)
        backButton.setOnClickListener {
            finish()
        }
        deleteButton.setOnClickListener {
            showDeleteConfirmDialog()
        }

        // The order matters: views are looked up, adapters are created over the lists, layout
        // managers are set and adapters are bound. Loading starts last, because the builders touch
        // all of these.
        findTextViews()
        findRecyclerViews()
        createAdapters()
        setupLayoutManagers()
        bindAdapters()

        val bundle = intent.extras
        // A missing bundle or key leaves statisticsData null, and loadStatisticsData then only
        // hides the request body section.
        statisticsData = bundle?.getParcelable("data")
        loadStatisticsData()
    }

    /**
     * Cancelling the scope cancels section loading and any delete still waiting to call finish, so
     * they stop instead of running after the activity is gone.
     */
    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Does nothing: the AlertDialog dismisses itself after a button click, so cancelling just
     * closes the dialog.
     */
    private fun onDeleteCancelled(dialog: DialogInterface, i: Int) {}
}
