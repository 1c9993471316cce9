package com.telrolia.inspectbase.data

/** The map layer an inspection page shows (InspectPageConfig.mapType). */
enum class MapType(val type: String) {
    COMMON("common"),
    SATELLITE("satellite")
}
