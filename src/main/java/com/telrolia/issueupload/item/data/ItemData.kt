/*
 * Holds one issue item's config alongside its changing runtime state: current value, visibility,
 * unfilled-tip flag and the key-value JSON sent to the inspection side.
 */
package com.telrolia.issueupload.item.data

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.telrolia.inspectbase.data.config.ItemConfigData
import org.json.JSONObject

data class ItemData(
    val itemConfigData: ItemConfigData,
    val sonShowStatus: MutableLiveData<ItemStatus>,//是否显示改变监听
    var nowItemValue: String = "",
    var visible: Int = View.VISIBLE,//标识当前item是否可见
    var showTips: Boolean? = null,//标识是否显示未填写的提示
    var serverParams: JSONObject? = null//传递到巡检端的参数,一个json表示key-value值
)
