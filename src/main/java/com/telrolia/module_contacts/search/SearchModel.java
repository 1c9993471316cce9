/*
 * Builds the department-search URL from the account's API base and sends the search through a
 * ContactsService created by ApiClient. The result comes back as a Single that the caller
 * subscribes to.
 */
package com.telrolia.module_contacts.search;

import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.utils.AccountInfo;
import com.telrolia.module_contacts.service.ContactsService;

import io.reactivex.Single;

public class SearchModel extends BaseModel2 {
    public Single<Contacts> searchDepartments(String searchType, String searchValue, int currentPage) {
        // The account's user id, system id and an account-supplied value are added to every
        // request, along with the caller's type, keyword and page.
        String url = AccountInfo.getApiUrl() + "/ecloud/api/v1/appcontacts/department";
        ContactsService contactsService = ApiClient.getInstance().createService(ContactsService.class);
        return contactsService.searchContacts(url, AccountInfo.getEmptyValue(),
                AccountInfo.getUserId(), searchType, searchValue, AccountInfo.getSysId(), currentPage);
    }
}
