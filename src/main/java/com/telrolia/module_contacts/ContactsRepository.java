/*
 * Builds the department contacts URL from the account's API base address and requests it through
 * the shared API client, passing the account's empty value, user id and system id.
 */
package com.telrolia.module_contacts;

import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.service.ContactsService;
import com.telrolia.module_contacts.utils.AccountInfo;

import io.reactivex.Flowable;

public class ContactsRepository extends BaseModel2 {

	public Flowable<Contacts> getContacts() {
		String url = AccountInfo.getApiUrl() + "/ecloud/api/v1/appcontacts/department";
		return ApiClient.getInstance().createService(ContactsService.class).getDepartmentContacts(url, AccountInfo.getEmptyValue(),
			AccountInfo.getUserId(), AccountInfo.getSysId());
	}
}
