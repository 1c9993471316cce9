package com.telrolia.debuginfo.data.model.adapter

/**
 * One row of a detail section: a name (may be empty) and its value.
 */
data class DetailItem(val key: String, val value: String)
