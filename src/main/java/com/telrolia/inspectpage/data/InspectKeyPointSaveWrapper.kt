package com.telrolia.inspectpage.data

import com.amap.api.maps.model.Marker

/**
 * 地图上绘制的关键点：关键点 id 与它的 marker
 */
data class InspectKeyPointSaveWrapper(val id: String, val marker: Marker)
