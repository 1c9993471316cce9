/*
 * Logs a user in, opens MainActivity and follows the keep-alive and sync setup it triggers. The
 * started MainAliveService is run so that its foreground notification can be read. The sync
 * account is checked for its syncable, automatic and periodic settings. ECloudSyncService is then
 * bound the way the sync framework binds a sync adapter, and one sync is run to completion. The
 * ECloudServer is stopped in finally whatever the outcome.
 */
package com.telrolia.ecloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;

import com.telrolia.ecloudbase.alive.service.MainAliveService;
import com.telrolia.keyguardmanagerdemo.sync.ECloudSyncProvider;
import com.telrolia.keyguardmanagerdemo.sync.ECloudSyncService;
import com.telrolia.keyguardmanagerdemo.sync.SyncAccountManager;
import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveSyncTest {

    /**
     * The device's account manager as SyncAccountManager holds it: that object keeps the one of the
     * JVM's first Application, while Robolectric makes a new one per test.
     */
    @SuppressWarnings("unchecked")
    private static AccountManager accountManager() throws ReflectiveOperationException {
        // The lazy property's value is reached through its static accountManager$delegate field;
        // getValue returns the instance the class itself uses, creating it on first read.
        Field held = SyncAccountManager.class.getDeclaredField("accountManager$delegate");
        held.setAccessible(true);
        return ((Lazy<AccountManager>) held.get(null)).getValue();
    }

    @Test
    public void afterLoginMainStartsKeepAliveWithItsNotificationAndASyncRunsThroughTheSyncAccount() throws Exception {
        Application app = AppHost.start();
        ECloudServer s = new ECloudServer().start();
        try {
            // Version code 1 is set as the latest, so the server offers nothing newer than code 1
            // here.
            s.setLatestVersion(1, "1.0");
            AppHost.logIn("13800000001", "Zhang@123", "310001");
            // Services started during login are cleared, so the lookup below can only find one
            // that the main screen started.
            shadowOf(app).clearStartedServices();
            AppHost.launch(new Intent(app, MainActivity.class));

            // the main screen starts the keep-alive service, which runs in the foreground with its notification
            Intent alive = AppHost.startedService(MainAliveService.class);
            assertTrue(alive != null);
            // The service is created and started from the found intent, with flags 0 and start id
            // 1, so the notification read next is one it posted itself.
            ServiceController<MainAliveService> service = Robolectric.buildService(MainAliveService.class, alive).create().startCommand(0, 1);
            Notification notification = shadowOf(service.get()).getLastForegroundNotification();
            assertEquals("ECloud持续为您服务中...", shadowOf(notification).getContentText().toString());

            // the sync account, syncable and synced automatically every 60 s on the app's authority
            String authority = "com.telrolia.zhfx.sync.provider";
            Account[] accounts = accountManager().getAccountsByType("com.telrolia.zhfx.sync");
            assertArrayEquals(new Account[]{new Account("ECloud账号", "com.telrolia.zhfx.sync")}, accounts);
            assertEquals(1, ContentResolver.getIsSyncable(accounts[0], authority));
            assertTrue(ContentResolver.getSyncAutomatically(accounts[0], authority));
            // Periodic sync periods are counted in seconds.
            assertEquals(60, ContentResolver.getPeriodicSyncs(accounts[0], authority).get(0).period);

            // the system binds ECloudSyncService and runs a sync through its adapter on the sync provider
            Robolectric.setupContentProvider(ECloudSyncProvider.class, authority);
            // The adapter is called as from the system uid, the caller a real sync would come
            // from.
            ShadowBinder.setCallingUid(Process.SYSTEM_UID);
            Intent bind = new Intent("android.content.SyncAdapter");
            // android.content.SyncAdapter is the action the framework binds with, and asInterface
            // wraps the returned binder as an ISyncAdapter.
            ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(
                    Robolectric.buildService(ECloudSyncService.class, bind).create().get().onBind(bind));
            // The sync may finish on another thread and reports through onFinished, so the result
            // is handed over in an atomic reference that waitFor polls.
            AtomicReference<SyncResult> finished = new AtomicReference<>();
            adapter.startSync(new ISyncContext.Stub() {
                public void sendHeartbeat() {
                }

                public void onFinished(SyncResult result) {
                    finished.set(result);
                }
            }, authority, accounts[0], new Bundle());
            SyncResult result = AppHost.waitFor(finished::get);
            assertTrue(result != null && !result.hasError());
        } finally {
            s.stop();
        }
    }
}
