/*
 * Reads and writes org-choice data through SpUtils under fixed keys, converting between stored
 * JSON and Org objects with Gson.
 */
package com.telrolia.module_login.orgchoice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.util.SpUtils;

import java.util.List;

/**
 * 本地存储
 */

public class OrgCache extends BaseModel2 {
    /**
     * 获取机构列表
     *
     * @return 机构列表
     */
    public List<Org.DataBean> getOrgList() {
        // Falls back to "[]" when nothing is stored, so an absent key yields an empty list rather
        // than null.
        return new Gson().fromJson(SpUtils.get(AppHelper.getApplication(),
                "login_user_org_list", "[]").toString(),
                new TypeToken<List<Org.DataBean>>() {
                }.getType());
    }

    /**
     * 获取选择的机构
     *
     * @return 选择的机构
     */
    public Org.DataBean getSelectedOrg() {
        // The selected org is stored per environment: when isOpenTest is true, the key becomes
        // login_user_selected_orgtest. A missing entry parses "{}" into an Org.DataBean with unset
        // fields rather than null.
        boolean openTest = (boolean) SpUtils.get(AppHelper.getApplication(),
                "isOpenTest", false);
        String key = "login_user_selected_org";
        if (openTest){
            key += "test";
        }
        return new Gson().fromJson(SpUtils.get(AppHelper.getApplication(),
                key, "{}").toString(), new TypeToken<Org.DataBean>() {
        }.getType());
    }

    /**
     * 保存当前登录用户
     *
     * @param phone 登录账号
     */
    public void saveLoginUser(String phone) {
        SpUtils.put(AppHelper.getApplication(), "login_user", phone);
    }

    /**
     * 是否开启测试环境
     *
     * @param isOpenTest 是否开启测试环境
     */
    public void setOpenTest(boolean isOpenTest) {
        // Also decides which selected-org key getSelectedOrg reads next time.
        SpUtils.put(AppHelper.getApplication(), "isOpenTest", isOpenTest);
    }
}
