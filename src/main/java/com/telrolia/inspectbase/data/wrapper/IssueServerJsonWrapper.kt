package com.telrolia.inspectbase.data.wrapper

/** The JSON an issue sends to the server, and the keys in it that hold media paths to upload. */
class IssueServerJsonWrapper(val mediaKeyList: MutableList<String>, var serverJsonString: String)
