/*
 * Runs as an androidx.startup initializer that keeps the Application and its display metrics in
 * companion fields, next to one shared pretty-printing, lenient Gson. The lateinit fields stay
 * unset until create or initialize has run.
 */
package com.telrolia.debuginfo.initializer

import android.app.Application
import android.content.Context
import android.util.DisplayMetrics

import androidx.startup.Initializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * 越省事的入口
 */
class RequestCaptureInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        initialize(context)
    }

    fun initialize(context: Context) {
        // The cast throws ClassCastException unless the given context is the Application itself.
        applicationContext = context as Application
        displayMetrics = context.resources.displayMetrics
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    companion object {
        lateinit var applicationContext: Application
        lateinit var displayMetrics: DisplayMetrics
        val gson: Gson = GsonBuilder().setPrettyPrinting().setLenient().enableComplexMapKeySerialization().create()
    }
}
