/*
 * Receives zoom changes and recording events; start and pause pass a time.
 */
package com.telrolia.camera.listener

interface RecordListener {
    fun onZoomChanged(zoom:Float)
    fun onStarted(time: Long)
    fun onStopped()
    fun onPaused(time: Long)
    fun onCancelled()
}
