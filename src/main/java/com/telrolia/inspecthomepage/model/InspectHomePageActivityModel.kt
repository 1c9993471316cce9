/*
 * Loads the home page tab configuration and hands the inspection lifecycle calls to the contract's
 * default implementations. getTabData runs on the IO dispatcher. It fetches module config first if
 * that has not happened yet. It then reads a JSON string from Hawk under a key built from the
 * inspect type code and ECloudConfig.sysId. When nothing is stored, it parses the bundled
 * HomeTabConfig.json asset instead. A stored value is parsed twice: first as ModuleConfigBaseData,
 * then its config field as HomeTabConfig. The start, stop and unfinished-inspection methods add no
 * logic of their own.
 */
package com.telrolia.inspecthomepage.model

import android.text.TextUtils
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.ModuleConfigBaseData
import com.telrolia.inspectbase.data.config.HomeTabConfig
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.initializer.GenericInitializer
import com.telrolia.inspectbase.util.ECloudConfig
import com.telrolia.inspectbase.util.ModuleConfigUtil
import com.telrolia.inspecthomepage.contract.InspectHomePageActivityContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *
 *
 * @Description 巡检首页合并Model
 */
class InspectHomePageActivityModel : InspectHomePageActivityContract.IInspectHomePageActivityModel {
    override suspend fun getTabData(inspectTypeCode: String): HomeTabConfig {
        return withContext(Dispatchers.IO) {
            // 如果模块配置没有获取成功 那么尝试获取模块配置最新数据
            // 不管是哪个地方修改过模块配置 这里都理论上要获取到最新的数据
            if (!GenericInitializer.moduleConfigAlreadyGet) {
                // This runs only while GenericInitializer.moduleConfigAlreadyGet is false; once
                // the flag is set, whatever Hawk already holds is read as-is.
                ModuleConfigUtil.getAllConfig()
            }

            // 获取巡检首页tab数据
            var homeTabConfigObj: HomeTabConfig
            // No value for this key gives null, and the assets default below supplies the tabs.
            val homeTabConfig: String? = Hawk.get(
                    if (TextUtils.isEmpty(inspectTypeCode)) {
                        "inspectHome" + ECloudConfig.sysId
                    } else {
                        // For inspectTypeCode "A" and a sysId of 1 the key is "A_inspectHome1"; an
                        // empty code gives "inspectHome1".
                        inspectTypeCode + "_inspectHome" + ECloudConfig.sysId
                    }
            ) as String?

            // 本地缓存中没有数据时 读取assets中的默认配置
            if (TextUtils.isEmpty(homeTabConfig)) {
                // The asset is read fully into one string, and use closes the reader; a missing
                // asset makes open throw, and the exception leaves the coroutine.
                GenericInspect.let {
                    homeTabConfigObj = it.GSONInstance.fromJson(
                            GenericInspect.application.assets.open("HomeTabConfig.json")
                                    .bufferedReader().use { reader -> reader.readText() },
                            HomeTabConfig::class.java
                    )
                }
            } else {
                // 从灌入的配置中拿数据，可能有也可能没有
                GenericInspect.let<GenericInspect, Unit> {
                    // The stored string wraps the tab JSON inside ModuleConfigBaseData, so only
                    // its config part is turned into HomeTabConfig below.
                    val tabConfig = it.GSONInstance.fromJson(homeTabConfig, ModuleConfigBaseData::class.java)

                    Logger.d("获取到的首页tab数据:${tabConfig?.config}")

                    homeTabConfigObj = it.GSONInstance.fromJson(
                            tabConfig?.config.toString(),
                            HomeTabConfig::class.java
                    )
                }
            }

            return@withContext homeTabConfigObj
        }
    }

    /**
     * 开始巡检
     * @param inspectBean 巡检实体类
     * @param time 开始巡检时间
     * @param position 开始巡检地点
     */
    override suspend fun temporaryInspect(
            inspectBean: Inspect,
            time: Long,
            position: ValidAMapLocation?
    ) {
        // Plain delegation to the interface's default implementation; the other overrides below do
        // the same.
        return super.temporaryInspect(inspectBean, time, position)
    }

    /**
     * 停止巡检
     * @param inspect 已经开始的巡检,跳转进去直接继续巡检 反之弹出选择框让用户判断是否停止当前巡检
     * @param inspectEndTime 巡检结束时间
     * @param inspectEndPosition 巡检结束地点
     */
    override suspend fun stopInspect(
            inspect: Inspect,
            inspectEndTime: Long,
            inspectEndPosition: ValidAMapLocation?
    ): Boolean {
        return super.stopInspect(inspect, inspectEndTime, inspectEndPosition)
    }

    override suspend fun findTodayUnfinishedInspect(inspectTypeCode: String): Inspect? {
        return super.findTodayUnfinishedInspect(inspectTypeCode)
    }

    override suspend fun findTodayBeforeUnfinishedInspect(inspectTypeCode: String): Boolean {
        return super.findTodayBeforeUnfinishedInspect(inspectTypeCode)
    }

}
