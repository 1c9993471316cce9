package com.telrolia.ecloud.splash;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.util.SpUtils;

import org.json.JSONObject;

/**
 * Persists splash and login settings through SpUtils: stored timestamps, the policy-agreement flag
 * and a JSON map of organization configs keyed by sysId.
 */
public class LoginSettings extends BaseModel2 {

    /**
     * 获取毫秒时间戳
     *
     * @param key 键
     * @return the stored value
     */
    public Object getStoredValue(String key) {
        // Returns the raw stored object with 0L passed as the default, and callers cast it to long
        // themselves.
        return SpUtils.get(AppHelper.getApplication(), key, 0L);
    }

    public boolean isAgreePolicy() {
        return (boolean) SpUtils.get(AppHelper.getApplication(), "login_is_agree_policy", false);
    }

    public void setAgreePolicy(boolean agree) {
        SpUtils.put(AppHelper.getApplication(), "login_is_agree_policy", agree);
    }

    public void saveOrgConfig(String sysId, String config) {
        final boolean isOpenTest = (Boolean) SpUtils.get(AppHelper.getApplication(), "isOpenTest", false);
        // Test mode keeps its configs under a separate key, the same key
        // SplashPresenter.getOrgConfigVersion reads from.
        String key = isOpenTest ? "login_org_config" + "test" : "login_org_config";
        String orgConfig = SpUtils.get(AppHelper.getApplication(), key, "") + "";
        JSONObject jsonObject = null;

        // Merges the new config into the stored map under sysId. An empty or unparsable stored
        // string throws on the first line, leaving jsonObject null, so the block below starts a
        // fresh map. If only config fails to parse, the old map is written back unchanged.
        try {
            jsonObject = new JSONObject(orgConfig);
            jsonObject.put(sysId, new JSONObject(config));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put(sysId, new JSONObject(config));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SpUtils.put(AppHelper.getApplication(), key, jsonObject.toString());
    }
}
