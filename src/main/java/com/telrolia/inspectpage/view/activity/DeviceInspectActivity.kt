/*
 * Runs one device inspection screen: it reads how it was launched, then either starts a new
 * inspect record, resumes the current one, or loads task points first and waits for the start
 * button. The presenter does the work asynchronously and answers through callbacks such as
 * requestStartInspectSuccess, getInspectTaskPointSuccess and getInspectTaskPointFailed, which all
 * meet in requestTaskPointOrDirectlyStart. Shared state in currentInspect, taskPointShowWrapper,
 * currentInspectStartWay and currentInspectStatus decides whether points still need fetching and
 * whether the screen counts as running. Task point groups become tabs over a RecyclerView, and
 * tapping a point while running opens IssueUploadActivity for a result that is written back into
 * the tapped item.
 */
package com.telrolia.inspectpage.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.telrolia.ecloudbase.event.EventData
import com.telrolia.inspectbase.adapter.TaskPointItemDecoration
import com.telrolia.inspectbase.adapter.TaskPointItemGroupAdapter
import com.telrolia.inspectbase.base.BaseFragment
import com.telrolia.inspectbase.base.inspect.view.activity.BaseInspectActivity
import com.telrolia.inspectbase.data.InspectLaunchMode
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.StopOrTemporaryType
import com.telrolia.inspectbase.data.wrapper.TaskPointGroupDataWrapper
import com.telrolia.inspectbase.data.wrapper.TaskPointHeadGroup
import com.telrolia.inspectbase.data.wrapper.TaskPointItemData
import com.telrolia.inspectbase.data.wrapper.TaskPointShowWrapper
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.TrueTimeUtils
import com.telrolia.inspectpage.R
import com.telrolia.inspectpage.constant.InspectStatus
import com.telrolia.inspectpage.constant.StartInspectWay
import com.telrolia.inspectpage.contract.DeviceInspectContract
import com.telrolia.inspectpage.databinding.ActivityDeviceInspectBinding
import com.telrolia.inspectpage.presenter.DeviceInspectPresenter
import com.telrolia.issueupload.item.data.wrapper.IssueUploadResultWrapper
import com.telrolia.issueupload.item.data.wrapper.TransferValue
import com.telrolia.issueupload.item.data.wrapper.TransferValueWrapper
import com.telrolia.issueupload.view.activity.IssueUploadActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 设备巡查界面
 */
