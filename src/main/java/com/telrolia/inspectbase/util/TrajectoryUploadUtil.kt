/*
 * Uploads the recorded trajectories of an inspection to the cloud API and marks each one uploaded
 * in the local database. The inspection can be given directly or looked up by its local id. Its
 * unuploaded trajectories are then sent one by one through uploadSingleTrajectory and
 * doTrajectoryUpload. The result is true only when every trajectory in the list ends up counted as
 * uploaded.
 */
package com.telrolia.inspectbase.util

import android.text.TextUtils
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.database.entity.Trajectory
import com.telrolia.inspectbase.extension.retrofit
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object TrajectoryUploadUtil {

    private suspend fun doTrajectoryUpload(
        trajectory: Trajectory,
        inspect: Inspect
    ): Boolean = withContext(Dispatchers.IO) {
        // A trajectory with a null or empty path has nothing to send, so it is marked uploaded and
        // reported as success.
        if (TextUtils.isEmpty(trajectory.path)) {
            trajectory.isUploaded = true
            // Coroutines launched here are children of the withContext scope, so withContext does
            // not return until the database update finishes.
            launch {
                InspectDataBaseUtil.trajectoryRepository.updateTrajectory(trajectory)
            }
            return@withContext true
        } else {
            val pathPoints = trajectory.path
            if (pathPoints != null && pathPoints.isNotEmpty()) {
                val upload = JSONObject()
                // If building the JSON fails, the stack trace is printed and the request body
                // still holds whatever fields were added.
                try {
                    upload.put("path", JSONArray(pathPoints))
                    upload.put("inspectId", inspect.inspectId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val body = upload.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                var isUploaded = false
                retrofit({
                    ApiUtil.eCloudApiManager.uploadTrajectory(requestBody = body)
                }, {
                    // The saved entity is updated only when the server reports true, so failed
                    // trajectories stay unuploaded and are picked up again on a later call.
                    onSuccess = {
                        trajectory.isUploaded = it
                        if (it) launch {
                            InspectDataBaseUtil.trajectoryRepository.updateTrajectory(trajectory)
                        }
                        isUploaded = it
                    }
                    onFailure = { exception, _, _ ->
                        exception?.printStackTrace()
                    }
                })
                // Returns the flag as set by onSuccess; it stays false if onFailure ran or
                // onSuccess reported false.
                return@withContext isUploaded
            } else {
                return@withContext false
            }
        }
    }

    /**
     * 上传检查记录下所有未上传的轨迹，全部上传成功时返回true
     */
    suspend fun uploadTrajectory(inspect: Inspect): Boolean {
        val list = InspectDataBaseUtil.trajectoryRepository.getUnUploadedTrajectoryByLocalInspectId(inspect.id)
        var uploadedCount = 0
        withContext(Dispatchers.IO) {
            // Entries already flagged as uploaded still count. For example, with 3 trajectories of
            // which 2 succeed, 2 != 3 and the method returns false. An empty list gives 0 == 0,
            // which returns true.
            list.forEach { trajectory ->
                if (!trajectory.isUploaded) {
                    val isUploadedSuccess = uploadSingleTrajectory(trajectory, inspect)
                    if (isUploadedSuccess) {
                        uploadedCount++
                    }
                } else {
                    uploadedCount++
                }
            }
        }
        return list.size == uploadedCount
    }

    /**
     * 通过本地检查id上传轨迹
     */
    suspend fun uploadTrajectory(localInspectId: String): Boolean {
        var inspect: Inspect? = null
        withContext(Dispatchers.IO) {
            inspect = InspectDataBaseUtil.inspectRepository.getInspectByLocalInspectId(localInspectId)
        }
        // An unknown local id returns false without uploading anything.
        if (inspect != null) {
            return uploadTrajectory(inspect!!)
        } else {
            return false
        }
    }

    /**
     * 上传单条轨迹
     * @param inspect 检查记录实体，可为空
     * @param trajectory 待上传的轨迹实体
     */
    suspend fun uploadSingleTrajectory(trajectory: Trajectory, inspect: Inspect? = null): Boolean {
        // Without an inspection, a default-constructed Inspect supplies the inspectId that is put
        // in the request.
        val inspectEntity = inspect ?: Inspect()
        return withContext(Dispatchers.IO) {
            doTrajectoryUpload(trajectory, inspectEntity)
        }
    }
}
