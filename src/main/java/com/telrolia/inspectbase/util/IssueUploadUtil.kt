/*
 * Uploads locally stored issues in two stages. First, uploadMedia sends each media list of an
 * issue, covering both the normal keys and the self-handled "deal" keys; success callbacks write
 * the returned attachment ids back into the issue's relation data. Then doIssueUpload posts the
 * issue itself as JSON. The uploadIssue overloads walk all issues of an inspect, and
 * uploadSingleIssue orders these steps. Results travel through Ref counters and flags shared with
 * the callback classes, and those are read right after each retrofit call returns, so the
 * callbacks must have run by then for a success to count.
 */
package com.telrolia.inspectbase.util

import android.text.TextUtils

import com.orhanobut.logger.Logger

import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.data.api.response.UploadAttachmentResponseData
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.database.entity.Issue
import com.telrolia.inspectbase.extension.retrofit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.jvm.internal.Ref

import org.json.JSONArray
import org.json.JSONObject

import top.zibin.luban.Luban

import java.io.File
import java.util.ArrayList
import java.util.Locale

object IssueUploadUtil {

    /**
     * 创建问题接口请求参数Part
     */
    fun getAttachmentPartList(
        mediaPath: JSONArray,
        issueJsonObject: JSONObject
    ): List<MultipartBody.Part> {
        Logger.d("待上传的媒体文件路径:$mediaPath")
        val multipartBody = ArrayList<MultipartBody.Part>()
        // A non-string entry or a path whose file is missing is skipped, so the result can be
        // shorter than mediaPath or empty.
        for (i in 0 until mediaPath.length()) {
            val path = mediaPath.opt(i)
            if (path is String) {
                val fileName = getFileName(path)
                // Only a .mp4 name counts as video, and Locale.US lowercasing lets "CLIP.MP4"
                // match. Anything else, such as "a.jpg" or "clip.mov", goes through Luban
                // compression.
                val isVideo = fileName.lowercase(Locale.US).endsWith(".mp4")
                val file = File(path)
                if (file.exists()) {
                    val body = if (!isVideo) {  //如果是图片，对图片进行压缩
                        // ignoreBy(200) sets the size threshold below which Luban leaves the image
                        // as it is; get(path) returns the file to send.
                        Luban.with(GenericInspect.application)
                            .ignoreBy(200)
                            .get(path)
                    } else {
                        file
                    }
                    // Every part uses the form field "file" and the original file name, even when
                    // the body is the compressed copy.
                    multipartBody.add(
                        MultipartBody.Part.createFormData(
                            "file",
                            fileName,
                            body.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                        )
                    )
                }
            }
        }
        return multipartBody
    }

    /**
     * 从文件路径中获取文件名
     */
    private fun getFileName(path: String): String {
        // "/sdcard/a/b.jpg" gives "b.jpg"; a path with no "/" such as "b.jpg" gives "".
        if (TextUtils.isEmpty(path)) return ""
        val sep = "/"
        val index = path.lastIndexOf(sep)
        return if (index != -1) path.substring(index + sep.length) else ""
    }

