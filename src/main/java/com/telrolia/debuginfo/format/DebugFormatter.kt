/*
 * Turns request timestamps, durations in milliseconds and sizes in bytes into short text for the
 * debug statistics list.
 */
package com.telrolia.debuginfo.format

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 对放到debug统计列表的数据做格式化
 *
 * @ClassName: DebugFormatter
 */

object DebugFormatter {

    fun formatDate(requestDate: Long): String = simpleDateFormat.format(requestDate)


    /**
     * 统计列表的耗时字段
     */
    fun formatDuration(duration: Long): String {
        var durationStr = "${duration}ms"
        // For example, 1500 gives "1.5s", while values below 1000, including zero and negatives,
        // keep the ms form.
        if (duration in 1000..59999) {
            durationStr = "${duration / 1000.0}s"
        } else if (duration >= 60000) {
            // Gives whole minutes and leftover seconds and drops the milliseconds, so 125000 gives
            // "2min5s".
            durationStr = "${duration / 1000 / 60}min${duration / 1000 % 60}s"
        }
        return durationStr
    }


    /**
     * 统计列表的大小字段
     */
    fun formatSize(size: Long): String {
        var sizeStr = "${size}b"
        if (size in 1024..1048575) {
            // For example, 2048 gives "2.0kb".
            sizeStr = "${size / 1024.0}kb"
        } else if (size >= 1048576) {
            sizeStr = "${size / 1024.0 / 1024.0}mb"
        }
        return sizeStr
    }

    private val simpleDateFormat = SimpleDateFormat("MM-dd HH:mm:ss:SSS", Locale.CHINA)
}
