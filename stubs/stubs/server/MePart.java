package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server replacement's part for module_me (the Me tab): each user's "my workbench" list, the
 * download of the apps that list offers, the page that the About screen shares, and account
 * deletion. Data: the seed's "me" key ({"workbench": {phone: [items]}, "apkSize": bytes,
 * "sharePage": html, "deletionRefusals": {phone: reason}}).
 */
class MePart extends ECloudServer.Part {

    static final String MINE_WORKBENCH = "/ecloud/api/v1/workbench/mine";
    static final String DELETE_USER = "/ecloud/api/v1/contacts/user";
    static final String SHARE_PAGE = "/app/share.html";

    private final Map<String, JsonArray> workbench = new LinkedHashMap<>();
    private final Map<String, String> refusals = new LinkedHashMap<>();
    private final int apkSize;
    private final String sharePage;

    MePart(ECloudServer server) {
        super(server);
        JsonObject me = server.seed.getAsJsonObject("me");
        for (Map.Entry<String, JsonElement> list : me.getAsJsonObject("workbench").entrySet()) {
            workbench.put(list.getKey(), list.getValue().getAsJsonArray());
        }
        for (Map.Entry<String, JsonElement> refusal : me.getAsJsonObject("deletionRefusals").entrySet()) {
            refusals.put(refusal.getKey(), refusal.getValue().getAsString());
        }
        apkSize = me.get("apkSize").getAsInt();
        sharePage = me.get("sharePage").getAsString();
    }

    @Override
    ECloudServer.Reply route(String method, String path, Map<String, String> p, String body, String token) {
        if (MINE_WORKBENCH.equals(path) && "GET".equals(method)) {
            return mineWorkbench(p, token);
        }
        if (DELETE_USER.equals(path) && "DELETE".equals(method)) {
            return deleteUser(p, token);
        }
        if (SHARE_PAGE.equals(path)) {
            return new ECloudServer.Reply(200, "text/html; charset=utf-8", sharePage.getBytes(StandardCharsets.UTF_8));
        }
        if ("GET".equals(method) && path.endsWith(".apk") && offered(server.base + path)) {
            return apk(path);
        }
        return null;
    }

    /** The signed-in user's list, for the organisation and user id asked (their membership is checked). */
    private ECloudServer.Reply mineWorkbench(Map<String, String> p, String token) {
        ECloudServer.Session session = server.session(token);
        if (session == null) {
            return server.unauthorized();
        }
        if (server.membership(session, p.get("sysId"), p.get("userId")) == null) {
            return server.fail(200, "无权查看该机构的工作台");
        }
        JsonArray items = workbench.get(session.phone);
        return server.ok(items == null ? new JsonArray() : items.deepCopy());
    }

    /**
     * Deletes the signed-in user's account: every membership and token of the user, the user and
     * their list. A reason kept for the user in the seed refuses it.
     */
    private ECloudServer.Reply deleteUser(Map<String, String> p, String token) {
        ECloudServer.Session session = server.session(token);
        if (session == null) {
            return server.unauthorized();
        }
        if (server.membership(session, p.get("sysId"), p.get("userId")) == null) {
            return server.fail(200, "无权注销该账号");
        }
        String phone = session.phone;
        if (refusals.containsKey(phone)) {
            return server.fail(200, refusals.get(phone));
        }
        ECloudServer.User user = server.users.get(phone);
        for (JsonObject org : new ArrayList<>(user.orgs)) {
            server.removeFromOrg(phone, org.get("sysId").getAsString());
        }
        server.users.remove(phone);
        workbench.remove(phone);
        return server.ok(null);
    }

    private boolean offered(String url) {
        for (JsonArray items : workbench.values()) {
            for (JsonElement item : items) {
                JsonElement apkUrl = item.getAsJsonObject().get("andApkUrl");
                if (apkUrl != null && url.equals(apkUrl.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An app's installation package: apkSize bytes, the same for one path. */
    private ECloudServer.Reply apk(String path) {
        byte[] bytes = new byte[apkSize];
        byte[] seed = path.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (seed[i % seed.length] + i / seed.length);
        }
        bytes[0] = 'P';
        bytes[1] = 'K';
        return new ECloudServer.Reply(200, "application/vnd.android.package-archive", bytes);
    }
}
