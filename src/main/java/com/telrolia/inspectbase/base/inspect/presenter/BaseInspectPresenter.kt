/*
 * Presenter shared by inspection pages. It runs environment checks (GPS and battery optimisation)
 * that show a tip only when something is off. Its suspend steps ask the model about unfinished
 * inspections, or stop or temporarily save an inspection. stopInspect and temporaryInspect take a
 * StopOrTemporaryType, so one model call can report to the callback for either the current
 * inspection or a previous one. Each result goes through the nullable view, so a detached
 * presenter still finishes the model work but reports nothing.
 */
package com.telrolia.inspectbase.base.inspect.presenter

import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.inspect.contract.BaseInspectContract
import com.telrolia.inspectbase.data.StopOrTemporaryType
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.database.entity.Inspect

/**
 * The checks and the stop/temporary-save steps every inspection page shares: asks the model and
 * hands each outcome to the view's callback of the inspection it is for (current or previous).
 */
abstract class BaseInspectPresenter<V : BaseInspectContract.IBaseInspectView, M : BaseInspectContract.IBaseInspectModel>(v: V) :
    BaseInspectContract.AbsBaseInspectPresenter<V, M>(v) {

    override fun isOpenGps() {
        val locationManager = GenericInspect.application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so the tip appears even when network-based location is
        // on.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            view?.showGpsTipDialog()
        }
    }

    override fun isBatteryOptimizations() {
        // Ignoring battery optimisation exists only from API 23, so no tip is shown on older
        // systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val powerManager = GenericInspect.application.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!powerManager.isIgnoringBatteryOptimizations(GenericInspect.application.packageName)) {
                view?.showBatteryOptimizationTipsDialog()
            }
        }
    }

    override suspend fun findTodayUnfinishedInspect(inspectType: String) {
        val inspect = getModel().findTodayUnfinishedInspect(inspectType)
        // The model's result is passed on unchanged, so the view must handle the case where no
        // inspection was found.
        view?.findTodayUnfinishedInspectSuccess(inspect)
    }

    override suspend fun findTodayBeforeUnfinishedInspect(inspectType: String) {
        // The model's boolean decides which of the two callbacks runs. Nothing is caught here, so
        // a model failure reaches the coroutine that called this.
        if (getModel().findTodayBeforeUnfinishedInspect(inspectType)) {
            view?.stopTodayBeforeUnfinishedInspectSuccess()
        } else {
            view?.stopToadyBeforeUnfinishedInspectFailed()
        }
    }

    override suspend fun stopInspect(inspect: Inspect, type: StopOrTemporaryType, stopTime: Long, endPosition: ValidAMapLocation?) {
        // The model call finishes first, and only then does the type pick the callback. For
        // example, PREVIOUS with stopped false calls stopPreviousInspectFailed.
        val stopped = getModel().stopInspect(inspect, stopTime, endPosition)
        when (type) {
            StopOrTemporaryType.CURRENT ->
                if (stopped) view?.stopCurrentInspectSuccess(inspect) else view?.stopCurrentInspectFailed(inspect)
            StopOrTemporaryType.PREVIOUS ->
                if (stopped) view?.stopPreviousInspectSuccess(inspect) else view?.stopPreviousInspectFailed(inspect)
        }
    }

    override suspend fun temporaryInspect(inspect: Inspect, type: StopOrTemporaryType, temporaryTime: Long, endPosition: ValidAMapLocation?) {
        // No result is checked here, so the success callback for the given type runs whenever the
        // model call returns without throwing.
        getModel().temporaryInspect(inspect, temporaryTime, endPosition)
        when (type) {
            StopOrTemporaryType.CURRENT -> view?.temporaryCurrentInspectSuccess(inspect)
            StopOrTemporaryType.PREVIOUS -> view?.temporaryPreviousInspectSuccess(inspect)
        }
    }
}
