/*
 * Contract between the issue upload page and its model. The model supplies the raw config string
 * and the IssuePageConfig for the page, and merges earlier ItemBridge values into the form's
 * ItemData list. It also reads state, ItemBridge values and particular item widgets back out of
 * the form's RecyclerView and item list.
 */
package com.telrolia.issueupload.contract

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.inspectbase.base.BaseModel
import com.telrolia.inspectbase.base.BaseView
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.wrapper.ItemBridge
import com.telrolia.inspectbase.database.entity.Issue
import com.telrolia.issueupload.item.data.IssuePageConfig
import com.telrolia.issueupload.item.data.ItemData
import com.telrolia.issueupload.item.widget.MediaIssueItem
import com.telrolia.issueupload.item.widget.ShowInfoIssueItem
import com.telrolia.issueupload.item.widget.TabButtonIssueItem

/**
 * 问题上报
 */
interface IssueUploadContract {

    interface IIssueUploadView : BaseView {
        fun getConfigDataSuccess(issuePageConfig: IssuePageConfig)
        fun getConfigDataFailed()
    }

    interface IIssueUploadModel : BaseModel {
        /**
         * Every parameter except useLocal is nullable here, while AbsDealBySelfModel takes the
         * type and code as non-null.
         */
        suspend fun getConfigByConfigCode(inspectTypeCode: String?, configCode: IssueReportCode?, useLocal: Boolean): String
        suspend fun getConfigData(
            localInspectId: String?, bindIssue: Issue?, inspectTypeCode: String?, configCode: IssueReportCode?
        ): IssuePageConfig
        /**
         * lastItemDataList may be null. The ItemData list passed in is mutable, and a
         * MutableList<ItemData> is returned.
         */
        fun dealLastItemData(lastItemDataList: List<ItemBridge>?, itemAdapterDataWrapperList: MutableList<ItemData>): MutableList<ItemData>
        fun findEditTextView(view: View): List<EditText>
        /**
         * Returns Boolean?, so there are three outcomes and callers must handle null on its own.
         */
        fun getIssueState(recyclerView: RecyclerView, itemAdapterDataWrapperList: List<ItemData>): Boolean?
        fun getItemBridge(itemAdapterDataWrapperList: List<ItemData>): List<ItemBridge>
        /**
         * These three widget lookups return nullable types, so callers must cope with a form that
         * lacks that item.
         */
        fun getLocationAddressItem(recyclerView: RecyclerView): ShowInfoIssueItem?
        fun getMediaChild(recyclerView: RecyclerView): MediaIssueItem?
        fun getTabSelectChildItem(recyclerView: RecyclerView): TabButtonIssueItem?
        fun setLastItemDataToConfig(lastItemData: ItemBridge, itemData: ItemData): ItemData
    }
}
