package com.telrolia.inspectbase

import android.app.Application
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.telrolia.inspectbase.util.InspectDataBaseUtil

/**
 * The inspection module's process-wide state: the Application, screen densities, the shared Gson
 * and the engineer-mode values (used when no account service is present). Set once by [init],
 * which GenericInitializer calls at the app's start.
 */
object GenericInspect {

    lateinit var application: Application
        private set

    var density = 1f
        private set

    var scaledDensity = 1f
        private set

    val GSONInstance: Gson = Gson()

    private val prettyPrintingGson: Gson by lazy { GsonBuilder().setPrettyPrinting().create() }

    /** The organisation used in engineer mode (no account service). */
    var debugSysId = ""

    /** The inspection server used in engineer mode (no account service). */
    var inspectBaseUrl = ""

    private var inspectDebugToken = ""

    private var debug = false

    fun init(application: Application) {
        this.application = application
        val displayMetrics = application.resources.displayMetrics
        density = displayMetrics.density
        scaledDensity = displayMetrics.scaledDensity
        debug = application.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0
        InspectDataBaseUtil.initRepository(application)
    }

    fun getPrettyPrintingGSonInstance(): Gson = prettyPrintingGson

    fun getInspectDebugToken(): String = inspectDebugToken

    fun isDebug(): Boolean = debug
}
