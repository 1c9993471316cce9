package com.telrolia.inspectbase.data.api.response

/**
 * The lines and key points of a task group (GET linePoint): each line a list of [lng, lat]
 * points, each key point a position with the radius (m) within which it counts as reached.
 */
class InspectLineAndKeyPointResponse(
    val lines: List<Line>?,
    val points: List<KeyPoint>?
) {
    class Line(val id: String?, val coordinates: List<List<Double>>)

    class KeyPoint(val id: String, val lng: Double, val lat: Double, val radius: String?, val detailContent: String?)
}
