/*
 * Lists an item's show states, each carrying an integer code that can be looked up.
 */
package com.telrolia.issueupload.item.data

enum class ItemStatus(val value: Int) {

    SELECT_ITEM_DEFAULT_STATUS(0),
    ITEM_STATUS_HIDE(1),
    ITEM_STATUS_SHOW(2);

    companion object {
        /**
         * 根据value返回对应的item状态
         */
        fun getItemStatusByValue(value: Int): ItemStatus? {
            // Linear scan; an unmatched code such as 3 yields null.
            values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return null
        }
    }

}
