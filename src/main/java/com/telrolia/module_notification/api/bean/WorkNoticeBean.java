/*
 * Response for the work-notice list. Each DataBean is one notice tied to a sysId, with its type id
 * and name, icon, name, title, content, a link in noticeUrl and extra key/value lines. Nothing
 * here converts or sorts the items.
 */
package com.telrolia.module_notification.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 工作通知列表bean
 */
public class WorkNoticeBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The fields are private and have no setters or constructor, so their values can only come
     * from reflection-based deserialisation.
     */
    public static class DataBean {
        private String sysId;
        private String noticeId;
        private String workNoticeTypeId;
        private String workNoticeTypeName;
        private String iconUrl;
        private String name;
        private String noticeUrl;
        private String title;
        private String noticeContent;
        private List<ExtraContentBean> extraContent;
        /**
         * createdTime is a String here, while the WorkNotice entity that NoticeComparator sorts
         * holds its createdTime as a number.
         */
        private String createdTime;

        public String getSysId() {
            return sysId;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public String getWorkNoticeTypeId() {
            return workNoticeTypeId;
        }

        public String getWorkNoticeTypeName() {
            return workNoticeTypeName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getName() {
            return name;
        }

        public String getNoticeUrl() {
            return noticeUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public List<ExtraContentBean> getExtraContent() {
            return extraContent;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        /**
         * One line of extra text: key and value (WorkNoticeAdapter)
         */
        public static class ExtraContentBean {
            private String key;
            private String value;
        }
    }
}
