/*
 * Declares what each registered component hands to the base layer; the shown code checks isEnable
 * before delivering location fixes through eCloudLocationStateListener or opening
 * screenShowActivity.
 */
package com.telrolia.ecloudbase.alive.bean

import androidx.annotation.Keep
import com.telrolia.ecloudbase.alive.location.LocationListener
import com.telrolia.ecloudbase.base.BaseActivity

/**
 * 这个接口用于让基座和各个组件之间有一定数据上的通信能力
 */
@Keep
interface ECloudAliveCommunicationWrapper {
    val timerAction: ECloudUnitFunctionAction
    val trajectoryTimerAction: ECloudUnitSuspendFunctionAction
    val eCloudLocationStateListener: LocationListener
    val screenShowActivity: Class<out BaseActivity<*>>

    fun isEnable() : Boolean

    fun logoutClear()
}
