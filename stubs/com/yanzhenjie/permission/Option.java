// Stand-in for AndPermission 2.0.x's Option (com.yanzhenjie.permission.option.Option in the
// library; callers only chain through it, so it lives beside AndPermission here).
package com.yanzhenjie.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;

public final class Option {
    final Context context;
    final Fragment fragment;

    Option(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(this);
    }
}
