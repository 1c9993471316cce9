package com.telrolia.camera.init

import a.b.a.s1
import android.annotation.SuppressLint
import android.util.Log
import androidx.camera.camera2.Camera2Config
import androidx.camera.lifecycle.f_2
import java.util.concurrent.atomic.AtomicBoolean

object CameraXInitializer {

    private val initialized = AtomicBoolean(false)

    @SuppressLint("UnsafeOptInUsageError")
    fun initialize() {
        // The lock and flag make the configuration call run at most once across threads; later
        // calls do nothing.
        synchronized(CameraXInitializer::class.java) {
            if (!initialized.get()) {
                initialized.set(true)
                val cameraXConfig = s1.a_2.b(Camera2Config.defaultConfig())
                    .f(Log.ERROR)
                    .a()
                f_2.c(cameraXConfig)
            }
        }
    }
}
