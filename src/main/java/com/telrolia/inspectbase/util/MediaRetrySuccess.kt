/*
 * Success callback for "deal" media uploads. It launches an IO coroutine on the given scope that
 * stores the returned attachment ids under key through dealDealBySelfAttachmentId. It then raises
 * the shared counter that uploadMedia compares with its key count.
 */
package com.telrolia.inspectbase.util

import com.telrolia.inspectbase.data.api.response.UploadAttachmentResponseData
import com.telrolia.inspectbase.database.entity.Issue

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 自办问题的dealBy不为空的多媒体上传成功回调
 */
class MediaRetrySuccess(
    private val scope: CoroutineScope,
    private var successCount: Ref.IntRef,
    private val issue: Issue,
    private val key: String
) :
    Function1<List<UploadAttachmentResponseData>, Unit> {

    override fun invoke(attachmentResponseData: List<UploadAttachmentResponseData>) {
        scope.launch(Dispatchers.IO) {
            IssueUploadUtil.dealDealBySelfAttachmentId(
                issue = issue,
                key = key,
                attachmentResponseData = attachmentResponseData
            )
        }
        // The count rises at once, without waiting for the launched write to finish.
        successCount.element++
    }
}
