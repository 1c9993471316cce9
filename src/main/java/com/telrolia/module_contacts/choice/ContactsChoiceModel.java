/*
 * Supplies the data for the contacts picker. fetchDepartments requests one department's contacts
 * from the account's API base through ContactsService. The two getters read the signed-in user's
 * selected organisation, a JSON string from the account provider found through ARouter, and pull
 * depId or userId from it.
 */
package com.telrolia.module_contacts.choice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.service.ContactsService;
import com.telrolia.module_contacts.utils.AccountInfo;

import io.reactivex.Flowable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsChoiceModel extends BaseModel2 {

    /**
     * 获取部门通讯录
     */
    public Flowable<Contacts> fetchDepartments(String depName) {
        // depName is passed on as the request's department argument; the presenter hands it a
        // department id.
        String url = AccountInfo.getApiUrl() + "/ecloud/api/v1/appcontacts/department";
        ContactsService contactsService = ApiClient.getInstance().createService(ContactsService.class);
        return contactsService.getDepartmentContacts(url, depName, AccountInfo.getUserId(), AccountInfo.getSysId());
    }

    /**
     * 从登录内获取当前用户组织机构id
     */
    public String getSelectedDepId() {
        IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance()
                .build("/login/accountservice")
                .navigation();

        try {
            JSONObject obj = new JSONObject(accountProvider.getSelectedOrg());
            // optString yields an empty string when the key is missing, and a parse failure also
            // ends in an empty string.
            return obj.optString("depId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从登录信息中获取当前用户id
     */
    public String getSelectedUserId() {
        IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance()
                .build("/login/accountservice")
                .navigation();

        try {
            JSONObject obj = new JSONObject(accountProvider.getSelectedOrg());
            return obj.optString("userId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
