package com.telrolia.inspectbase.data.api.response

/** The server's answer to a stopped inspection: its id and whether it is closed. */
class StopInspectResponseData(val inspectId: String?, val finished: Boolean)
