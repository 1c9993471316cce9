/*
 * Holds a watermark's type, name, coordinates and address, is parcelable so it can be passed
 * between Android components, and converts to and from a flat JSON string.
 */
package com.telrolia.camera.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * 水印对象
 */
@Parcelize
data class WatermarkBean(
    val type: String? = null,
    val name: String? = null,
    var lat: Double? = null,
    var lng: Double? = null,
    var address: String? = null,
) : Parcelable {

    companion object {
        fun convertToJson(watermarkBean: WatermarkBean): String {
            val jsonObject = JSONObject()
            jsonObject.put("type", watermarkBean.type)
            jsonObject.put("name", watermarkBean.name)
            // NaN coordinates become null, and JSONObject.put with a null value removes the key,
            // so missing coordinates are simply left out of the JSON.
            jsonObject.put("lat", watermarkBean.lat?.takeUnless { it.isNaN() })
            jsonObject.put("lng", watermarkBean.lng?.takeUnless { it.isNaN() })
            jsonObject.put("address", watermarkBean.address)
            return jsonObject.toString()
        }

        fun parseToWatermarkBean(watermarkBeanJson: String): WatermarkBean? {
            return try {
                val jsonObject = JSONObject(watermarkBeanJson)
                // optString gives "" for a missing key and optDouble gives NaN, so a round trip
                // turns null text into empty strings and missing coordinates into NaN.
                WatermarkBean(
                    jsonObject.optString("type"),
                    jsonObject.optString("name"),
                    jsonObject.optDouble("lat"),
                    jsonObject.optDouble("lng"),
                    jsonObject.optString("address")
                )
            } catch (e: Exception) {
                // Malformed JSON returns null instead of throwing.
                e.printStackTrace()
                null
            }
        }
    }
}
