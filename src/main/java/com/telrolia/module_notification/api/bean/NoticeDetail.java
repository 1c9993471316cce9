/*
 * Holds the response for a single notice: it extends BaseHttpBean and adds data, one DataBean
 * instead of a list. The DataBean has the same sender, time, type, title, content, flag, count,
 * tag and attachment fields as a list row, but sysId and appId take the place of noticeId. Its
 * nested classes are declared separately from those in the list bean, so the two sets are distinct
 * Java types even though their fields match.
 */
package com.telrolia.module_notification.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 消息详情bean
 */
public class NoticeDetail extends BaseHttpBean {

    /**
     * Stays null until set, so callers must check it before reading fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The detail record, with no checks on any value it holds.
     */
    public static class DataBean {

        /**
         * sysId and appId take the place of the list row's noticeId; both are plain strings, null
         * until set.
         */
        private String sysId;
        private String appId;
        private String senderId;
        private String senderName;
        private String senderSex;
        private String senderDepPath;
        /**
         * Kept as the raw string; nothing here parses it.
         */
        private String createdTime;
        private String noticeType;
        private String title;
        private String content;
        /**
         * The three flags default to false until set.
         */
        private boolean needReceipt;
        private boolean needSms;
        private boolean isConfirm;
        /**
         * Defaults to 0 until set.
         */
        private int receiptTotal;
        /**
         * Both lists stay null, not empty, until set.
         */
        private List<TagsBean> tags;
        private List<AttasBean> attas;

        public String getSysId() {
            return sysId;
        }

        public void setSysId(String sysId) {
            this.sysId = sysId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getSenderId() {
            return senderId;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getSenderSex() {
            return senderSex;
        }

        public void setSenderSex(String senderSex) {
            this.senderSex = senderSex;
        }

        public String getSenderDepPath() {
            return senderDepPath;
        }

        public void setSenderDepPath(String senderDepPath) {
            this.senderDepPath = senderDepPath;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(String noticeType) {
            this.noticeType = noticeType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isNeedReceipt() {
            return needReceipt;
        }

        public void setNeedReceipt(boolean needReceipt) {
            this.needReceipt = needReceipt;
        }

        public boolean isNeedSms() {
            return needSms;
        }

        public void setNeedSms(boolean needSms) {
            this.needSms = needSms;
        }

        /**
         * Named isIsConfirm/setIsConfirm, so JavaBeans-style introspection sees a property called
         * isConfirm.
         */
        public boolean isIsConfirm() {
            return isConfirm;
        }

        public void setIsConfirm(boolean isConfirm) {
            this.isConfirm = isConfirm;
        }

        public int getReceiptTotal() {
            return receiptTotal;
        }

        public void setReceiptTotal(int receiptTotal) {
            this.receiptTotal = receiptTotal;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        public List<AttasBean> getAttas() {
            return attas;
        }

        public void setAttas(List<AttasBean> attas) {
            this.attas = attas;
        }

        /**
         * A tag as a numeric id plus display name.
         */
        public static class TagsBean {

            private int tagId;
            private String tagName;

            public int getTagId() {
                return tagId;
            }

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }
        }

        /**
         * An attachment as an id plus a url string, stored unchecked.
         */
        public static class AttasBean {

            private String attaId;
            private String url;

            public String getAttaId() {
                return attaId;
            }

            public void setAttaId(String attaId) {
                this.attaId = attaId;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
