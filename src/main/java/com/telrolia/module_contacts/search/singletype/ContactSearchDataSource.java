/*
 * Loads contact-search pages for the paging library, keyed by page number starting at 1. Each load
 * calls ContactsService.searchContacts with account values from AccountInfo plus the keyword and
 * type. A request failure is swapped for an empty Contacts, so every outcome passes through one
 * mapping step. That step returns either a Page of rows from SearchRowConverter or an Error
 * result.
 */
package com.telrolia.module_contacts.search.singletype;

import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.paging.rxjava2.RxPagingSource;

import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.utils.AccountInfo;
import com.telrolia.module_contacts.search.SearchRowConverter;
import com.telrolia.module_contacts.service.ContactsService;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 按关键字分页搜索通讯录人员或部门
 */
public class ContactSearchDataSource extends RxPagingSource<Integer, Map<String, Object>> {

    /**
     * The keyword and type are sent to the service unchanged. The activity passes the trimmed
     * input and "all".
     */
    private final String keyword;
    private final String type;
    /**
     * 0 lists the users of each result page, 1 its departments.
     */
    private final int listType;
    /**
     * A single converter turns either users or departments into the row maps that
     * ContactSearchAdapter renders.
     */
    private final SearchRowConverter userConverter = new SearchRowConverter();

    public ContactSearchDataSource(String keyword, String type, int listType) {
        this.keyword = keyword;
        this.type = type;
        this.listType = listType;
    }

    @Override
    public Single<PagingSource.LoadResult<Integer, Map<String, Object>>> loadSingle(PagingSource.LoadParams<Integer> params) {
        // The initial load has no key and starts at page 1. Because getRefreshKey returns null, a
        // refresh also restarts at page 1.
        final Integer page = params.getKey() == null ? 1 : params.getKey();
        String apiUrl = AccountInfo.getApiUrl() + "/ecloud/api/v1/appcontacts/department";
        try {
            // The catch below covers exceptions thrown while building the Single. Failures during
            // the request itself are handled by onErrorResumeNext.
            return ApiClient.getInstance().createService(ContactsService.class)
                    .searchContacts(apiUrl, AccountInfo.getEmptyValue(),
                            AccountInfo.getUserId(), type, keyword,
                            AccountInfo.getSysId(), page).subscribeOn(Schedulers.io())
                    .onErrorResumeNext(new Function<Throwable, SingleSource<? extends Contacts>>() {
                        @Override
                        public SingleSource<? extends Contacts> apply(Throwable throwable) throws Exception {
                            // A failed request is reported through the same checks as a real
                            // response, not as a stream error.
                            return Single.just(new Contacts());
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<Contacts, PagingSource.LoadResult<Integer, Map<String, Object>>>() {
                        @Override
                        public PagingSource.LoadResult<Integer, Map<String, Object>> apply(Contacts contacts)
                                throws Exception {
                            // For example, requesting page 2 when the server reports pageIndex 2
                            // of totalPage 5 gives prevKey 1 and nextKey 3.
                            Integer prevKey = page <= 1 ? null : page - 1;
                            Integer nextKey;
                            // Paging ends when paging info is missing, when the server's pageIndex
                            // equals totalPage, or when totalPage is 0. The server's index is
                            // compared here, not the requested page.
                            if (contacts.getPaging() == null ||
                                    contacts.getPaging().getPageIndex() ==
                                            contacts.getPaging().getTotalPage() ||
                                    contacts.getPaging().getTotalPage() == 0) {
                                nextKey = null;
                            } else {
                                nextKey = page + 1;
                            }
                            // Data with no users (departments, for listType 1) fails with
                            // SearchEmptyException, and null data fails with a plain Throwable.
                            // Only a non-empty list becomes a page.
                            if (contacts.getData() != null && listType == 1) {
                                List<Contacts.DataBean.DepartmentBean> departments = contacts.getData().getDepartments();
                                if (departments == null || departments.isEmpty()) {
                                    return new PagingSource.LoadResult.Error<>(new SearchEmptyException("搜索结果为空！"));
                                }
                                return new PagingSource.LoadResult.Page<>(userConverter.convertDepartments(departments), prevKey, nextKey);
                            }
                            if (contacts.getData() != null) {
                                if (contacts.getData().getUsers() == null ||
                                        contacts.getData().getUsers().isEmpty()) {
                                    return new PagingSource.LoadResult.Error<>(new SearchEmptyException("搜索结果为空！"));
                                } else {
                                    return new PagingSource.LoadResult.Page<>(userConverter.convertUsers(
                                            contacts.getData().getUsers()), prevKey, nextKey);
                                }
                            }
                            // This line is reached only when getData() is null, as happens after a
                            // request error if the empty Contacts carries no data.
                            return new PagingSource.LoadResult.Error<>(new Throwable("通讯录搜索接口请求失败！"));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            return Single.just(new PagingSource.LoadResult.Error<>(new Throwable("通讯录搜索出现错误！")));
        }
    }

    /**
     * Returning null makes every refresh reload from page 1 instead of near the current scroll
     * position.
     */
    @Override
    public Integer getRefreshKey(PagingState<Integer, Map<String, Object>> state) {
        return null;
    }

    /**
     * Marks an empty result so it can be told apart from request failures, which use a plain
     * Throwable.
     */
    static class SearchEmptyException extends Throwable {

        public SearchEmptyException(String msg) {
            super(msg);
        }
    }
}
