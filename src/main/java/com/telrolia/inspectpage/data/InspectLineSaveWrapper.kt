package com.telrolia.inspectpage.data

import com.amap.api.maps.model.Polyline

/**
 * 地图上绘制的巡查路线：路线 id 与它的折线
 */
data class InspectLineSaveWrapper(val id: String, val polyline: Polyline)
