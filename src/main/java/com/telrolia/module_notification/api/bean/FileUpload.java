/*
 * Response for an attachment upload: a list of entries, each holding the attaId the server gives
 * an uploaded attachment.
 */
package com.telrolia.module_notification.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 附件上传结果
 */
public class FileUpload extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String attaId;

        public String getAttaId() {
            return attaId;
        }
    }
}
