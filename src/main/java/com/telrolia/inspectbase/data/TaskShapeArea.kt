package com.telrolia.inspectbase.data

/** A task group's area shape: geometries whose coordinates are rings of [lng, lat] points. */
class TaskShapeArea(val geometries: List<Geometry>) {
    class Geometry(
        val type: String?,
        val coordinates: List<List<List<Double>>>?,
        val properties: Properties?
    )

    class Properties(val feature: Feature?)

    class Feature(val color: String?)
}
