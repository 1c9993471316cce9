/*
 * Runs at app startup through androidx.startup, casting the given context to Application and
 * passing it to GenericInspect.init; it declares no initializer dependencies.
 */
package com.telrolia.inspectbase.initializer

import android.app.Application
import android.content.Context

import androidx.startup.Initializer

import com.telrolia.inspectbase.GenericInspect

class GenericInitializer : Initializer<Unit> {

    companion object {
        var moduleConfigAlreadyGet = false
    }

    override fun create(context: Context) {
        GenericInspect.init(context as Application)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
