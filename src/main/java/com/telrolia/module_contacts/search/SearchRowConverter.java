package com.telrolia.module_contacts.search;

import com.telrolia.module_contacts.api.bean.Contacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns search results into the rows of the paged search list: one row per user (type 2) or
 * department (type 4) under "data", with a divider row (type 6) between two of them.
 */
public class SearchRowConverter {

    public List<Map<String, Object>> convertUsers(List<Contacts.DataBean.UserBean> users) {
        return convert(users, 2);
    }

    public List<Map<String, Object>> convertDepartments(List<Contacts.DataBean.DepartmentBean> departments) {
        return convert(departments, 4);
    }

    private List<Map<String, Object>> convert(List<?> beans, int type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object bean : beans) {
            if (!rows.isEmpty()) {
                Map<String, Object> line = new HashMap<>();
                line.put("type", 6);
                rows.add(line);
            }
            Map<String, Object> row = new HashMap<>();
            row.put("type", type);
            row.put("data", bean);
            rows.add(row);
        }
        return rows;
    }
}
