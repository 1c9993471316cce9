/*
 * Callback that receives the result of the issue upload. On true it marks the issue uploaded,
 * saves it in a coroutine launched on the given scope, and sets the shared flag that doIssueUpload
 * returns.
 */
package com.telrolia.inspectbase.util

import com.telrolia.inspectbase.database.entity.Issue

import com.orhanobut.logger.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

/**
 * 上报问题成功回调
 */
class DoIssueUploadSuccess(
    private val issue: Issue,
    private val scope: CoroutineScope,
    private val issueUploadSuccess: Ref.BooleanRef
) :
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (p1) {
            issue.isUploaded = true
            scope.launch {
                InspectDataBaseUtil.issueRepository.updateIssue(issue)
            }
            issueUploadSuccess.element = true
            Logger.d("接口返回问题上报成功:$issue")
        }
    }
}
