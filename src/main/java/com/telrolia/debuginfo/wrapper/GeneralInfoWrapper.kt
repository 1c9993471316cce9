package com.telrolia.debuginfo.wrapper

import android.os.Parcel
import android.os.Parcelable

/**
 * General facts of one captured request: url, content type, status code, method, the time between
 * sending the request and receiving the response, the response body size and when it was captured.
 */
class GeneralInfoWrapper(
    val url: String,
    val contentType: String,
    val status: Int,
    val method: String,
    val duration: Long,
    val size: Long,
    val time: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(contentType)
        parcel.writeInt(status)
        parcel.writeString(method)
        parcel.writeLong(duration)
        parcel.writeLong(size)
        parcel.writeLong(time)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GeneralInfoWrapper> {
            override fun createFromParcel(parcel: Parcel): GeneralInfoWrapper = GeneralInfoWrapper(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong()
            )

            override fun newArray(size: Int): Array<GeneralInfoWrapper?> = arrayOfNulls(size)
        }
    }
}
