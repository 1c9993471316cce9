package com.telrolia.inspectbase.data.wrapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A top-level task point: one tab of the task point list. */
@Parcelize
class TaskPointHeadGroup(val id: String, val name: String) : Parcelable
