package com.telrolia.inspectbase.data.wrapper

/** A top-level task point: one tab of the task point list. */
class TaskPointHeadGroup(val id: String, val name: String)
