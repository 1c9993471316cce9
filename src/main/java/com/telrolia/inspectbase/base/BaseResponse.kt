package com.telrolia.inspectbase.base

/**
 * The server's answer: {"success":true,"data":...}, or {"success":false,"error":{"errorText":...}}.
 */
class BaseResponse<T>(
    val success: Boolean = false,
    val data: T? = null,
    val error: Error? = null
) {
    class Error(val errorText: String? = null)
}
