/*
 * A Robolectric test of token expiry, run against a local ECloudServer stub. After a seed user
 * logs in, the stub's access tokens are expired and the app's stored token timestamp is set one
 * millisecond in the past. refreshOrgListSync is then called twice. The first time, one
 * refreshToken request must go out, and the orgList request must carry the new token. The second
 * time the stored refresh token is replaced, so the call must return null, open LoginActivity and
 * leave the account logged out. The try/finally stops the stub however the test ends.
 */
package com.telrolia.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_login.login.LoginActivity;
import com.telrolia.util.SpUtils;
import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    @Test
    public void expiredTokenIsRefreshedAndARefusedRefreshLogsOutToLogin() throws Exception {
        Application app = AppHost.start();
        ECloudServer s = new ECloudServer().start();
        try {
            AppHost.logIn("13800000002", "Lisi@2024", "310001");
            // The account provider is fetched by its ARouter path; the same object is queried
            // before and after each refresh.
            IAccountProvider account = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
            // Kept so the refreshed token can be shown to differ from it.
            String old = account.getToken();
            AppHost.waitFor(() -> !s.loginLogs().isEmpty()); // the login's own record has gone out


            // two days later the access token has run out, at the server and by the app's clock
            s.expireAccessTokens("13800000002");
            SpUtils.put(app, "login_token_timestamp", System.currentTimeMillis() - 1);
            String orgs = account.refreshOrgListSync(); // the main screen's org check
            assertTrue(s.received().toString(), orgs != null && orgs.contains("310001"));
            List<ECloudServer.Received> r = s.received();
            // Exactly one refresh per expired token, not one per request.
            assertEquals(r.toString(), 1, r.stream().filter(q -> q.path.endsWith("/refreshToken")).count());
            // The orgList request carries the token the account holds now, so the refresh happened
            // before the org list was fetched.
            assertEquals(account.getToken(), r.stream().filter(q -> q.path.endsWith("/orgList")).findFirst().get().token);
            assertNotEquals(old, account.getToken());

            // the refresh token is refused too: the app logs out and opens the login screen
            s.expireAccessTokens("13800000002");
            SpUtils.put(app, "login_token_timestamp", System.currentTimeMillis() - 1);
            // Overwriting the stored refresh token makes the stub refuse the refresh, the path
            // that ends in logout.
            SpUtils.put(app, "refreshToken", "revoked");
            assertNull(account.refreshOrgListSync());
            assertEquals(LoginActivity.class.getName(), AppHost.nextStarted(null).getComponent().getClassName());
            // The logout also clears the login state, not just the screen.
            assertFalse(account.isLogin());
        } finally {
            s.stop();
        }
    }
}
