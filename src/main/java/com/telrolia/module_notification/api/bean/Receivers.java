/*
 * Response for one page of a notice's receivers, confirmed or not. DataBean holds count and that
 * page's receivers, each with id, name, sex and department path.
 */
package com.telrolia.module_notification.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 通知接收人（已确认/未确认），分页
 */
public class Receivers extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * count comes from the server separately from the list, so with paging it need not equal
         * receivers.size().
         */
        private int count;
        private List<ReceiversBean> receivers;

        public int getCount() {
            return count;
        }

        public List<ReceiversBean> getReceivers() {
            return receivers;
        }

        public static class ReceiversBean {
            private String userId;
            private String userName;
            private String sex;
            private String userDepPath;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getSex() {
                return sex;
            }

            public String getUserDepPath() {
                return userDepPath;
            }
        }
    }
}
