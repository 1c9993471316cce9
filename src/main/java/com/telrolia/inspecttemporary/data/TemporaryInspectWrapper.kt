package com.telrolia.inspecttemporary.data

import com.telrolia.inspectbase.database.entity.Inspect

/**
 * 暂存列表的一条巡查
 */
data class TemporaryInspectWrapper(val inspect: Inspect)
