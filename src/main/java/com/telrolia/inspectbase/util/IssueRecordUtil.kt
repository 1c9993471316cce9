/*
 * Reads one display value from a reported issue: it parses the issue's relationData, finds the
 * item whose mark matches, and returns the outSideShowValue of that item's parsed value.
 */
package com.telrolia.inspectbase.util

import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.BaseItemValue
import com.telrolia.inspectbase.data.wrapper.IssueRelationWrapper
import com.telrolia.inspectbase.database.entity.Issue

/**
 * 上报的问题记录
 */
internal object IssueRecordUtil {
    fun getMarkValue(mark: String, issue: Issue): String? {
        val wrapper = GenericInspect.GSONInstance.fromJson(
            issue.relationData,
            IssueRelationWrapper::class.java
        )
        // Returns at the first match, so any later item with the same mark is ignored; no match
        // gives null.
        wrapper.itemDataList.forEach {
            if (it.mark == mark) {
                return GenericInspect.GSONInstance.fromJson(
                    it.nowItemValue,
                    BaseItemValue::class.java
                )?.outSideShowValue
            }
        }
        return null
    }

}
