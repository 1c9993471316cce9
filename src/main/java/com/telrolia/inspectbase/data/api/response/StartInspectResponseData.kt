package com.telrolia.inspectbase.data.api.response

/** The server's answer to a started inspection: the inspection's id at the server. */
class StartInspectResponseData(val inspectId: String?)
