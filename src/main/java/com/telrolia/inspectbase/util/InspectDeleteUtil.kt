package com.telrolia.inspectbase.util

import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.extension.retrofit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deletes a locally deleted inspection on the server, then from this device. */
object InspectDeleteUtil {

    /**
     * True when the inspection is gone from the server (or was never started there) and is then
     * removed here; false leaves it marked deleted for the next round.
     */
    suspend fun deleteInspectRecord(inspect: Inspect): Boolean = withContext(Dispatchers.IO) {
        var deleted = TextUtils.isEmpty(inspect.inspectId)
        if (!deleted) {
            retrofit({ ApiUtil.eCloudApiManager.deleteInspectRecord(inspectId = inspect.inspectId!!) }) {
                onSuccess = { deleted = it }
                onFailure = { e, message, _ -> Logger.e("删除巡查记录失败:$message ${e ?: ""}") }
            }
        }
        if (deleted) {
            InspectDataBaseUtil.issueRepository.deleteIssueByLocalInspectId(inspect.id)
            InspectDataBaseUtil.inspectRepository.deleteInspect(inspect)
        }
        deleted
    }
}
