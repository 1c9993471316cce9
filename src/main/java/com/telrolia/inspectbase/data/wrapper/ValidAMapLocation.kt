package com.telrolia.inspectbase.data.wrapper

import com.amap.api.location.AMapLocation

/** A location fix and whether it passed the point filter (is fit for the trajectory). */
class ValidAMapLocation(val data: AMapLocation, var isValid: Boolean)
