/*
 * Display-ready strings for one recorded network request row, with the full statistics object kept
 * for the detail screen.
 */
package com.telrolia.debuginfo.data.model.adapter

import com.telrolia.debuginfo.data.RequestStatisticsData

data class AdapterRequestRecordDataWrapper(
    val url: String,
    val method: String,
    val status: String,
    val contentType: String,
    val duration: String,
    val size: String,
    val date: String,
    val fullData: RequestStatisticsData
)
