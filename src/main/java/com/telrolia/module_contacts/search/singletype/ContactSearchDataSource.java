package com.telrolia.module_contacts.search.singletype;

import a.j.o0;
import a.j.p0;

import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.utils.AccountInfo;
import com.telrolia.module_contacts.search.SearchDisposables;
import com.telrolia.module_contacts.service.ContactsService;

import d.a.b0;
import d.a.g0.f_2;
import d.a.x;

import java.util.Map;

/**
 * 按关键字分页搜索通讯录人员
 */
public class ContactSearchDataSource extends a.j.e1.c_2<Integer, Map<String, Object>> {

    private final String keyword;
    private final String type;
    private final SearchDisposables userConverter = new SearchDisposables();

    /**
     * type is sent to the search API unchanged.
     */
    public ContactSearchDataSource(String keyword, String type) {
        this.keyword = keyword;
        this.type = type;
    }

    @Override
    public x<o0.b_2<Integer, Map<String, Object>>> h(o0.a_2<Integer> params) {
        // A null key means the first load, which is treated as page 1.
        final Integer page = params.a() == null ? 1 : params.a();
        String apiUrl = AccountInfo.getApiUrl() + "/ecloud/api/v1/appcontacts/department";
        try {
            return ApiClient.getInstance().createService(ContactsService.class)
                    .searchContacts(apiUrl, AccountInfo.getEmptyValue(),
                            AccountInfo.getUserId(), type, keyword,
                            AccountInfo.getSysId(), page).p(d.a.k0.a_2.b())
                    .k(new f_2<Throwable, b0<? extends Contacts>>() {
                        @Override
                        public b0<? extends Contacts> apply(Throwable throwable) throws Exception {
                            // Any request error becomes an empty Contacts. Its null data then
                            // leads to the generic failure result below, not an error in the
                            // stream.
                            return x.h(new Contacts());
                        }
                    }).j(d.a.d0.b.a_2.a())
                    .i(new f_2<Contacts, o0.b_2<Integer, Map<String, Object>>>() {
                        @Override
                        public o0.b_2<Integer, Map<String, Object>> apply(Contacts contacts)
                                throws Exception {
                            // Page 1 has no previous key, while page 3 gives 2.
                            Integer prevKey = page <= 1 ? null : page - 1;
                            Integer nextKey;
                            // There is no next page when paging is missing, when pageIndex equals
                            // totalPage, or when totalPage is 0. Otherwise page 2 of 5 gives 3.
                            if (contacts.getPaging() == null ||
                                    contacts.getPaging().getPageIndex() ==
                                            contacts.getPaging().getTotalPage() ||
                                    contacts.getPaging().getTotalPage() == 0) {
                                nextKey = null;
                            } else {
                                nextKey = page + 1;
                            }
                            // Data with no users fails with SearchEmptyException, and null data
                            // fails with a plain Throwable. Only a non-empty user list becomes a
                            // page.
                            if (contacts.getData() != null) {
                                if (contacts.getData().getUsers() == null ||
                                        contacts.getData().getUsers().isEmpty()) {
                                    return new o0.b_2.a_2<>(new SearchEmptyException("搜索结果为空！"));
                                } else {
                                    return new o0.b_2.b_3<>(userConverter.convertUsers(
                                            contacts.getData().getUsers()), prevKey, nextKey);
                                }
                            }
                            return new o0.b_2.a_2<>(new Throwable("通讯录搜索接口请求失败！"));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown while building the request come back as a failure result instead
            // of propagating.
            return x.h(new o0.b_2.a_2<>(new Throwable("通讯录搜索出现错误！")));
        }
    }

    @Override
    public Integer c(p0<Integer, Map<String, Object>> state) {
        return null;
    }

    /**
     * A separate type, so an empty result can be told apart from a request failure.
     */
    static class SearchEmptyException extends Throwable {

        public SearchEmptyException(String msg) {
            super(msg);
        }
    }
}
