/*
 * Lists, shows, deletes and uploads inspections that have ended but are still held on the device.
 * getTemporaryTask and getInspectData read the local repositories on the IO dispatcher.
 * getInspectData groups the inspection's issues by report type, in the order of issueTypeList, and
 * builds the display strings for the detail page. deleteInspect flags the record locally and
 * starts InspectDeleteService, and uploadInspect hands the whole inspection to InspectUploadUtil.
 * Every method is suspend, so callers must run it from a coroutine.
 */
package com.telrolia.inspecttemporary.model

import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.BaseModel
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.wrapper.TaskPointHeadGroup
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.extension.launchService
import com.telrolia.inspectbase.service.InspectDeleteService
import com.telrolia.inspectbase.util.ECloudConfig
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.InspectTaskPointUtil
import com.telrolia.inspectbase.util.InspectUploadUtil
import com.telrolia.inspectbase.util.IssueListUtil
import com.telrolia.inspectbase.util.TrajectoryUtil
import com.telrolia.inspectbase.util.TrueTimeUtils
import com.telrolia.inspecttemporary.data.TemporaryInspectDetailWrapper
import com.telrolia.inspecttemporary.data.TemporaryInspectWrapper
import com.telrolia.inspecttemporary.data.TemporaryIssueDataWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 暂存巡查：列表、详情、上传、删除
 */
class TemporaryModel : BaseModel {

    /** 详情中按此顺序列出各类问题 */
    private val issueTypeList = listOf(
        IssueReportCode.COMMON_REPORT_CODE to "问题上报",
        IssueReportCode.TASK_POINT_ITEM to "巡查点",
        IssueReportCode.SAFE_REPORT_REPORT_CODE to "安全巡检",
        IssueReportCode.DAILY_CLEAN_REPORT_CODE to "日常保洁",
        IssueReportCode.SNAPSHOT to "事件快照"
    )

    /**
     * Filters by the current sysId and userInfo from ECloudConfig together with inspectType. The
     * repository call decides what counts as finished and not deleted. Each Inspect is wrapped one
     * to one, so an empty query gives an empty list.
     */
    suspend fun getTemporaryTask(inspectType: String): List<TemporaryInspectWrapper> = withContext(Dispatchers.IO) {
        InspectDataBaseUtil.inspectRepository
            .getFinishedButNotDeleteInspect(ECloudConfig.sysId, ECloudConfig.userInfo, inspectType)
            .map { TemporaryInspectWrapper(it) }
    }

    suspend fun getInspectData(inspect: Inspect): TemporaryInspectDetailWrapper = withContext(Dispatchers.IO) {
        // All issues of the inspection are read once here. Both the per-type counts below and the
        // total shown as "发现问题" come from this one list.
        val issueList = InspectDataBaseUtil.issueRepository.getAllTypeIssueByLocalInspectId(inspect.id)
        val issueDataList = mutableListOf<TemporaryIssueDataWrapper>()
        // Walks issueTypeList in its order, so groups appear in that order. An issue whose
        // reportType matches no entry gets no group of its own, but it still counts in the total.
        issueTypeList.forEach { (code, name) ->
            val count = issueList.count { it.reportType == code.code }
            // The task point group is added whenever the inspection has task points, even when its
            // count is 0. It carries the task point list instead of an issue list. For example, 5
            // points with 2 point issues give the header "巡查点(2)".
            if (code == IssueReportCode.TASK_POINT_ITEM) {
                if (!inspect.taskPointList.isNullOrEmpty()) {
                    val taskPointShow = InspectTaskPointUtil.getInspectTaskPointList(inspect, null, false).taskPointShow
                    issueDataList.add(TemporaryIssueDataWrapper(TaskPointHeadGroup(code.name, "$name($count)"), code, taskPointShow, null))
                }
            } else if (count > 0) {
                // Other types appear only when count > 0; for example, three common reports give
                // "问题上报(3)". Their rows are fetched again through IssueListUtil rather than taken
                // from issueList.
                issueDataList.add(
                    TemporaryIssueDataWrapper(
                        TaskPointHeadGroup(code.name, "$name($count)"), code, null,
                        IssueListUtil.getIssueList(inspect, code.code).toMutableList()
                    )
                )
            }
        }
        // userInfo holds JSON. A missing realName yields an empty string through optString, and
        // text that fails to parse falls back to "", so the detail page still builds.
        val userName = try {
            JSONObject(inspect.userInfo).optString("realName")
        } catch (e: Exception) {
            ""
        }
        // A null endTime becomes 0, and any endTime not above 0 leaves the end time text empty
        // instead of formatting that value as a date.
        val endTime = inspect.endTime ?: 0L
        // The title falls back to "巡查" when taskName is null or empty. The distance is divided by
        // 1000 and shown with two decimals; for example, 1234 becomes "1.23公里".
        TemporaryInspectDetailWrapper(
            TrajectoryUtil.getInspectTrajectory(inspect),
            if (inspect.taskName.isNullOrEmpty()) "巡查" else inspect.taskName!!,
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(inspect.startTime)),
            "巡查人员：$userName",
            "巡查时长：${inspect.inspectDuration}",
            "巡查里程：" + String.format(Locale.CHINA, "%.2f公里", inspect.distance / 1000f),
            "发现问题：${issueList.size}个",
            "开始时间：" + TrueTimeUtils.longDateFormat.format(Date(inspect.startTime)),
            "结束时间：" + if (endTime > 0) TrueTimeUtils.longDateFormat.format(Date(endTime)) else "",
            issueDataList
        )
    }

    /**
     * 标记删除，由 InspectDeleteService 在服务端删除
     */
    suspend fun deleteInspect(inspect: Inspect): Boolean = withContext(Dispatchers.IO) {
        // The record is flagged before the service starts. If starting the service throws, the
        // flag already written stays set and false is still returned. Any exception from either
        // step is printed and reported as false.
        try {
            InspectDataBaseUtil.inspectRepository.updateInspectIsDelete(inspect.id)
            GenericInspect.application.launchService(InspectDeleteService::class.java)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 上传巡查(结束巡查)、轨迹、问题及其附件；服务端收齐后本机不再保存这次巡查及其问题
     */
    suspend fun uploadInspect(inspect: Inspect): Boolean = InspectUploadUtil.uploadInspectDataToStopInspect(inspect)
}
