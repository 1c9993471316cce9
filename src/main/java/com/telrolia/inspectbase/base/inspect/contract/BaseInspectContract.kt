/*
 * Declares the screen contract for an inspection workflow in a view–model–presenter split. The
 * model's suspending calls look up unfinished Inspect records and stop or pause them. The
 * presenter's matching methods return nothing, so outcomes reach the view only through its success
 * and failure callbacks. Each presenter stop or pause request also carries a StopOrTemporaryType.
 * The view has separate callbacks for a previous inspection and the current one.
 */
package com.telrolia.inspectbase.base.inspect.contract

import com.telrolia.inspectbase.base.BaseModel
import com.telrolia.inspectbase.base.BasePresenter
import com.telrolia.inspectbase.base.BaseView
import com.telrolia.inspectbase.data.StopOrTemporaryType
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.database.entity.Inspect

/**
 * Holds only nested types, so it works as a namespace; being open lets feature contracts subclass
 * it.
 */
open class BaseInspectContract {

    /**
     * Stopping reports both success and failure, but pausing has only success callbacks. A failed
     * pause therefore has no view method to report it.
     */
    interface IBaseInspectView : BaseView {

        /**
         * 显示省电优化提示弹窗，提示用户需要添加白名单
         */
        fun showBatteryOptimizationTipsDialog()

        /**
         * 显示GPS提示弹窗，提示用户开启GPS
         */
        fun showGpsTipDialog()

        /**
         * 终止上一次巡检成功
         */
        fun stopPreviousInspectSuccess(inspect: Inspect)

        /**
         * 终止上一次巡检失败
         */
        fun stopPreviousInspectFailed(inspect: Inspect)

        /**
         * 暂停上一次巡检成功
         */
        fun temporaryPreviousInspectSuccess(inspect: Inspect)

        /**
         * 终止当前巡检成功
         */
        fun stopCurrentInspectSuccess(inspect: Inspect)

        /**
         * 终止当前巡检失败
         */
        fun stopCurrentInspectFailed(inspect: Inspect)

        /**
         * 暂停当前巡检成功
         */
        fun temporaryCurrentInspectSuccess(inspect: Inspect)

        /**
         * 终止今天之前未完成的巡检成功
         */
        fun stopTodayBeforeUnfinishedInspectSuccess()

        /**
         * 终止今天之前未完成的巡检失败
         */
        fun stopToadyBeforeUnfinishedInspectFailed()

        /**
         * 查询当前未完成的巡检成功
         */
        fun findTodayUnfinishedInspectSuccess( inspect: Inspect?)
    }

    /**
     * findTodayBeforeUnfinishedInspect returns only whether such an inspection exists, not the
     * record itself. The end position may be null.
     */
    interface IBaseInspectModel : BaseModel {

        /**
         * 查询当前未完成的巡检
         */
        suspend fun findTodayUnfinishedInspect(inspectType: String): Inspect?

        /**
         * 查询是否存在需要终止或暂停的上一次巡检
         */
        suspend fun findTodayBeforeUnfinishedInspect(inspectType: String): Boolean

        /**
         * 暂停巡检
         */
        suspend fun temporaryInspect(inspect: Inspect, pauseTime: Long, endPosition: ValidAMapLocation?)

        /**
         * 终止巡检
         */
        suspend fun stopInspect(inspect: Inspect, stopTime: Long, endPosition: ValidAMapLocation?): Boolean
    }

    /**
     * Subclasses choose concrete view and model types; the view is passed in at construction. The
     * suspend methods must run inside a coroutine.
     */
    abstract class AbsBaseInspectPresenter<V : IBaseInspectView, M : IBaseInspectModel>(v: V) :
        BasePresenter<V, M>(v) {
        /**
         * 查询是否开启GPS
         */
        abstract fun isOpenGps()

        /**
         * 查询是否有省电优化的权限
         */
        abstract fun isBatteryOptimizations()

        /**
         * 查询当前未完成的巡检
         */
        abstract suspend fun findTodayUnfinishedInspect(inspectType: String)

        /**
         * 查询是否存在需要终止或暂停的上一次巡检
         */
        abstract suspend fun findTodayBeforeUnfinishedInspect(inspectType: String)

        /**
         * 终止巡检
         */
        abstract suspend fun stopInspect(inspect: Inspect, type: StopOrTemporaryType, stopTime: Long, endPosition: ValidAMapLocation?)

        /**
         * 暂停巡检
         */
        abstract suspend fun temporaryInspect(inspect: Inspect,type: StopOrTemporaryType,temporaryTime: Long, endPosition: ValidAMapLocation?)
    }
}
