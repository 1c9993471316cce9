package com.telrolia.inspectbase.util

import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.data.wrapper.IssueRelationWrapper
import com.telrolia.inspectbase.data.wrapper.ItemBridge
import com.telrolia.inspectbase.database.entity.Issue
import org.json.JSONObject

/** Reads an issue's relation data (IssueRelationWrapper JSON). */
object IssueRelationUtil {

    fun getIssueRelationWrapper(issue: Issue): IssueRelationWrapper? =
        issue.relationData?.let { GenericInspect.GSONInstance.fromJson(it, IssueRelationWrapper::class.java) }

    /** The keys of the issue's server JSON that hold media paths. */
    fun getIssueMediaJsonKey(issue: Issue): List<String> =
        getIssueRelationWrapper(issue)?.serverJsonWrapper?.mediaKeyList ?: emptyList()

    /** The keys of the self-handling result's server JSON that hold media paths. */
    fun getIssueDealBySelfMediaJsonKey(issue: Issue): List<String> =
        getIssueRelationWrapper(issue)?.dealBySelfResult?.serverJsonWrapper?.mediaKeyList ?: emptyList()

    /** The issue's server JSON, with the self-handling result's under "deal" when there is one. */
    fun getIssueJsonObjectByIssue(issue: Issue): JSONObject {
        val wrapper = getIssueRelationWrapper(issue) ?: return JSONObject()
        val json = JSONObject(wrapper.serverJsonWrapper.serverJsonString)
        wrapper.dealBySelfResult?.serverJsonWrapper?.serverJsonString?.let { json.put("deal", JSONObject(it)) }
        return json
    }

    fun getItemDataListByIssue(issue: Issue): List<ItemBridge>? = getIssueRelationWrapper(issue)?.itemDataList
}
