/*
 * Supplies WorkbenchPresenter with menu data from two sources: the local database through
 * WorkBenchMenuQueries and the remote API through WorkBenchApi. Every local read and write is
 * keyed by the app id, the account's sys id and the user id. This lets the presenter's
 * save-then-reload step read back the rows it just wrote for the same account. saveMenus turns a
 * response into WorkBenchMenu rows and hands them to replaceMenus.
 */
package com.telrolia.module_workbench;

import android.text.TextUtils;

import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.module_database.workbench.model.WorkBenchMenu;
import com.telrolia.module_database.workbenchmenu.dao.WorkBenchMenuQueries;
import com.telrolia.module_workbench.account.AccountUtils;
import com.telrolia.module_workbench.api.bean.WorkBenchMenuBean;
import com.telrolia.module_workbench.menu.WorkBenchModel;
import com.telrolia.module_workbench.network.WorkBenchApi;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WorkbenchRepository extends WorkBenchModel {

    /**
     * 从本地数据库加载工作台菜单分组。
     *
     * @return 按分组归集后的菜单集合
     */
    public List<WorkBenchMenuQueries.MenuGroup> loadLocalMenus() {
        return WorkBenchMenuQueries.loadGroups(AppConfig.appId, AccountUtils.getSysId(), AccountUtils.getUserId());
    }

    public Flowable<WorkBenchMenuBean> requestMenus() {
        JSONObject config = AccountUtils.getWorkbenchConfig();
        // A workbench config with a non-empty menuDataUrl selects that URL and the mobile
        // endpoint, which also sends the login phone. A missing config or an empty menuDataUrl
        // falls back to the fixed list path under the account's API URL.
        if (config != null && !TextUtils.isEmpty(config.optString("menuDataUrl"))) {
            String url = config.optString("menuDataUrl");
            return ApiClient.getInstance().createService(WorkBenchApi.class).fetchMenuByMobile(url, AppConfig.appId, AccountUtils.getSysId()
                    , AccountUtils.getUserId(), AccountUtils.getLoginPhone());
        } else {
            String url = AccountUtils.getApiUrl() + "/ecloud/api/v1/workbench/list";
            return ApiClient.getInstance().createService(WorkBenchApi.class).fetchMenu(url, AppConfig.appId, AccountUtils.getSysId()
                    , AccountUtils.getUserId());
        }
    }

    /**
     * 将远程返回的菜单写入本地数据库。
     *
     * @param bean 远程响应体，可能为空或 data 为空集合
     */
    public void saveMenus(WorkBenchMenuBean bean) {
        List<WorkBenchMenu> list = new ArrayList<>();
        String sysId = AccountUtils.getSysId();
        String userId = AccountUtils.getUserId();
        // A null bean, null data or empty data leaves the list empty, and replaceMenus is still
        // called with that empty list.
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            for (WorkBenchMenuBean.DataBean data : bean.getData()) {
                WorkBenchMenu menu = new WorkBenchMenu();
                menu.appId = AppConfig.appId;
                // The account's sys id is stored in depId, the same sys id that loadLocalMenus
                // passes to loadGroups and that is passed to replaceMenus below.
                menu.depId = sysId;
                menu.userId = userId;
                menu.groupId = data.getGroupId();
                menu.groupName = data.getGroupName();
                menu.groupSort = data.getGroupSort();
                menu.menuId = data.getId();
                menu.menuParentId = data.getParentId();
                menu.iconUrl = data.getIconUrl();
                menu.name = data.getName();
                menu.route = data.getRoute();
                menu.url = data.getUrl();
                menu.menuType = data.getType();
                menu.menuSort = data.getSort();
                menu.andPkg = data.getAndPkg();
                menu.andApkUrl = data.getAndApkUrl();
                menu.andScheme = data.getAndScheme();
                menu.status = data.getStatus();
                list.add(menu);
            }
        }
        WorkBenchMenuQueries.replaceMenus(AppConfig.appId, sysId, userId, list);
    }
}
