/*
 * Chooses the route used to open contact details. It scans the config's "mainPageTabs" array for
 * the tab whose "route" is "/contacts/entry" and takes that tab's "detailRoute". getContactsRoute
 * falls back to "/contacts/person" when no such value is found. The shared instance is created
 * eagerly in a public static field.
 */
package com.telrolia.ecloudbase.common;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsRoute {

    public static ContactsRoute instance = new ContactsRoute();

    /**
     * The loop does not stop at a match, so if several tabs match, the last one's detailRoute
     * wins. A matching tab without detailRoute resets the result to "". Parse errors are logged
     * and "" is returned.
     */
    private String getContactsDetailRoute() {
        IAccountProvider accountProvider = (IAccountProvider)
                ARouter.getInstance().build("/login/accountservice").navigation();
        String config = accountProvider.getConfig();

        String route = "";
        try {
            JSONObject jsonObject = new JSONObject(config);
            JSONArray projectConfig = jsonObject.optJSONArray
                    ("mainPageTabs");
            if (projectConfig != null) {
                for (int i = 0; i < projectConfig.length(); i++) {
                    JSONObject item = projectConfig.optJSONObject(i);
                    // Entries that are not JSON objects are skipped.
                    if (item == null) {
                        continue;
                    }
                    String routes = item.optString("route");
                    if ("/contacts/entry".equals(routes)) {
                        route = item.optString("detailRoute");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return route;
    }

    public String getContactsRoute() {
        String contactsRoute = getContactsDetailRoute();
        // For example, a tab {"route":"/contacts/entry","detailRoute":"/x/detail"} yields
        // "/x/detail"; with no matching tab, "/contacts/person" is returned.
        if (!TextUtils.isEmpty(contactsRoute)) {
            return contactsRoute;
        }
        return "/contacts/person";
    }

}