    /**
     * 上传单个问题的多媒体数据
     */
    private suspend fun uploadMedia(issue: Issue): Boolean {
        return withContext(Dispatchers.IO) {
            val uploadKey = IssueRelationUtil.getIssueMediaJsonKey(issue)
            val dealBySelfUploadKey = IssueRelationUtil.getIssueDealBySelfMediaJsonKey(issue)
            val issueJsonObject = IssueRelationUtil.getIssueJsonObjectByIssue(issue)
            // Shared with the success callbacks. Each key must add exactly one, either here when
            // there is nothing to send or in its success callback.
            val successCount = Ref.IntRef()
            for (key in uploadKey) {
                // Each normal media key must map to a JSONArray, or this cast throws.
                val mediaPath = issueJsonObject.opt(key) as JSONArray
                val multipartBodyPart = getAttachmentPartList(mediaPath, issueJsonObject)
                if (multipartBodyPart.isNotEmpty()) {
                    retrofit(
                        {
                            ApiUtil.eCloudApiManager.uploadAttachment(
                                fileList = multipartBodyPart
                            )
                        },
                        {
                            onSuccess = MediaUploadSuccess(
                                scope = this@withContext,
                                successCount = successCount,
                                issue = issue,
                                key = key
                            )
                            onFailure = MediaUploadFailure
                        }
                    )
                } else {
                    // A key with no existing files counts as done, so it does not block the issue
                    // upload.
                    successCount.element++
                }
            }
            for (key in dealBySelfUploadKey) {
                // Self-handled media lives in the nested "deal" object. If "deal" or the key is
                // absent, the null value fails the cast on the next line.
                val dealJsonObject = issueJsonObject.opt("deal") as? JSONObject
                val mediaPath = dealJsonObject?.opt(key) as JSONArray
                val multipartBody = getAttachmentPartList(mediaPath, issueJsonObject)
                if (multipartBody.isNotEmpty()) {
                    retrofit(
                        {
                            ApiUtil.eCloudApiManager.uploadAttachment(
                                fileList = multipartBody
                            )
                        },
                        {
                            onSuccess = MediaRetrySuccess(
                                scope = this@withContext,
                                successCount = successCount,
                                issue = issue,
                                key = key
                            )
                            onFailure = MediaRetryFailure
                        }
                    )
                } else {
                    successCount.element++
                }
            }
            // With 2 normal keys and 1 deal key, 3 increments are needed; one failed upload leaves
            // 2, so the result is false.
            successCount.element == uploadKey.size + dealBySelfUploadKey.size
        }
    }

    /**
     * 将问题的多媒体数据对应的上传完成后返回的附件id存入对应的json字串里
     */
    internal suspend fun dealAttachmentId(
        issue: Issue,
        key: String,
        attachmentResponseDataList: List<UploadAttachmentResponseData>
    ) {
        // When the issue has no relation wrapper, nothing is changed or saved.
        val issueRelationWrapper = IssueRelationUtil.getIssueRelationWrapper(issue)
        issueRelationWrapper?.let {
            val serverJsonWrapper = it.serverJsonWrapper
            // Replaces the value under key in the server JSON with the server attachment ids, e.g.
            // ids 11 and 12 give [11,12].
            val issueJsonObject = JSONObject(serverJsonWrapper.serverJsonString)
            val jsonArray = JSONArray()
            attachmentResponseDataList.forEach { attachment ->
                jsonArray.put(attachment.id)
            }
            issueJsonObject.put(key, jsonArray)
            serverJsonWrapper.serverJsonString = issueJsonObject.toString()
            it.serverJsonWrapper = serverJsonWrapper
            // The whole wrapper is re-serialized with Gson into relationData before the issue is
            // persisted.
            issue.relationData = GenericInspect.GSONInstance.toJson(it)
            InspectDataBaseUtil.issueRepository.updateIssue(issue)
        }
    }

    /**
     * 自办情况dealBy不为空的多媒体数据上传完成后,将返回的附件id存入对应的json字串里
     */
    internal suspend fun dealDealBySelfAttachmentId(
        issue: Issue,
        key: String,
        attachmentResponseData: List<UploadAttachmentResponseData>
    ) {
        val issueRelationWrapper = IssueRelationUtil.getIssueRelationWrapper(issue)
        issueRelationWrapper?.let {
            val dealBySelfServerJsonString =
                it.dealBySelfResult?.serverJsonWrapper?.serverJsonString
            // Without self-handled server JSON the returned ids are dropped and the issue is not
            // updated.
            if (!TextUtils.isEmpty(dealBySelfServerJsonString)) {
                val issueJsonObject = JSONObject(dealBySelfServerJsonString!!)
                val jsonArray = JSONArray()
                attachmentResponseData.forEach { attachment ->
                    jsonArray.put(attachment.id)
                }

                //将对应的key添加到序列化字串里
                issueJsonObject.put(key, jsonArray)

                it.dealBySelfResult?.serverJsonWrapper?.serverJsonString =
                    issueJsonObject.toString()
                issue.relationData = GenericInspect.GSONInstance.toJson(it)
                InspectDataBaseUtil.issueRepository.updateIssue(issue)
            }
        }
    }

