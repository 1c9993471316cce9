package com.telrolia.inspectbase.data

import com.amap.api.maps.model.LatLng

/** A key point of an inspection: reached when the inspector comes within [radius] metres. */
class InspectKeyPointDataWrapper(
    val id: String,
    val point: LatLng,
    val radius: String?,
    var isArrived: Boolean,
    var matchTime: String?,
    val detailContent: String
)
