/*
 * Finds ECloudAliveCommunicationWrapper implementations named in the app's manifest meta-data and
 * creates them once, on first access to wrappers.
 */
package com.telrolia.ecloudbase.service

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.telrolia.ecloudbase.alive.bean.ECloudAliveCommunicationWrapper
import com.telrolia.ecloudbase.common.AppHelper

/**
 *
 * @ClassName: AliveWrapperLoader
 * @Description: 存活管理的载入器
 */

object AliveWrapperLoader {
    val wrappers: List<ECloudAliveCommunicationWrapper> by lazy { loadWrappers() }

    private fun loadWrappers(): List<ECloudAliveCommunicationWrapper> {
        // 获取所有的 MetaData
        val applicationInfo: ApplicationInfo =
            AppHelper.getApplication().packageManager.getApplicationInfo(
                AppHelper.getApplication().packageName,
                PackageManager.GET_META_DATA
            )
        // With no meta-data at all, the result is an empty list.
        val bundle = applicationInfo.metaData ?: return mutableListOf()

        val list = mutableListOf<ECloudAliveCommunicationWrapper>()
        bundle.keySet().forEach { key ->
            // 只处理 key 为 ECloudAliveMeta 的项
            if ("ECloudAliveMeta" == key) {
                val clazz =
                    Class.forName(bundle.getString(key, null))
                if (ECloudAliveCommunicationWrapper::class.java.isAssignableFrom(clazz)) {
                    // This needs a no-argument constructor, and a named class that is not a
                    // wrapper is skipped without error.
                    val wrapper = clazz.newInstance()
                    list.add(wrapper as ECloudAliveCommunicationWrapper)
                }

            }
        }
        return list
    }


}
