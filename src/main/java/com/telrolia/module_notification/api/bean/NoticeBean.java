/*
 * Holds the response of a notice-list request: it extends BaseHttpBean and adds data, a list of
 * DataBean rows. Each row carries the notice id, sender details, creation time as a string, type,
 * title, content, three flags, a receipt count, and nested lists of tags and attachments. The
 * classes only store values: getters and setters read and write the fields directly, and fields
 * that are never set stay null, false or 0.
 */
package com.telrolia.module_notification.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 消息列表bean
 */
public class NoticeBean extends BaseHttpBean {

    /**
     * Stays null until set, so readers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One notice in the list, with no checks on any value it holds.
     */
    public static class DataBean {

        private String noticeId;
        private String senderId;
        private String senderName;
        private String senderSex;
        private String senderDepPath;
        /**
         * Kept as the raw string; nothing here parses or validates it.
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

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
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
