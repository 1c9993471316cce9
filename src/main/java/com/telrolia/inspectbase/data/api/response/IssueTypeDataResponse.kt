package com.telrolia.inspectbase.data.api.response

/** The issue types of the server (listSuggestionTypeBySignId). */
class IssueTypeDataResponse(val name: String?, val items: List<Item>?) {
    class Item(val enumValue: String, val enumName: String)
}
