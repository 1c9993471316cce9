// Stand-in for com.umeng.umverify.view.UMAuthRegisterViewConfig of Umeng one-key login (UVerify,
// com.umeng.umsdk:uverify), which no registry serves here: a custom view for the auth page. The
// page is never shown here, so the view is not kept.
package com.umeng.umverify.view;

import android.view.View;

import com.umeng.umverify.listener.UMCustomInterface;

public class UMAuthRegisterViewConfig {
    private UMAuthRegisterViewConfig() {
    }

    public static class Builder {
        public Builder setView(View view) {
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public Builder setCustomInterface(UMCustomInterface customInterface) {
            return this;
        }

        public UMAuthRegisterViewConfig build() {
            return new UMAuthRegisterViewConfig();
        }
    }
}
