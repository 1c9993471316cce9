/*
 * Failure callback for normal media uploads; it prints the stack trace and ignores the other
 * arguments.
 */
package com.telrolia.inspectbase.util

/**
 * 问题多媒体上传失败回调
 */
object MediaUploadFailure :
    Function3<Throwable?, String, Int, Unit> {
    override fun invoke(p1: Throwable?, p2: String, p3: Int) {
        p1?.printStackTrace()
    }
}
