/*
 * Holds the timestamps of one call, named by key and url, and moves them through a Parcel. Sixteen
 * Long times default to -1 and four nullable ones default to null; writeToParcel packs the sixteen
 * into one long array in a fixed order, then writes the four nullable values one by one, and
 * CREATOR reads the array back by index and the four values in the same order. The index order in
 * writeToParcel and in CREATOR must stay the same.
 */
package com.telrolia.debuginfo.wrapper

import android.os.Parcel
import android.os.Parcelable

/**
 * Event times of one OkHttp call (SystemClock.elapsedRealtime). A negative time means the event
 * did not happen; the secure-connect and request-body times are null then.
 */
class RequestEventDurationWrapper(
    val key: String,
    val url: String,
    var callStartTimestamp: Long
) : Parcelable {
    var callEndTimestamp: Long = -1L
    var callFailedTimestamp: Long = -1L
    var dnsStartTimestamp: Long = -1L
    var dnsEndTimestamp: Long = -1L
    var connectStartTimestamp: Long = -1L
    var connectEndTimestamp: Long = -1L
    var connectFailedTimestamp: Long = -1L
    var secureConnectStartTimestamp: Long? = null
    var secureConnectEndTimestamp: Long? = null
    var requestHeadersStartTimestamp: Long = -1L
    var requestHeadersEndTimestamp: Long = -1L
    var requestBodyStartTimestamp: Long? = null
    var requestBodyEndTimestamp: Long? = null
    var requestFailedTimestamp: Long = -1L
    var responseHeadersStartTimestamp: Long = -1L
    var responseHeadersEndTimestamp: Long = -1L
    var responseBodyStartTimestamp: Long = -1L
    var responseBodyEndTimestamp: Long = -1L
    var responseFailedTimestamp: Long = -1L

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(url)
        // Indices: 0 call start, 1 call end, 2 call failed, 3 and 4 DNS, 5 to 7 connect start, end
        // and failed, 8 to 10 request headers start, end and request failed, 11 and 12 response
        // headers, 13 and 14 response body, 15 response failed.
        parcel.writeLongArray(
            longArrayOf(
                callStartTimestamp, callEndTimestamp, callFailedTimestamp,
                dnsStartTimestamp, dnsEndTimestamp,
                connectStartTimestamp, connectEndTimestamp, connectFailedTimestamp,
                requestHeadersStartTimestamp, requestHeadersEndTimestamp, requestFailedTimestamp,
                responseHeadersStartTimestamp, responseHeadersEndTimestamp,
                responseBodyStartTimestamp, responseBodyEndTimestamp, responseFailedTimestamp
            )
        )
        // writeValue writes a type tag before the value, so a null here reads back as null instead
        // of a number.
        parcel.writeValue(secureConnectStartTimestamp)
        parcel.writeValue(secureConnectEndTimestamp)
        parcel.writeValue(requestBodyStartTimestamp)
        parcel.writeValue(requestBodyEndTimestamp)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RequestEventDurationWrapper> {
            override fun createFromParcel(parcel: Parcel): RequestEventDurationWrapper {
                val key = parcel.readString() ?: ""
                val url = parcel.readString() ?: ""
                // An array that reads back as null falls back to sixteen -1 values, the value
                // meaning the event did not happen.
                val times = parcel.createLongArray() ?: LongArray(16) { -1L }
                val loader = Long::class.javaObjectType.classLoader
                return RequestEventDurationWrapper(key, url, times[0]).apply {
                    callEndTimestamp = times[1]
                    callFailedTimestamp = times[2]
                    dnsStartTimestamp = times[3]
                    dnsEndTimestamp = times[4]
                    connectStartTimestamp = times[5]
                    connectEndTimestamp = times[6]
                    connectFailedTimestamp = times[7]
                    requestHeadersStartTimestamp = times[8]
                    requestHeadersEndTimestamp = times[9]
                    requestFailedTimestamp = times[10]
                    responseHeadersStartTimestamp = times[11]
                    responseHeadersEndTimestamp = times[12]
                    responseBodyStartTimestamp = times[13]
                    responseBodyEndTimestamp = times[14]
                    responseFailedTimestamp = times[15]
                    // These four reads follow the array and must keep the order of the four
                    // writeValue calls.
                    secureConnectStartTimestamp = parcel.readValue(loader) as Long?
                    secureConnectEndTimestamp = parcel.readValue(loader) as Long?
                    requestBodyStartTimestamp = parcel.readValue(loader) as Long?
                    requestBodyEndTimestamp = parcel.readValue(loader) as Long?
                }
            }

            override fun newArray(size: Int): Array<RequestEventDurationWrapper?> = arrayOfNulls(size)
        }
    }
}
