/*
 * Standalone host screen for the notification module. It makes the status bar translucent,
 * inflates a layout with a container, and adds a new NotificationFragment into flContainer in one
 * committed transaction.
 */
package com.telrolia.module_notification.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telrolia.module_notification.NotificationFragment;
import com.telrolia.module_notification.R;
import com.telrolia.util.StatusBarUtil;

public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.notification_activity_notification);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.flContainer, new NotificationFragment())
                .commit();
    }
}
