/*
 * Supplies the main screen's data: the normalized tab list, tab and theme settings taken from the
 * account provider's config JSON with built-in fallbacks, the selected org id, and Flowables for
 * refreshing the org list and checking for an app update. The account provider is looked up
 * through ARouter "/login/accountservice" on each call and is never cached. buildMainPageTabs
 * makes sure a "me" tab is present, caps the list at five tabs, keeps exactly one tab checked and
 * limits names to four characters.
 */
package com.telrolia.ecloud;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloud.api.bean.MainPageTabs.MainPageTabsBean;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.http.ApiService;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainTabsConfig extends BaseModel2 {
    /**
     * With fewer than five tabs, the input list gets the "me" tab added in place. With five or
     * more, the result is a subList view of the input. Example: seven tabs without "me" are cut to
     * five, then to four, and "me" is added, giving five. An empty list becomes just the "me" tab.
     */
    public List<MainPageTabsBean> buildMainPageTabs(List<MainPageTabsBean> tabsBean) {
        List<MainPageTabsBean> tabs = tabsBean;
        if (tabs.size() < 5) {
            if (!hasMeTab(tabs)) {// 保证项目里面拥有1个页面是我的界面。
                addMeTab(tabs);
            }
        } else {
            tabs = tabs.subList(0, 5);
            if (!hasMeTab(tabs)) {// 保证项目里面拥有1个页面是我的界面。
                tabs = tabs.subList(0, 4);
                addMeTab(tabs);
            }
        }
        normalizeTabs(tabs);
        return tabs;
    }

    /**
     * 刷新机构列表。
     */
    public Flowable<String> refreshOrgList() {
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                IAccountProvider aProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
                String newOrgList = aProvider.refreshOrgListSync();
                if (TextUtils.isEmpty(newOrgList)) {
                    // An empty refresh result ends the stream with an error. A non-empty one emits
                    // the new list once. The blocking call runs on whatever thread subscribes.
                    emitter.onError(new Throwable("刷新机构列表失败"));
                } else {
                    emitter.onNext(newOrgList);
                }
            }
        }, BackpressureStrategy.DROP);
    }

    /**
     * 检查App是否需要升级
     */
    public Flowable<UpdateInfo> observeUpdateInfo() {
        return ApiClient.getInstance()
                .createService(ApiService.class)
                .checkUpdate(AppConfig.updateUrl);
    }

    public boolean hasNotificationTab() {
        // Scans the raw config and not the built list. The default config includes the
        // notification route, so a missing config gives true.
        JSONArray jsonArray = getMainPageTabs();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if ("/notification/entry".equals(jsonObject.optString("route"))) {
                return true;
            }
        }
        return false;
    }

    private void addMeTab(List<MainPageTabsBean> tabs) {
        MainPageTabsBean aMe = new MainPageTabsBean();
        aMe.setName("我");
        aMe.setRoute("/me/entry");
        aMe.setChecked(false);
        aMe.setCheckedIconUrl("http://static.example/Products/ECloud/ECloud/Icon/app_me_checked.png");
        aMe.setUncheckedIconUrl("http://static.example/Products/ECloud/ECloud/Icon/app_me_unchecked.png");
        tabs.add(aMe);
    }

    private boolean hasMeTab(List<MainPageTabsBean> tabsBeans) {
        for (MainPageTabsBean bean : tabsBeans) {
            // A tab counts as "me" by its route or by its own isMe flag.
            if ("/me/entry".equals(bean.getRoute()) || bean.isMe()) {
                return true;
            }
        }
        return false;
    }

    private void normalizeTabs(List<MainPageTabsBean> tabs) {
        // 保证项目里面只有1个页面是选中状态。
        boolean defChecked = false;
        for (MainPageTabsBean bean : tabs) {
            // The first checked tab wins, and any later checked ones are unchecked.
            if (bean.isChecked()) {
                if (defChecked) {
                    bean.setChecked(false);
                } else {
                    defChecked = true;
                }
            }

            String name = bean.getName();
            // Empty names become "-". Names longer than four characters keep only their first
            // four. Example: "工作台管理" becomes "工作台管".
            if (TextUtils.isEmpty(name)) {
                name = "-";
            } else if (name.length() > 4) {
                name = name.substring(0, 4);
            }
            bean.setName(name);
        }
        // If no tab was checked, the first one is checked. This is never called on an empty list,
        // because buildMainPageTabs always leaves at least one tab.
        if (!defChecked) {
            tabs.get(0).setChecked(true);
        }
    }

    private JSONArray defaultTabsConfig() {
        // Four default tabs, with notifications checked. The catch covers the checked exception
        // that JSONObject.put declares.
        JSONArray res = new JSONArray();
        try {
            JSONObject jo = new JSONObject();
            jo.put("name", "通知");
            jo.put("route", "/notification/entry");
            jo.put("checked", true);
            jo.put("checkedIconUrl", "http://static.example/Products/ECloud/ECloud/Icon/app_notification_checked.png");
            jo.put("uncheckedIconUrl", "http://static.example/Products/ECloud/ECloud/Icon/app_notification_unchecked.png");
            res.put(jo);

            jo = new JSONObject();
            jo.put("name", "通讯录");
            jo.put("route", "/contacts/entry");
            jo.put("checked", false);
            jo.put("checkedIconUrl", "http://static.example/Products/ECloud/ECloud/Icon/app_contacts_checked.png");
            jo.put("uncheckedIconUrl", "http://static.example/Products/ECloud/ECloud/Icon/app_contacts_unchecked.png");
            res.put(jo);

            jo = new JSONObject();
            jo.put("name", "工作台");
            jo.put("route", "/workbench/entry");
            jo.put("checked", false);
            jo.put("checkedIconUrl", "http://static.example/Products/ECloud/ECloud/Icon/app_workbench_checked.png");
            jo.put("uncheckedIconUrl", "http://static.example/Products/ECloud/ECloud/Icon/app_workbench_unchecked.png");
            res.put(jo);

            jo = new JSONObject();
            jo.put("name", "我");
            jo.put("route", "/me/entry");
            jo.put("checked", false);
            jo.put("checkedIconUrl", "http://static.example/Products/ECloud/ECloud/Icon/app_me_checked.png");
            jo.put("uncheckedIconUrl", "http://static.example/Products/ECloud/ECloud/Icon/app_me_unchecked.png");
            res.put(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public String getDepartmentName(String departmentSysId) {
        return ((IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation()).getDepName(departmentSysId);
    }

    public JSONArray getMainPageTabs() {
        try {
            String orgJsonStr = ((IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation()).getConfig();
            JSONObject jObject = new JSONObject(orgJsonStr);
            JSONArray ja = jObject.optJSONArray("mainPageTabs");
            // An empty array falls back to the defaults. Config that cannot be parsed, or a
            // missing "mainPageTabs" key (a null array), lands in the catch and also gives the
            // defaults.
            if (ja.length() == 0) {
                ja = defaultTabsConfig();
            }
            return ja;
        } catch (Exception e) {
            // 配置缺失或解析失败时使用默认配置
        }
        return defaultTabsConfig();
    }

    public String getSelectedOrgSysId() {
        IAccountProvider aProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        // An empty string is returned when the selected org cannot be parsed or has no "sysId".
        String sysId = "";
        try {
            JSONObject selectedOrg = new JSONObject(aProvider.getSelectedOrg());
            sysId = selectedOrg.optString("sysId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sysId;
    }

    public JSONObject getThemeConfig() {
        try {
            String themeJsonStr = ((IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation()).getConfig();
            JSONObject jThemeConfig = new JSONObject(themeJsonStr);
            // Returns null when the config has no "theme" object, and an empty object when the
            // config cannot be parsed.
            return jThemeConfig.optJSONObject("theme");
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
