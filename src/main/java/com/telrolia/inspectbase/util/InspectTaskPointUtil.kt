/*
 * Builds the display model for an inspection's task points. It loads the task-point issues already
 * reported for the inspection from the local issue repository. It takes the task-point tree either
 * from the server or from the inspection's stored list, and flattens each top-level point into a
 * header plus groups of items. Each item is marked with a reported issue and its state when the
 * item id equals the taskId parsed from that issue's relationData. Two helpers read the bundled
 * all.txt asset and parse a JSON array into typed objects.
 */
package com.telrolia.inspectbase.util

import com.orhanobut.logger.Logger
import com.google.gson.JsonParser
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.api.response.InspectTaskPointResponse
import com.telrolia.inspectbase.data.wrapper.IssueRelationWrapper
import com.telrolia.inspectbase.data.wrapper.TaskPointGroupDataWrapper
import com.telrolia.inspectbase.data.wrapper.TaskPointHeadGroup
import com.telrolia.inspectbase.data.wrapper.TaskPointItemData
import com.telrolia.inspectbase.data.wrapper.TaskPointShow
import com.telrolia.inspectbase.data.wrapper.TaskPointShowWrapper
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.extension.retrofit
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal object InspectTaskPointUtil {
    /**
     * 获取巡查任务点列表
     */
    suspend fun getInspectTaskPointList(
        inspect: Inspect?,
        relation: String?,
        userServerData: Boolean = true
    ): TaskPointShowWrapper = withContext(Dispatchers.IO) {
        // Filled by the network callback or from the stored inspection; if neither adds anything,
        // the show list built below is empty.
        val taskPointList = mutableListOf<InspectTaskPointResponse>()
        // 获取此巡查已经上报的任务点问题
        val issue = inspect?.let {
            // Only issues reported against task-point items are loaded; with no inspection the
            // list is empty and no item gets bound to an issue.
            InspectDataBaseUtil.issueRepository
                .getIssueListByReportType(it.id, IssueReportCode.TASK_POINT_ITEM.code)
        } ?: emptyList()
        Logger.d("获取巡查任务点时，查询上次已经上报过的问题$issue")
        if (userServerData) {
            val map = JSONObject()
            try {
                // Any exception thrown while building the body is caught and printed, and the
                // request is still sent with whatever fields were put before it.
                map.put("userInfo", JSONObject(ECloudConfig.userInfo))
                // A given inspection supplies its own relation and the relation argument is
                // ignored; the argument is used only when no inspection is passed.
                if (inspect != null) {
                    inspect.relation?.let {
                        map.put("relation", JSONObject(it))
                    }
                } else {
                    map.put("relation", JSONObject(relation))
                }
                inspect?.inspectId?.let {
                    map.put("inspectId", it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val requestBody = map.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            // Results are appended only in onSuccess; if onFailure runs, nothing is added and the
            // method still returns a wrapper.
            retrofit({ ApiUtil.eCloudApiManager.getInspectTaskPoint(requestBody = requestBody) }) {
                onSuccess = {
                    taskPointList.addAll(it)
                }
                onFailure = { e, _, _ -> e?.printStackTrace() }
            }
        } else {
            inspect?.taskPointList?.let {
                taskPointList.addAll(it)
            }
        }
        val taskPointShowList = mutableListOf<TaskPointShow>()
        for (parentTaskPoint in taskPointList) {
            val taskPointHeadGroup =
                TaskPointHeadGroup(parentTaskPoint.id, parentTaskPoint.name)
            val taskPointShowItemList = mutableListOf<TaskPointGroupDataWrapper>()
            // Each second-level point becomes one group. With children, the group is named after
            // it and holds one item per child; without, it holds one item for itself and has an
            // empty group name. E.g. A with children A1 and A2 gives group "A" with two items,
            // while leaf B gives group "" with item B.
            parentTaskPoint.sub?.forEach { subPoint ->
                val subSubPoint = subPoint.sub
                if (subSubPoint != null && subSubPoint.isNotEmpty()) {
                    val taskPointItemDataList = mutableListOf<TaskPointItemData>()
                    subSubPoint.forEach { subSubData ->
                        val data = TaskPointItemData(
                            subSubData.id,
                            subSubData.name,
                            groupName = subPoint.name,
                            groupId = subPoint.id
                        )
                        // Every issue is parsed and compared, and a later match overwrites an
                        // earlier one, so when several issues share a taskId the last in the list
                        // sets bindIssue and status.
                        issue.forEach {
                            val issueWrapper = GenericInspect.GSONInstance.fromJson(
                                it.relationData,
                                IssueRelationWrapper::class.java
                            )
                            if (subSubData.id == issueWrapper.taskId) {
                                data.bindIssue = it
                                data.status = issueWrapper.issueState
                            }
                        }
                        taskPointItemDataList.add(data)
                    }
                    taskPointShowItemList.add(
                        TaskPointGroupDataWrapper(
                            subPoint.name,
                            taskPointItemDataList
                        )
                    )
                } else {
                    val taskPointItemDataList = mutableListOf<TaskPointItemData>()
                    val data =
                        TaskPointItemData(subPoint.id, subPoint.name)
                    issue.forEach {
                        val issueWrapper = GenericInspect.GSONInstance.fromJson(
                            it.relationData,
                            IssueRelationWrapper::class.java
                        )
                        if (subPoint.id == issueWrapper.taskId) {
                            data.bindIssue = it
                            data.status = issueWrapper.issueState
                        }
                    }
                    taskPointItemDataList.add(data)
                    taskPointShowItemList.add(
                        TaskPointGroupDataWrapper(
                            "",
                            taskPointItemDataList
                        )
                    )
                }
            }
            taskPointShowList.add(
                TaskPointShow(
                    taskPointHeadGroup,
                    taskPointShowItemList
                )
            )
        }
        val taskPointShowWrapper = TaskPointShowWrapper(taskPointList, taskPointShowList)
        taskPointShowWrapper
    }

    /**
     * 读取assets中all.txt文件的内容
     */
    fun getAssetString(): String {
        val inputStream = GenericInspect.application.resources.assets.open("all.txt")
        // use closes the asset stream even if reading fails; the bytes are decoded as UTF-8.
        return inputStream.use { it.readBytes() }.toString(
            charset = Charsets.UTF_8
        )
    }

    /**
     * 根据json字符串获取对应类型的类的对象
     */
    fun <T> jsonToBeanList(json: String, t: Class<T>): MutableList<T> {
        val mutableListOf = mutableListOf<T>()
        // Throws if the string is not a JSON array; each element is converted to T with the shared
        // Gson instance, keeping array order.
        val array = JsonParser.parseString(json).asJsonArray
        array.forEach {
            mutableListOf.add(GenericInspect.GSONInstance.fromJson(it, t))
        }
        return mutableListOf
    }
}
