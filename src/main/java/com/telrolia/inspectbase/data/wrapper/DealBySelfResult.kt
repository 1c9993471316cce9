package com.telrolia.inspectbase.data.wrapper

/** The form and server JSON of handling an issue oneself. */
class DealBySelfResult(val itemDataList: List<ItemBridge>, val serverJsonWrapper: IssueServerJsonWrapper?)
