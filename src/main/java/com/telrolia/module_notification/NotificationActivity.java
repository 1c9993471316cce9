/*
 * Shows the notification fragment as a standalone screen that can be reached by its router path.
 * It also makes the fragment's back button visible, and the fragment's click handler finishes this
 * activity.
 */
package com.telrolia.module_notification;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.util.StatusBarUtil;

@Route(path = "/notification/page")
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; the fragment pads its top bar by the status bar height to
        // sit under this translucent bar.
        StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity_notification);
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.notificationFragmentPage);
        // The instanceof check also covers the case where the container holds no fragment.
        if (currentFragment instanceof NotificationFragment) {
            NotificationFragment fragment = (NotificationFragment) currentFragment;
            View contentView = fragment.getView();
            View btnBack = contentView.findViewById(R.id.btnBack);
            btnBack.setVisibility(View.VISIBLE);
        }
    }
}
