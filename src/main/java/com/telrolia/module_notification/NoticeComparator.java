package com.telrolia.module_notification;

import com.telrolia.module_database.db.entity.Notice;
import com.telrolia.module_database.db.entity.WorkNotice;

import java.util.Comparator;

/**
 * Orders the inbox's mixed list of notices and work notices by creation time, newest first.
 */
public class NoticeComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        return Long.compare(createdTime(o2), createdTime(o1));
    }

    private static long createdTime(Object item) {
        if (item instanceof Notice) {
            return ((Notice) item).createdTime;
        }
        if (item instanceof WorkNotice) {
            return ((WorkNotice) item).createdTime;
        }
        return 0L;
    }
}
