/*
 * View and model interfaces for three issue record screens: the record page, the issue record list
 * and the DealBySelf record list. Both list models turn local data plus a list of form item marks
 * into IssueRecordDataWrapper rows, which their views receive through a success callback.
 */
package com.telrolia.issueupload.contract

import com.telrolia.inspectbase.base.BaseModel
import com.telrolia.inspectbase.base.BaseView
import com.telrolia.inspectbase.data.wrapper.IssueRecordDataWrapper
import com.telrolia.inspectbase.database.entity.Inspect

/**
 * 问题记录页面，列表在 IssueRecordFragment 中
 */
interface IssueRecordContract {
    /**
     * Only BaseView; the record page declares no callbacks of its own.
     */
    interface IIssueRecordView : BaseView
}

/**
 * 问题记录列表
 */
interface IssueRecordFragmentContract {
    interface IIssueRecordFragmentView : BaseView {
        fun getIssueRecordSuccess(issueReportFragmentAdapterDataWrapperList: List<IssueRecordDataWrapper>)
        /**
         * A single callback covers both failure and an empty result, so the view cannot tell the
         * two apart.
         */
        fun getIssueRecordFailedOrEmpty()
    }

    interface IIssueRecordFragmentModel : BaseModel {
        suspend fun getIssueRecord(inspect: Inspect, markList: List<String>): List<IssueRecordDataWrapper>
    }
}

/**
 * 自行处理记录
 */
interface DealBySelfRecordContract {
    interface IDealBySelfRecordView : BaseView {
        /**
         * No failure callback, unlike the issue record list; an empty result can only arrive
         * through this method.
         */
        fun getDealBySelfIssueListSuccess(dealBySelfIssueList: List<IssueRecordDataWrapper>)
    }

    interface IDealBySelfRecordModel : BaseModel {
        /**
         * Takes the local inspection id rather than an Inspect object.
         */
        suspend fun getDealBySelfIssueList(localInspectId: String, markList: List<String>): List<IssueRecordDataWrapper>
    }
}
