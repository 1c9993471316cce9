/*
 * A unit of work started with execute and stopped with cancel.
 */
package com.telrolia.camera.listener

interface CancelableTask {
    fun execute()
    fun cancel()
}
