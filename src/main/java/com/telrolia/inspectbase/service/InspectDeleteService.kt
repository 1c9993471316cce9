/*
 * Processes local inspect tasks that are marked as deleted, one intent at a time on the
 * IntentService worker thread. onHandleIntent loads the deleted records for the current
 * ECloudConfig system id and user, then calls InspectDeleteUtil.deleteInspectRecord for each one.
 * A failure is logged and the remaining records are still processed.
 */
package com.telrolia.inspectbase.service

import android.app.IntentService
import android.content.Intent

import com.orhanobut.logger.Logger

import com.telrolia.inspectbase.util.ECloudConfig
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.InspectDeleteUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class InspectDeleteService : IntentService("InspectDeleteService"), CoroutineScope by CoroutineScope(
    Dispatchers.IO
) {

    override fun onCreate() {
        super.onCreate()
        Logger.d("轨迹删除服务创建")
    }

    override fun onHandleIntent(intent: Intent?) {
        Logger.d("开启了删除巡查任务的服务")
        // runBlocking holds the worker thread until every deletion has run, so onHandleIntent does
        // not return while the work is still pending.
        runBlocking(Dispatchers.IO) {
            val deleteInspectList =
                InspectDataBaseUtil.inspectRepository.getDeletedInspect(
                    ECloudConfig.sysId,
                    ECloudConfig.userInfo
                )
            // A null or empty list ends the work with only a log entry.
            if (deleteInspectList.isNullOrEmpty()) {
                Logger.d("暂时没有本地被删除的巡查任务")
                return@runBlocking
            }
            deleteInspectList.forEach {
                if (!InspectDeleteUtil.deleteInspectRecord(it)) {
                    Logger.d("删除巡查记录失败!")
                }
            }
        }
    }
}
