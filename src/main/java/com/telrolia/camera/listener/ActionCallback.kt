/*
 * Callback that signals completion only, with no result value.
 */
package com.telrolia.camera.listener

interface ActionCallback {
    fun onComplete()
}
