// Stand-in for AndPermission 2.0.x's RuntimeOption (com.yanzhenjie.permission.runtime.option in
// the library; callers only chain through it, so it lives beside AndPermission here).
package com.yanzhenjie.permission;

public final class RuntimeOption {
    private final Option option;

    RuntimeOption(Option option) {
        this.option = option;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(option, permissions);
    }

    public Setting setting() {
        return new Setting(option);
    }
}
