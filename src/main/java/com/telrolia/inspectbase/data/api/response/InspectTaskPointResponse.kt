package com.telrolia.inspectbase.data.api.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A task point of an inspection; [sub] holds the next level (three levels in all). */
@Parcelize
class InspectTaskPointResponse(
    val id: String,
    val name: String,
    val sub: List<InspectTaskPointResponse>?
) : Parcelable
