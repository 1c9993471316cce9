package com.telrolia.inspectbase.data.config

/** A choice of a switch or status item; [relation] tells whether it shows the item's children. */
class SwitchValue(val name: String, val select: Boolean, val relation: Boolean?)
