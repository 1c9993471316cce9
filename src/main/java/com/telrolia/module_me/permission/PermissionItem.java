/*
 * Holds the four display strings for one permission row.
 */
package com.telrolia.module_me.permission;

public class PermissionItem {
    private String description;
    private String situation;
    private String grant;
    private String name;

    /**
     * Arguments are stored by position: the second becomes description, the third situation, and
     * the first and fourth name and grant.
     */
    public PermissionItem(String name, String label, String description, String grant) {
        this.name = name;
        this.description = label;
        this.situation = description;
        this.grant = grant;
    }

    public String getDescription() {
        return description;
    }

    public String getGrant() {
        return grant;
    }

    public String getName() {
        return name;
    }

    public String getSituation() {
        return situation;
    }
}
