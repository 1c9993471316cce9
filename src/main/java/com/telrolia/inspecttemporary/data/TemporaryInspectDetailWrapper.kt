package com.telrolia.inspecttemporary.data

import com.amap.api.maps.model.LatLng

/**
 * 暂存巡查详情：轨迹、概要和按类型分组的问题
 */
data class TemporaryInspectDetailWrapper(
    val trajectoryList: List<LatLng>,
    val inspectName: String,
    val inspectDate: String,
    val userName: String,
    val inspectDuration: String,
    val inspectDistance: String,
    val issueCount: String,
    val inspectStartTime: String,
    val inspectEndTime: String,
    val issueListDataWrapper: MutableList<TemporaryIssueDataWrapper>?
)
