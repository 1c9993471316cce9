/*
 * Config data for the inspection home page's bottom tabs, each with its name, icons, selection
 * state and route.
 */
package com.telrolia.inspectbase.data.config

/** The inspection home page's bottom tabs. */
class HomeTabConfig(val segmentItems: List<SegmentItem>) {
    class SegmentItem(
        val name: String,
        val selectedIcon: String?,
        val unselectedIcon: String?,
        val selected: Boolean?,
        val route: String
    )
}
