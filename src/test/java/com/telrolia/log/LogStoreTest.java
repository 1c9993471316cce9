/*
 * Exercises the app's log stores against a Robolectric database. A login log insert lands in its
 * table. A module access log marked uploaded after a re-read drops out of getUnuploaded. A net log
 * stored with isUpload 1 is left out of the unuploaded list but still counted by getAllLogs. All
 * steps run on one executor thread, and get() turns any failed assertion there into a failure of
 * the test.
 */
package com.telrolia.log;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.telrolia.log.dao.LoginQuitLogStore;
import com.telrolia.log.dao.ModuleAccessLogStore;
import com.telrolia.log.dao.NetLogUtils;
import com.telrolia.log.entity.LoginLog;
import com.telrolia.log.entity.ModuleAccessLog;
import com.telrolia.log.entity.NetLogEntry;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogStoreTest {

    @Test
    public void keepsLogsAndReturnsThoseNotYetUploaded() throws Exception {
        // The stores reach the database through this context, so it is set before any store call.
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        // Room refuses queries on the main thread; the app records logs on a pool thread too.
        Executors.newSingleThreadExecutor().submit(() -> {
            LoginLog login = new LoginLog();
            login.userId = "u1";
            LoginQuitLogStore.insert(login);
            assertEquals(1, count("loginquitlog"));

            ModuleAccessLog sent = new ModuleAccessLog();
            sent.moduleName = "sent";
            ModuleAccessLogStore.insert(sent);
            // As OperationLogUploader does after a successful upload: re-read, mark, update.
            sent = ModuleAccessLogStore.getUnuploaded().get(0);
            sent.isUpload = 1;
            ModuleAccessLogStore.update(sent);
            ModuleAccessLog pending = new ModuleAccessLog();
            pending.moduleName = "pending";
            ModuleAccessLogStore.insert(pending);
            List<ModuleAccessLog> modules = ModuleAccessLogStore.getUnuploaded();
            // Only the entry never marked stays unuploaded: "sent" was updated to 1, "pending"
            // still has the default.
            assertEquals(1, modules.size());
            assertEquals("pending", modules.get(0).moduleName);

            NetLogEntry done = new NetLogEntry();
            done.resource = "/done";
            done.isUpload = 1;
            NetLogUtils.insertLog(done);
            NetLogEntry request = new NetLogEntry();
            request.resource = "/api";
            request.respCode = "200";
            NetLogUtils.insertLog(request);
            List<NetLogEntry> requests = NetLogUtils.getUnuploadedLogs();
            assertEquals(1, requests.size());
            assertEquals("200", requests.get(0).respCode);
            assertEquals(2, NetLogUtils.getAllLogs().size());

            // Returning a value makes the lambda a Callable, so its assertion errors come back
            // through get() wrapped in an ExecutionException.
            return null;
        }).get();
    }

    private static int count(String table) {
        // The table name is joined into the SQL as is, and try-with-resources closes the cursor
        // even when the read fails.
        try (Cursor c = AppDatabase.getInstance().query("select count(*) from " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
