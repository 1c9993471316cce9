/*
 * Converts Parcelable objects to marshalled bytes and back through pooled Parcel instances, and
 * fromBytes builds on toParcel.
 */
package com.telrolia.debuginfo.format

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * @ClassName: ParcelUtil
 * @Description: Parcelable 序列化 工具
 */

object ParcelUtil {
    fun toBytes(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        return bytes
    }

    fun toParcel(bytes: ByteArray): Parcel {
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // Rewinding makes reading start at the first byte, and a caller of toParcel owns the
        // returned Parcel and must recycle it.
        parcel.setDataPosition(0)
        return parcel
    }

    fun <T> fromBytes(bytes: ByteArray, creator: Parcelable.Creator<T>): T {
        val parcel = toParcel(bytes)
        val result = creator.createFromParcel(parcel)
        parcel.recycle()
        return result
    }
}
