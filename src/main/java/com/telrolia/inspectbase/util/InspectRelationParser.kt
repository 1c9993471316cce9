package com.telrolia.inspectbase.util

import org.json.JSONObject

/**
 * Reads an inspection's relation (the JSON of the task group it was started for,
 * InspectTaskListData): its name, id and project code; "" when absent or not JSON.
 */
object InspectRelationParser {

    private fun read(relation: String, key: String): String = try {
        JSONObject(relation).optString(key)
    } catch (e: Exception) {
        ""
    }

    fun getInspectName(relation: String): String = read(relation, "name")

    fun getId(relation: String): String = read(relation, "id")

    fun getInspectCode(relation: String): String = read(relation, "code")
}
