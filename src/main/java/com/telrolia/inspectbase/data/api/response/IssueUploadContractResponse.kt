package com.telrolia.inspectbase.data.api.response

/** An option of an issue form's choice (GET issue/option), with the group it belongs to. */
class IssueUploadContractResponse(
    val id: String,
    val name: String,
    val status: String?,
    val type: String?,
    val groupId: String?,
    val groupName: String?
)
