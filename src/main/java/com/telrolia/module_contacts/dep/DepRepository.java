/*
 * Builds the department-contacts endpoint from the account's API root and returns the service call
 * for a given department, passing the current user id and system id along.
 */
package com.telrolia.module_contacts.dep;

import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.module_contacts.utils.AccountInfo;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.service.ContactsService;

import io.reactivex.Flowable;

/**
 * 组织架构相关的数据仓库
 */
public class DepRepository extends BaseModel2 {

    /**
     * 获取部门下的成员与子部门
     */
    public Flowable<Contacts> fetchDepartments(String depId) {
        String url = AccountInfo.getApiUrl() + "/ecloud/api/v1/appcontacts/department";

        // No schedulers are applied here; DepPresenter chooses where the request runs and where
        // results are observed.
        return ApiClient.getInstance().createService(ContactsService.class).getDepartmentContacts
                (url, depId, AccountInfo.getUserId(), AccountInfo.getSysId());
    }
}
