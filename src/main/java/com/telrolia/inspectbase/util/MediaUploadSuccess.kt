/*
 * Success callback for normal media uploads. It launches an IO coroutine on the given scope that
 * writes the returned attachment ids under key through dealAttachmentId. It then raises the
 * counter shared with uploadMedia.
 */
package com.telrolia.inspectbase.util

import com.telrolia.inspectbase.data.api.response.UploadAttachmentResponseData
import com.telrolia.inspectbase.database.entity.Issue

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 问题多媒体上传成功回调
 */
class MediaUploadSuccess(
    private val scope: CoroutineScope,
    private var successCount: Ref.IntRef,
    private val issue: Issue,
    private val key: String
) :
    Function1<List<UploadAttachmentResponseData>, Unit> {

    override fun invoke(attachmentResponseData: List<UploadAttachmentResponseData>) {
        scope.launch(Dispatchers.IO) {
            IssueUploadUtil.dealAttachmentId(
                issue = issue,
                key = key,
                attachmentResponseDataList = attachmentResponseData
            )
        }
        // The count rises at once, before the launched write completes.
        successCount.element++
    }
}
