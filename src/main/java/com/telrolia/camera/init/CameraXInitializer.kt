/*
 * Configures the process-wide CameraX provider once, with the default Camera2 setup and error-only
 * logging, and later calls do nothing. It has to run before the ProcessCameraProvider instance is
 * first obtained.
 */
package com.telrolia.camera.init

import androidx.camera.core.CameraXConfig
import android.annotation.SuppressLint
import android.util.Log
import androidx.camera.camera2.Camera2Config
import androidx.camera.lifecycle.ProcessCameraProvider
import java.util.concurrent.atomic.AtomicBoolean

object CameraXInitializer {

    private val initialized = AtomicBoolean(false)

    @SuppressLint("UnsafeOptInUsageError")
    fun initialize() {
        // The lock makes check and set one step, so only one thread configures. The flag is set
        // before configuring, so a failure inside configureInstance is never retried.
        synchronized(CameraXInitializer::class.java) {
            if (!initialized.get()) {
                initialized.set(true)
                val cameraXConfig = CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
                    .setMinimumLoggingLevel(Log.ERROR)
                    .build()
                ProcessCameraProvider.configureInstance(cameraXConfig)
            }
        }
    }
}