    /**
     * 上传单个问题(问题正常详情+问题处理详情)
     */
    suspend fun uploadSingleIssue(issue: Issue, inspect: Inspect? = null): Boolean {
        return withContext(Dispatchers.IO) {
            var result = false
            // Uses the inspect returned by checkAndSetInspectId; a null result stops the upload
            // with false.
            val checkInspect = InspectUploadUtil.checkAndSetInspectId(inspect, issue.localInspectId)
            if (checkInspect == null) {
                result = false
            } else {
                // The issue cannot be posted without the server-side inspect id.
                if (TextUtils.isEmpty(checkInspect.inspectId)) { //检查巡检id是否存在
                    result = false
                } else {
                    // Media is uploaded first, and the issue itself is posted only if every media
                    // key counted as done.
                    val mediaUploadSuccess = uploadMedia(issue)  //上传问题的多媒体数据
                    if (mediaUploadSuccess) {
                        result = doIssueUpload(issue, checkInspect)
                    }
                }
            }
            return@withContext result
        }
    }


    /**
     * 上传单个问题的问题来源详情数据
     */
    private suspend fun doIssueUpload(
        issue: Issue,
        inspect: Inspect
    ): Boolean {
        // Starts false and is only set true by DoIssueUploadSuccess; no onFailure is given, so a
        // failed request just leaves it false.
        val issueUploadSuccess = Ref.BooleanRef()
        return withContext(Dispatchers.IO) {

            // Rebuilds the issue JSON here instead of reusing the object read in uploadMedia.
            val issueJsonObject = IssueRelationUtil.getIssueJsonObjectByIssue(issue)

            Logger.d("媒体文件上传成功后，获取custom的值:$issueJsonObject")

            val wrapper = JSONObject()
            wrapper.put("custom", issueJsonObject)
            wrapper.put("createTime", issue.time)
            wrapper.put("inspectId", inspect.inspectId)
            // A null position or relation becomes "{}", so JSONObject gets an empty object instead
            // of null.
            wrapper.put("position", JSONObject(issue.position ?: "{}"))
            // ECloudConfig.userInfo must parse as a JSON object or this throws.
            wrapper.put("userInfo", JSONObject(ECloudConfig.userInfo))
            wrapper.put("relation", JSONObject(inspect.relation ?: "{}"))

            val body = wrapper.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            retrofit(
                {
                    ApiUtil.eCloudApiManager.uploadIssue(requestBody = body)
                },
                {
                    onSuccess = DoIssueUploadSuccess(
                        issue = issue,
                        scope = this@withContext,
                        issueUploadSuccess = issueUploadSuccess
                    )
                }
            )
            return@withContext issueUploadSuccess.element
        }
    }

    /**
     * 上传问题
     */
    suspend fun uploadIssue(localInspectId: String): Boolean {
        return withContext(Dispatchers.IO) {
            var successCount = 0
            val issueList =
                InspectDataBaseUtil.issueRepository.getAllTypeIssueByLocalInspectId(localInspectId)
            // No issues means nothing to send, which counts as success.
            if (issueList.isEmpty()) {
                return@withContext true
            }
            for (issue in issueList) {
                // Issues already uploaded count as successes, so a repeat run only resends the
                // ones that failed.
                if (!issue.isUploaded) {
                    // No inspect is passed, so uploadSingleIssue resolves it from the issue's
                    // localInspectId.
                    if (uploadSingleIssue(issue)) {
                        successCount++
                    }
                } else {
                    successCount++
                }
            }
            // With 4 issues, 1 already uploaded, 2 sent and 1 failed, the count is 3, not 4, so
            // the result is false.
            return@withContext successCount == issueList.size
        }
    }

    /**
     * 上传问题
     * @param inspect 巡检数据(问题对应的大巡检)
     */
    suspend fun uploadIssue(inspect: Inspect): Boolean {
        return withContext(Dispatchers.IO) {
            var ret = true
            var successCount = 0
            val issueList = InspectDataBaseUtil.issueRepository.getAllTypeIssueByLocalInspectId(
                inspect.id//传入待上传问题对应大巡检的本地id
            )
            if (issueList.isEmpty()) {
                return@withContext true
            }
            for (issue in issueList) {  //上传问题媒体数据,问题数据
                if (!issue.isUploaded) {
                    // Passes the caller's inspect so uploadSingleIssue checks that one instead of
                    // resolving it from the issue.
                    if (IssueUploadUtil.uploadSingleIssue(issue, inspect)) {
                        successCount++
                    }
                } else {
                    successCount++
                }
            }
            ret = successCount == issueList.size
            return@withContext ret
        }
    }


}
