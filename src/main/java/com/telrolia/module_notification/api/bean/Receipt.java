/*
 * Response for notice receipts: one entry per noticeId, where confirmCount gives the number of
 * confirmations for that notice.
 */
package com.telrolia.module_notification.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 通知回执（确认数）
 */
public class Receipt extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String noticeId;
        private int confirmCount;

        public String getNoticeId() {
            return noticeId;
        }

        public int getConfirmCount() {
            return confirmCount;
        }
    }
}
