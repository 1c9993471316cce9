// Stand-in for com.umeng.message.UmengNotifyClickActivity of the Umeng push SDK
// (com.umeng.umsdk:push), which no registry serves here. In the SDK a vendor push channel starts
// this activity when its notification is tapped and hands the message over in onMessage(Intent).
// Push is not available here, so no notification ever arrives; an intent that starts the activity
// with the message's "body" extra is handed to onMessage as the SDK would.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("body")) {
            onMessage(intent);
        }
    }

    public void onMessage(Intent intent) {
    }
}