@Route(path = "/inspect/device/page")
class DeviceInspectActivity : BaseInspectActivity<DeviceInspectPresenter>(),
    DeviceInspectContract.IDeviceInspectView, TaskPointItemGroupAdapter.ITaskPointItemClickListener {

    lateinit var binding: ActivityDeviceInspectBinding

    /**
     * Starts as a direct launch and is overwritten in getIntentData before dealLaunchMode reads
     * it.
     */
    private var launchModeCode = InspectLaunchMode.DIRECTLY_LAUNCH.mode

    // 记录当前是新开始巡查还是继续巡查
    private var currentInspectStartWay = StartInspectWay.NEW_INSPECT

    // 当前检查状态
    private var currentInspectStatus = InspectStatus.PREPARE

    // 是否是直接启动的巡查
    private var startInspectRightNow = false

    // 解析后的任务点数据
    private var taskPointShowWrapper: TaskPointShowWrapper? = null

    // 适配器
    private var adapter: TaskPointItemGroupAdapter? = null

    /**
     * Created on the first setupTaskPointAdapter call and reused afterwards, so tab switches never
     * stack a second decoration on the list.
     */
    private var taskPointItemDecoration: TaskPointItemDecoration? = null

    // 当前点击的item位置
    private var nowClickTaskPosition = -1

    /**
     * Holds the item sent to issue upload, so dealIssueResult can change that same object when the
     * result comes back.
     */
    private var nowClickTask: TaskPointItemData? = null


    override fun beforeSetContent() {
        super.beforeSetContent()
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible, for the whole
        // inspection.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun initSensorHelper() {

    }

    override fun bindLayout(): View {
        binding = ActivityDeviceInspectBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setPresenter(): DeviceInspectPresenter {
        // The presenter is stored in the base class field as well as returned, so later calls
        // through presenter use this instance.
        presenter = DeviceInspectPresenter(this)
        return presenter
    }

    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {

    }


    override fun getRequestPermissionList(): List<String> {
        return mutableListOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE
        ).apply {
            // WRITE_EXTERNAL_STORAGE joins the list only below Android 10 (Q); from Q on it is not
            // requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        binding.root.findViewById<View>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        // The buttons switch to the started layout before the request returns, so the screen looks
        // started while the loading dialog is up.
        binding.btnStartAction.setOnClickListener {
            showLoadingDialog()
            // 先设置为已经开始的状态
            setBottomBtnToAlreadyStart()
            requestStartInspect()
        }
        binding.btnPauseAction.setOnClickListener {
            pauseOrResumeInspect()
        }
        binding.btnStopAction.setOnClickListener {
            // A running inspect is paused first, so the timer stops and the status becomes PAUSE
            // before the stop or temporary dialog is shown.
            if (currentInspectStatus == InspectStatus.INSPECTING) {
                pauseOrResumeInspect()
            }
            showStopOrTemporaryInspectDialog(StopOrTemporaryType.CURRENT, null, true)
        }

        binding.tlGroupName.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Tab positions match indexes in taskPointShow because one tab is added per
                    // entry in that order; with no wrapper loaded an empty list is shown.
                    val nowPosition = it.position
                    setupTaskPointAdapter(
                        (taskPointShowWrapper?.taskPointShow?.get(nowPosition)?.taskPointGroupDataList
                            ?: ArrayList()) as MutableList<TaskPointGroupDataWrapper>
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    override fun initView() {
        super.initView()
        binding.root.findViewById<TextView>(R.id.tvTitle).text = "设备巡查"
        // Must run before dealLaunchMode, which reads the launchModeCode and startInspectRightNow
        // values set here.
        getIntentData()
        dealLaunchMode()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the duration timer so it does not keep ticking after the screen is gone.
        presenter.stopInspectTimer()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, for example back from IssueUploadActivity, so the
        // issue count stays current.
        currentInspect?.let {
            lifecycleScope.launch(Dispatchers.Main) {
                // 获取问题数量
                presenter.getIssueCount(it)
            }
        }
    }

    /**
     * 处理启动来源
     */
    private fun dealLaunchMode() {
        Logger.d("处理intent数据")

        binding.tvProjectName.text = this.taskName
        // A launch code matching neither branch runs nothing, leaving the screen in its prepare
        // state.
        when (launchModeCode) {
            InspectLaunchMode.DIRECTLY_LAUNCH.mode -> {
                Logger.d("直接启动方式")
                beforeStartInspectCheck()
            }

            // 首页跳转过来的，如果有巡查，会走恢复巡查，如果没有巡查，会走开始新的巡查
            InspectLaunchMode.HOME_LAUNCH.mode -> {
                Logger.d("首页跳转方式")
                if (currentInspect != null) {
                    resumeInspect()
                } else {
                    prepareStartNewInspect()
                }
            }
        }
    }

    /**
     * 获取intent传递过来的值
     */
    private fun getIntentData() {
        preGetIntentData()

        // 1.处理启动方式（直接启动，还是首页跳转）
        val defaultValue = InspectLaunchMode.DIRECTLY_LAUNCH.mode
        // defaultValue applies only when the intent has no extras at all; a bundle lacking the key
        // gives Bundle.getInt's 0.
        launchModeCode = intent.extras?.getInt("inspectLaunchMode") ?: defaultValue
        // 2.直接启动巡查
        startInspectRightNow = intent.extras?.getBoolean("startInspectRightNow", false) ?: false

    }

    /**
     * 请求开始巡查
     */
    private fun requestStartInspect() {
        lifecycleScope.launch(Dispatchers.Main) {
            // The outcome comes back through requestStartInspectSuccess.
            presenter.requestStartNewInspect(
                inspectTypeCode,
                taskName,
                relationData
            )
        }
    }

    /**
     * 需要获取任务点或者直接开启
     */
    private fun requestTaskPointOrDirectlyStart() {
        // Points are fetched when no inspect exists yet (a new inspect before start), when none
        // are loaded (an inspect started right away) or when resuming. A new inspect whose points
        // are loaded came back through requestStartInspectSuccess, so it is marked started
        // without another fetch.
        if (currentInspect == null || currentInspectStartWay == StartInspectWay.RESUME_INSPECT || taskPointShowWrapper == null) {
            // The outcome comes back through getInspectTaskPointSuccess or
            // getInspectTaskPointFailed, and each closes this loading dialog.
            showLoadingDialog()
            Logger.d("获取任务点")
            // 获取任务点数据
            lifecycleScope.launch(Dispatchers.Main) {
                presenter.getInspectTaskPoint(currentInspect, relationData)
            }
        } else {
            if (currentInspect != null) {
                Logger.d("不需要获取任务点，设置为巡查已经开始状态")
                // 这里不需要再次获取任务点，设置为已经开始巡查的状态
                setBottomBtnToAlreadyStart()
                setInspectStatusToAlreadyStarted()
            }
            cancelLoadingDialog()
        }
    }

    /**
     * 设置底部按钮显示为巡查已经开始的样式
     */
    private fun setBottomBtnToAlreadyStart() {
        // All children but the last become visible and the last is hidden; with three children,
        // indexes 0 and 1 are shown and index 2 is gone.
        binding.llBtnRoot.apply {
            // 最后一个按钮隐藏，其他的按钮显示出来
            val btnLastIndex = childCount - 1
            for (i in 0 until btnLastIndex) {
                getChildAt(i).visibility = View.VISIBLE
            }
            getChildAt(btnLastIndex).visibility = View.GONE
        }
    }

    /**
     * 设置巡查状态为已经开始
     */
    private fun setInspectStatusToAlreadyStarted() {
        currentInspectStatus = InspectStatus.INSPECTING
        // The timer continues from whatever duration text is shown, so a resumed inspect keeps
        // counting from the duration shown earlier.
        presenter.startInspectTimer(binding.tvDuration.text.toString())
        runOnUiThread {
            binding.root.findViewById<TextView>(R.id.tvTitle).text = "巡查中"
        }
    }

    /**
     * 为 TabLayout 添加巡查点位
     */
    private fun addNewTabForTaskPointShow(taskHeadGroup: TaskPointHeadGroup) {
        val inflater = LayoutInflater.from(this)
        // Inflated without a parent; TabLayout lays the view out once it becomes the tab's custom
        // view.
        val view = inflater.inflate(R.layout.tab_item_layout, null, false)

        val tvLayoutTitle = view.findViewById<TextView>(R.id.tvSubProjectDetailName)
        tvLayoutTitle.text = taskHeadGroup.name

        // TabLayout selects the first tab it receives, which fires onTabSelected and builds the
        // adapter for index 0 without user input.
        binding.tlGroupName.newTab().apply {
            customView = view
            binding.tlGroupName.addTab(this)
        }
    }

    /**
     * 设置巡查点位的Adapter
     */
    private fun setupTaskPointAdapter(dataList: MutableList<TaskPointGroupDataWrapper>) {
        // A new adapter is built on every tab switch, holding only the selected tab's group list.
        adapter = TaskPointItemGroupAdapter(this).also {
            it.setTaskPointItemDataList(dataList)
        }

        binding.rvItemRoot.layoutManager = LinearLayoutManager(this)
        binding.rvItemRoot.adapter = adapter

        // A decoration already on the list only gets a new title listener, so its titles follow
        // the new dataList instead of the previous tab's.
        if (binding.rvItemRoot.itemDecorationCount > 0) {
            taskPointItemDecoration?.setTitleListener(object :
                TaskPointItemDecoration.TitleListener {
                override fun getGroupId(position: Int): String {
                    // Looks up the group by adapter position in the current tab's list, giving an
                    // empty id when groupId is null.
                    val itemData = dataList[position]
                    return itemData.groupId ?: ""
                }

                override fun getGroupFirstLine(pos: Int): String {
                    // An out-of-range position is caught here and yields the text "null" instead
                    // of crashing the draw.
                    try {
                        val nowList = dataList[pos]
                        return nowList.groupName ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return "null"
                    }
                }
            })
        } else {
            TaskPointItemDecoration().apply {
                setTitleListener(object : TaskPointItemDecoration.TitleListener {
                    override fun getGroupId(position: Int): String {
                        val itemData = dataList[position]
                        return itemData.groupId ?: ""
                    }

                    override fun getGroupFirstLine(pos: Int): String {
                        try {
                            val nowList = dataList[pos]
                            return nowList.groupName ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return "null"
                        }
                    }
                })
            }.also {
                binding.rvItemRoot.addItemDecoration(it)
                taskPointItemDecoration = it
            }
        }
    }


    /**
     * 准备开始新巡查
     */
    override fun prepareStartNewInspect() {
        Logger.d("走开始新巡查逻辑")
        // Set before branching because requestTaskPointOrDirectlyStart reads it to decide whether
        // points must be fetched.
        currentInspectStartWay = StartInspectWay.NEW_INSPECT
        // With startInspectRightNow the record is created first and points are fetched afterwards,
        // since taskPointShowWrapper is still null when the start succeeds; otherwise points load
        // first and starting waits for the start button.
        if (startInspectRightNow) {
            requestStartInspect()
        } else {
            requestTaskPointOrDirectlyStart()
        }
    }

    /**
     * 请求开始巡查成功
     */
    override fun requestStartInspectSuccess(inspect: Inspect) {
        currentInspect = inspect
        // Points exist here only when they were fetched before the start request. With
        // startInspectRightNow they are fetched after it, and getInspectTaskPointSuccess stores them.
        if (taskPointShowWrapper != null) {
            inspect.taskPointList = taskPointShowWrapper!!.taskPointOriginData
            // Saves the attached points on the IO dispatcher without waiting, so the screen goes
            // on at once.
            lifecycleScope.launch(Dispatchers.IO) {
                val inspectDao = InspectDataBaseUtil.inspectDatabase.inspectDao()
                inspectDao.updateInspect(inspect)
            }
        }
        // With points already loaded this only marks the inspect started; with none, it fetches
        // them.
        requestTaskPointOrDirectlyStart()
    }

    /**
     * 继续巡查
     */
    override fun resumeInspect() {
        binding.tvProjectName.text = taskName
        currentInspect?.let {
            Logger.d("走继续巡查逻辑")
            currentInspectStartWay = StartInspectWay.RESUME_INSPECT
            // Uses the stored record's relation, or an empty string, so the task point request
            // matches the resumed record.
            this.relationData = this.currentInspect?.relation ?: ""
            // 获取任务点
            lifecycleScope.launch(Dispatchers.Main) {

                // 获取问题数量
                presenter.getIssueCount(it)

                // 获取最新的巡查时长
                presenter.getLastInspectDuration(it)

                // 获取任务点
                requestTaskPointOrDirectlyStart()
            }
        }
    }

    override fun getInspectTaskPointSuccess(taskPointWrapper: TaskPointShowWrapper) {
        this.taskPointShowWrapper = taskPointWrapper
        // A record started before its points were fetched (startInspectRightNow) keeps them now.
        currentInspect?.takeIf { it.taskPointList.isNullOrEmpty() }?.let {
            it.taskPointList = taskPointWrapper.taskPointOriginData
            lifecycleScope.launch(Dispatchers.IO) { InspectDataBaseUtil.inspectDatabase.inspectDao().updateInspect(it) }
        }
        // One tab per head group, in list order; the first added tab triggers the adapter setup
        // for its groups.
        taskPointWrapper.taskPointShow.forEach {
            addNewTabForTaskPointShow(it.taskHeadGroup)
        }

        // 获取到任务点后，由开始新巡查创建的巡查状态需要更改
        if (currentInspect != null) {
            setBottomBtnToAlreadyStart()
            setInspectStatusToAlreadyStarted()
        }

        cancelLoadingDialog()
    }


    override fun getInspectTaskPointFailed() {
        cancelLoadingDialog()
        // Confirm repeats the same request with the current record and relation; cancel closes the
        // screen.
        showAlertDialog(
            "获取巡查任务失败了，再次试试？",
            confirmBlock = {
                showLoadingDialog()
                lifecycleScope.launch(Dispatchers.Main) {
                    presenter.getInspectTaskPoint(currentInspect, relationData)
                }
            },
            cancelBlock = {
                finish()
            }
        )
    }

    /**
     * 暂停巡查或者继续巡查
     */
    override fun pauseOrResumeInspect() {
        val btnPauseAction = binding.btnPauseAction
        if (currentInspectStatus == InspectStatus.INSPECTING) {
            currentInspectStatus = InspectStatus.PAUSE
            presenter.stopInspectTimer()
            // pauseTime records the moment of pausing from TrueTimeUtils.
            pauseTime = TrueTimeUtils.getNowTimeMillis()
            binding.root.findViewById<TextView>(R.id.tvTitle).text = "巡查暂停"
            Logger.d("暂停巡查点击，当前暂停按钮是矩形按钮")
            // 切换为继续巡查按钮
            btnPauseAction.text = "继续巡查"
            // 通知巡查状态刷新
            EventData.postSticky(EventData("InspectStatusRefresh"))
        } else {
            currentInspectStatus = InspectStatus.INSPECTING
            // Resuming restarts the timer from the duration text shown when it was paused.
            presenter.startInspectTimer(binding.tvDuration.text.toString())
            binding.root.findViewById<TextView>(R.id.tvTitle).text = "巡查中"
            Logger.d("继续巡查点击，当前暂停按钮是矩形按钮")
            // 切换为暂停巡查按钮
            btnPauseAction.text = "暂停巡查"
        }
    }

    override fun onTaskPointItemClick(taskPointItemData: TaskPointItemData, position: Int) {
        // 是否处于巡查中
        if (currentInspectStatus != InspectStatus.INSPECTING) {
            showTipsDialog("请先开始或者继续巡查！")
            return
        }

        // Null group id and name are sent as empty strings; the current record, the item's bound
        // issue and the inspect type go along for the upload screen.
        val bundle = bundleOf(
            "transferValue" to TransferValueWrapper(
                TransferValue(
                    taskPointItemData.groupId ?: "",
                    taskPointItemData.groupName ?: ""
                ),
                TransferValue(
                    taskPointItemData.id,
                    taskPointItemData.name
                )
            ),
            "inspectParcelable" to currentInspect,
            "bindIssueParcelable" to taskPointItemData.bindIssue,
            "inspectType" to inspectTypeCode,
            "issuePageConfigCode" to IssueReportCode.TASK_POINT_ITEM
        )

        Intent(this, IssueUploadActivity::class.java).apply {
            putExtras(bundle)
        }.also {
            // The request code must match the check in onActivityResult.
            startActivityForResult(it, ProjectInspectActivity.ISSUE_UPLOAD_RESULT_REQUEST_CODE)
        }

        // Saved after launching so the result handler can find the tapped item.
        nowClickTaskPosition = position
        nowClickTask = taskPointItemData
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for ISSUE_UPLOAD_RESULT_REQUEST_CODE updates an item. A cancelled upload leaves the item
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == ProjectInspectActivity.ISSUE_UPLOAD_RESULT_REQUEST_CODE) {
            dealIssueResult(data)
        } else {
            dealOtherActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * 处理问题上报结果
     */
    protected fun dealIssueResult(data: Intent?) {
        val issueResult =
            data?.getParcelableExtra<IssueUploadResultWrapper>("issueUploadResult")

        // A missing result leaves the item unchanged; otherwise the item is changed in place and
        // the whole list is redrawn.
        if (issueResult != null) {
            nowClickTask?.let {
                it.bindIssue = issueResult.issue
                it.status = issueResult.state
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 处理其他界面结果
     */
    protected fun dealOtherActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

    }

    override fun onBackPressed() {
        // Leaving is blocked only while running; a paused or not yet started inspect lets the
        // screen close.
        if (currentInspectStatus == InspectStatus.INSPECTING) {
            showTipsDialog("请先结束或者暂停巡查")
        } else {
            super.onBackPressed()
        }
    }

    // 更新巡查时长
    override fun updateInspectDuration(duration: String) {
        // Each call saves the new duration to the record on the IO dispatcher and then shows it on
        // the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            currentInspect?.let {
                it.inspectDuration = duration ?: "00:00:00"
                InspectDataBaseUtil.inspectRepository.updateInspect(it)
            }
            withContext(Dispatchers.Main) {
                binding.tvDuration.text = duration
            }
        }
    }

    // 更新问题数量
    override fun updateIssueCount(count: String) {
        // The count text is shown exactly as the presenter formatted it.
        binding.tvIssueCount.text = count
    }
}
