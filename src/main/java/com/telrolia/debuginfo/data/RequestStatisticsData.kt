/*
 * Carries one captured request through a Parcel. writeToParcel writes the general info, request
 * headers, request body, response headers and response body in that order, then a 0 or 1 flag and,
 * when 1, the duration data; CREATOR reads them back in exactly this order, so a change to one
 * side must be made to the other too. Each header map is written as a count followed by name and
 * value-list pairs.
 */
package com.telrolia.debuginfo.data

import android.os.Parcel
import android.os.Parcelable
import com.telrolia.debuginfo.wrapper.GeneralInfoWrapper
import com.telrolia.debuginfo.wrapper.RequestEventDurationWrapper

/**
 * One captured request: general facts, headers and bodies of request and response, and the
 * event times of the call when they were recorded.
 */
class RequestStatisticsData(
    val generalInfo: GeneralInfoWrapper,
    val requestHeaders: Map<String, List<String>>,
    val requestBody: String?,
    val responseHeaders: Map<String, List<String>>,
    val responseBody: String
) : Parcelable {
    /**
     * Set after construction and not part of the constructor, so it travels behind a presence
     * flag.
     */
    var durationData: RequestEventDurationWrapper? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        generalInfo.writeToParcel(parcel, flags)
        writeHeaders(parcel, requestHeaders)
        parcel.writeString(requestBody)
        writeHeaders(parcel, responseHeaders)
        parcel.writeString(responseBody)
        val duration = durationData
        // Without the flag the reader could not tell whether duration data follows the response
        // body.
        parcel.writeInt(if (duration == null) 0 else 1)
        duration?.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RequestStatisticsData> {
            override fun createFromParcel(parcel: Parcel): RequestStatisticsData {
                // The request body may come back null, while a null response body becomes an empty
                // string.
                val data = RequestStatisticsData(
                    GeneralInfoWrapper.CREATOR.createFromParcel(parcel),
                    readHeaders(parcel),
                    parcel.readString(),
                    readHeaders(parcel),
                    parcel.readString() ?: ""
                )
                // Only a flag of 1 reads the nested duration data; 0 leaves durationData null.
                if (parcel.readInt() == 1) {
                    data.durationData = RequestEventDurationWrapper.CREATOR.createFromParcel(parcel)
                }
                return data
            }

            override fun newArray(size: Int): Array<RequestStatisticsData?> = arrayOfNulls(size)
        }

        private fun writeHeaders(parcel: Parcel, headers: Map<String, List<String>>) {
            // The count is written first so readHeaders knows how many name and list pairs to
            // read.
            parcel.writeInt(headers.size)
            headers.forEach { (name, values) ->
                parcel.writeString(name)
                parcel.writeStringList(values)
            }
        }

        private fun readHeaders(parcel: Parcel): Map<String, List<String>> {
            // A LinkedHashMap keeps the headers in the order they were written.
            val headers = LinkedHashMap<String, List<String>>()
            repeat(parcel.readInt()) {
                val name = parcel.readString() ?: ""
                // A value list that reads back as null becomes an empty list.
                headers[name] = parcel.createStringArrayList() ?: emptyList<String>()
            }
            return headers
        }
    }
}
