/*
 * Builds and sends the two network requests used when publishing a notice: a multipart upload of
 * attachment files and a JSON post of the notice itself. Both go to paths under the selected
 * organisation's API base URL through a NoticeApi service from the shared ApiClient, and both
 * return Flowables for the caller to subscribe to. The upload result feeds postNotice, which turns
 * its attachment ids into the notice's attachment list. The receiver selection JSON is reduced to
 * plain id arrays before posting.
 */
package com.telrolia.module_notification.send;

import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.module_notification.api.bean.FileUpload;
import com.telrolia.module_notification.api.bean.NoticeSend;
import com.telrolia.module_notification.helper.NoticeConverter;
import com.telrolia.module_notification.model.NoticeModel;
import com.telrolia.module_notification.net.NoticeApi;
import com.telrolia.net.download.ProgressListener;
import com.telrolia.net.upload.UploadRequestBody;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeSendRepository extends NoticeModel {

    public Flowable<FileUpload> uploadFiles(List<File> files, ProgressListener listener) {

        MultipartBody.Builder builder = new MultipartBody.Builder();

        for (File file : files) {
            // Paths that no longer exist on disk are skipped, so the request may carry fewer parts
            // than the list has files.
            if (!file.exists()) {
                continue;
            }
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Each part uses the file name both as the form field name and as the uploaded file
            // name.
            builder.addFormDataPart(file.getName(), file.getName(), body);
        }

        builder.setType(MultipartBody.FORM);
        // Wrapping the built body hands the listener to the upload request body, so the caller can
        // be told of progress while the bytes are written.
        UploadRequestBody body = new UploadRequestBody(builder.build(), listener);
        String  url        =
                NoticeConverter.getSelectedOrgApiUrl() + "/ebu/api/v1/file/upload";
        return ApiClient.getInstance().createService(NoticeApi.class).uploadFile(url,
                body);
    }

    public Flowable<NoticeSend> postNotice(String title, String content,
            FileUpload fileUpload, JSONObject receivers, boolean needReceipt, boolean needSms) {

        JSONObject root = new JSONObject();
        try {
            root.put("sysId", NoticeConverter.getSysId());
            root.put("appId", AppConfig.appId);
            root.put("senderId",
                    NoticeConverter.getUserId());

            root.put("title", title);
            root.put("content", content);
            root.put("needReceipt", needReceipt);
            // The SMS flag is sent under the key needMsg.
            root.put("needMsg", needSms);

            root.put("receivers", buildReceivers(receivers));
            root.put("attas", buildAttachmentIds(fileUpload));

        } catch (Exception e) {
            // A failure while filling the JSON is only printed, and the request is still sent with
            // whatever fields were put before it.
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; " +
                "charset=utf-8"), root.toString());
        String  url        =
                NoticeConverter.getSelectedOrgApiUrl() + "/ecloud/api/v1/notice";
        // The system id is passed again as a separate argument to sendNotice, besides being in the
        // body.
        return ApiClient.getInstance().createService(NoticeApi.class).sendNotice
                (url, body, NoticeConverter.getSysId());
    }

    private JSONObject buildReceivers(JSONObject selectedJson) {
        JSONObject result = new JSONObject();

        try {
            JSONArray departmentIds = new JSONArray();
            // Only the depId of each department and the userId of each user are kept, and a
            // missing list gives an empty array; for example, two departments and one user become
            // a departments array with two ids and a users array with one id.
            JSONArray departmentList = selectedJson.optJSONArray("departmentList");
            int length = departmentList == null ? 0 : departmentList.length();
            for (int i = 0; i < length; i++) {
                JSONObject depObject = departmentList.optJSONObject(i);
                departmentIds.put(depObject.optString("depId"));
            }
            result.put("departments", departmentIds);

            JSONArray userIds = new JSONArray();
            JSONArray userList = selectedJson.optJSONArray("userList");
            int personLength = userList == null ? 0 : userList.length();
            for (int i = 0; i < personLength; i++) {
                JSONObject userObject = userList.optJSONObject(i);
                userIds.put(userObject.optString("userId"));
            }
            result.put("users", userIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private JSONArray buildAttachmentIds(FileUpload fileUpload) {
        JSONArray jsonArray = new JSONArray();

        // No upload, no data or an empty data list, as when the presenter sends without images,
        // all give an empty attas array.
        if (fileUpload == null || fileUpload.getData() == null || fileUpload.getData().size() ==
                0) {
            return jsonArray;
        }

        for (FileUpload.DataBean dataBean : fileUpload.getData()) {
            jsonArray.put(dataBean.getAttaId());
        }

        return jsonArray;
    }

}
