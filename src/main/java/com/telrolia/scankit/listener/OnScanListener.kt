/*
 * Callback that receives the text of a scan; result is nullable.
 */
package com.telrolia.scankit.listener

/**
 * 扫码结果监听
 */
interface OnScanListener {
    fun onScanResult(result: String?)
}
