/*
 * Registered with ARouter at /contacts/contactservice, this provider fetches department contacts
 * for the current account. init stores the context that loadContacts hands to the scheduler
 * transformer, so init should come first. loadContacts sends one request built from AccountInfo;
 * success needs no handling, and errors are printed.
 */
package com.telrolia.module_contacts.providerimpl

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.telrolia.ecloudbase.iprovider.IContactProvider
import com.telrolia.ecloudbase.http.ApiClient
import com.telrolia.ecloudbase.rx.SchedulerUtils
import com.telrolia.module_contacts.utils.AccountInfo
import com.telrolia.module_contacts.service.ContactsService

/**
 * 通讯录服务实现类
 */
@Route(path = "/contacts/contactservice")
class ContactProviderImpl : IContactProvider {

    /**
     * This stays null until init runs, and init may also set it to null. Either way it is passed
     * as-is to SchedulerUtils.transformer.
     */
    private var context: Context? = null

    override fun init(context: Context?) {
        this.context = context
    }

    @SuppressLint("CheckResult")
    override fun loadContacts() {
        // The service receives a complete URL: the account's API root followed by the department
        // path.
        var baseUrl = AccountInfo.getApiUrl() + "/ecloud/api/v1/appcontacts/department"
        // The request is subscribed on the IO scheduler and observed on the main thread.
        // onTerminateDetach drops upstream and downstream references once the stream ends.
        ApiClient.getInstance()
            .createService(ContactsService::class.java)
            .getDepartmentContacts(baseUrl, "", AccountInfo.getUserId(), AccountInfo.getSysId())
            .onTerminateDetach()
            .compose(SchedulerUtils.transformer(context))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({}, { it.printStackTrace() })
    }

}
