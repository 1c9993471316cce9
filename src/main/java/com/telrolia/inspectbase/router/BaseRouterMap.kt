package com.telrolia.inspectbase.router

/**
 * Routes the inspection module answers under other names, virtual path to real path: page paths
 * (GenericInspectPretreatmentService) and fragment paths (RouterPathReplaceServiceImpl). None are
 * renamed in this build.
 */
object BaseRouterMap {
    val pagePathMap: Map<String, String> = emptyMap()

    val fragmentPathMap: Map<String, String> = emptyMap()
}
