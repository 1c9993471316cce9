package com.telrolia.inspectbase.data

import com.amap.api.maps.model.LatLng

/** A line of an inspection. */
class InspectLineDataWrapper(val id: String?, val lineList: List<LatLng>)
