package com.telrolia.module_notification.helper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_database.db.entity.Notice;
import com.telrolia.module_database.db.entity.WorkNotice;
import com.telrolia.module_notification.api.bean.NoticeBean;
import com.telrolia.module_notification.api.bean.NoticeDetail;
import com.telrolia.module_notification.api.bean.WorkNoticeBean;
import com.telrolia.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server beans into database entities and reads the current account from the selected org
 * held by the account service.
 */
public class NoticeConverter extends AppHelper {

    /**
     * userId and sysId on each row come from the selected org, not from the server item, so rows
     * belong to the account active at conversion time. An empty data list yields an empty list.
     */
    public static List<Notice> convertNotices(NoticeBean noticeBean) {
        final List<Notice> noticeBeanList = new ArrayList<>();
        final List<NoticeBean.DataBean> dataBeanList = noticeBean.getData();
        for (NoticeBean.DataBean dataBean : dataBeanList) {
            Notice noticeEntity = new Notice();
            noticeEntity.noticeId = dataBean.getNoticeId();
            noticeEntity.userId = getUserId();
            noticeEntity.sysId = getSysId();
            noticeEntity.remark = getEmptyString();
            noticeEntity.senderId = dataBean.getSenderId();
            noticeEntity.senderName = dataBean.getSenderName();
            noticeEntity.senderSex = dataBean.getSenderSex();
            noticeEntity.senderDepPath = dataBean.getSenderDepPath();
            noticeEntity.noticeType = dataBean.getNoticeType();
            noticeEntity.title = dataBean.getTitle();
            noticeEntity.content = dataBean.getContent();
            noticeEntity.receiptTotal = dataBean.getReceiptTotal();
            noticeEntity.needReceipt = dataBean.isNeedReceipt();
            noticeEntity.isConfirm = dataBean.isIsConfirm();
            noticeEntity.needSms = dataBean.isNeedSms();
            // Stored as epoch milliseconds taken from the Date that DateUtils returns.
            noticeEntity.createdTime = DateUtils.parseDate(dataBean.getCreatedTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS", new Date()).getTime();
            noticeEntity.tags = noticeTagsToJson(dataBean.getTags());
            noticeEntity.attas = noticeAttasToJson(dataBean.getAttas());
            // getUserId never returns null, so equals cannot throw; an empty userId matches an
            // empty senderId.
            noticeEntity.isSender = noticeEntity.userId.equals(noticeEntity.senderId);
            noticeBeanList.add(noticeEntity);
        }
        return noticeBeanList;
    }

    /**
     * Unlike convertNotices, sysId comes from each server item; only userId comes from the
     * selected org.
     */
    public static List<WorkNotice> convertWorkNotices(WorkNoticeBean noticeBean) {
        final List<WorkNotice> noticeBeanList = new ArrayList<>();
        final List<WorkNoticeBean.DataBean> dataBeanList = noticeBean.getData();
        for (WorkNoticeBean.DataBean dataBean : dataBeanList) {
            WorkNotice noticeEntity = new WorkNotice();
            noticeEntity.sysId = dataBean.getSysId();
            noticeEntity.userId = getUserId();
            noticeEntity.workNoticeId = dataBean.getNoticeId();
            noticeEntity.workNoticeTypeId = dataBean.getWorkNoticeTypeId();
            noticeEntity.workNoticeTypeName = dataBean.getWorkNoticeTypeName();
            noticeEntity.workNoticeTypeIcon = dataBean.getIconUrl();
            noticeEntity.senderName = dataBean.getName();
            noticeEntity.noticeUrl = dataBean.getNoticeUrl();
            noticeEntity.title = dataBean.getTitle();
            noticeEntity.content = dataBean.getNoticeContent();
            // An empty string when there is no extra content, not "[]".
            noticeEntity.extraContent = extraContentToJson(dataBean.getExtraContent());
            // Every freshly converted work notice starts unread.
            noticeEntity.isRead = false;
            noticeEntity.createdTime = DateUtils.parseDate(dataBean.getCreatedTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS", new Date()).getTime();
            noticeBeanList.add(noticeEntity);
        }
        return noticeBeanList;
    }

    /**
     * Looks up the account service on every call.
     */
    public static String getLoginPhone() {
        IAccountProvider provider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        return provider.getLoginPhone();
    }

    /**
     * remark is always stored as this empty string.
     */
    @SuppressWarnings("SameReturnValue")
    public static String getEmptyString() {
        return "";
    }

    /**
     * A null list gives "[]". If a put fails partway through, the entries added so far are kept.
     */
    private static String noticeAttasToJson(List<NoticeBean.DataBean.AttasBean> attasBeans) {
        JSONArray jsonArray = new JSONArray();
        try {
            if (attasBeans == null) {
                return jsonArray.toString();
            }
            for (NoticeBean.DataBean.AttasBean attasBean : attasBeans) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("attaId", attasBean.getAttaId());
                jsonObject.put("url", attasBean.getUrl());
                jsonArray.put(jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * A null list throws inside the try and is caught, so the result is "[]", the same as for an
     * empty list.
     */
    public static String detailAttasToJson(List<NoticeDetail.DataBean.AttasBean> attasBeans) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (NoticeDetail.DataBean.AttasBean attasBean : attasBeans) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("attaId", attasBean.getAttaId());
                jsonObject.put("url", attasBean.getUrl());
                jsonArray.put(jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * A null list gives "[]". Only JSONException is caught here, unlike the attas helpers.
     */
    public static String detailTagsToJson(List<NoticeDetail.DataBean.TagsBean> tagsBeans) {
        JSONArray jsonArray = new JSONArray();
        if (tagsBeans == null) {
            return jsonArray.toString();
        }
        try {
            for (NoticeDetail.DataBean.TagsBean tagsBean : tagsBeans) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tagId", tagsBean.getTagId());
                jsonObject.put("tagName", tagsBean.getTagName());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    private static String noticeTagsToJson(List<NoticeBean.DataBean.TagsBean> tagsBeans) {
        JSONArray jsonArray = new JSONArray();
        if (tagsBeans == null) {
            return jsonArray.toString();
        }
        try {
            for (NoticeBean.DataBean.TagsBean tagsBean : tagsBeans) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tagId", tagsBean.getTagId());
                jsonObject.put("tagName", tagsBean.getTagName());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * A missing apiUrl key or unparsable org JSON yields an empty string.
     */
    public static String getSelectedOrgApiUrl() {
        IAccountProvider provider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        String apiUrl = "";
        try {
            apiUrl = new JSONObject(provider.getSelectedOrg()).optString("apiUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiUrl;
    }

    /**
     * Falls back to "" on a missing key or bad org JSON, like getSelectedOrgApiUrl.
     */
    public static String getSysId() {
        IAccountProvider provider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        String sysId = "";
        try {
            sysId = new JSONObject(provider.getSelectedOrg()).optString("sysId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sysId;
    }

    /**
     * Falls back to "" on a missing key or bad org JSON, so callers never get null.
     */
    public static String getUserId() {
        IAccountProvider provider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        String userId = "";
        try {
            userId = new JSONObject(provider.getSelectedOrg()).optString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * noticeId is taken from the argument; the detail payload's id is not read. The field mapping
     * matches convertNotices, but tags and attas go through the detail helpers.
     */
    public static Notice buildNoticeDetailEntity(String noticeId, NoticeDetail noticeDetail) {
        Notice noticeEntity = new Notice();
        noticeEntity.noticeId = noticeId;
        noticeEntity.userId = getUserId();
        noticeEntity.sysId = getSysId();
        noticeEntity.remark = getEmptyString();
        noticeEntity.senderId = noticeDetail.getData().getSenderId();
        noticeEntity.senderName = noticeDetail.getData().getSenderName();
        noticeEntity.senderSex = noticeDetail.getData().getSenderSex();
        noticeEntity.senderDepPath = noticeDetail.getData().getSenderDepPath();
        noticeEntity.noticeType = noticeDetail.getData().getNoticeType();
        noticeEntity.title = noticeDetail.getData().getTitle();
        noticeEntity.content = noticeDetail.getData().getContent();
        noticeEntity.receiptTotal = noticeDetail.getData().getReceiptTotal();
        noticeEntity.needReceipt = noticeDetail.getData().isNeedReceipt();
        noticeEntity.isConfirm = noticeDetail.getData().isIsConfirm();
        noticeEntity.needSms = noticeDetail.getData().isNeedSms();
        noticeEntity.createdTime = DateUtils.parseDate(noticeDetail.getData().getCreatedTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS", new Date()).getTime();
        noticeEntity.isSender = noticeEntity.userId.equals(noticeEntity.senderId);
        noticeEntity.tags = detailTagsToJson(noticeDetail.getData().getTags());
        noticeEntity.attas = detailAttasToJson(noticeDetail.getData().getAttas());
        return noticeEntity;
    }

    /**
     * A null or empty list gives "" rather than "[]"; otherwise Gson writes the whole list as a
     * JSON array.
     */
    private static String extraContentToJson(List<WorkNoticeBean.DataBean.ExtraContentBean> extraContentBean) {
        if (extraContentBean == null || extraContentBean.size() == 0) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(extraContentBean);
    }
}
