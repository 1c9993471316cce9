package com.telrolia.inspectbase.data.wrapper

/**
 * What an issue keeps beside its form (Issue.relationData): the task point it is for, its state,
 * the form's items, the JSON sent to the server and the result of handling it oneself.
 */
class IssueRelationWrapper(
    val taskId: String?,
    val issueState: Boolean?,
    val itemDataList: List<ItemBridge>,
    var serverJsonWrapper: IssueServerJsonWrapper,
    var dealBySelfResult: DealBySelfResult? = null
)
