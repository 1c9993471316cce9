package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server replacement's part for module_notification (not a library): notices with receivers and
 * confirmations, work notices, attachment upload and the scan-to-log-in state, in memory from the
 * seed's "notices" key. A user is the session's user in the organisation (sysId) asked for.
 */
class NoticePart extends ECloudServer.Part {

    static final String NOTICES = "/ecloud/api/v1/notice";
    static final String NOTICE_ITEM = "/ecloud/api/v1/notice/item";
    static final String RECEIPT = "/ecloud/api/v1/notice/receipt";
    static final String RECEIVER = "/ecloud/api/v1/notice/receiver";
    static final String RECEIVERS = "/ecloud/api/v1/notice/receivers";
    static final String WORK_NOTICES = "/ecloud/api/v1/worknotice/list";
    static final String UPLOAD = "/ebu/api/v1/file/upload";
    /** An uploaded attachment: FILE + attaId. */
    static final String FILE = "/ebu/api/v1/file/";
    static final String LOGIN_STATE = "/ecloud/api/v2/login/changeState";
    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    /** noticeId → notice: its fields, "receivers" (user ids) and "confirmed" (user ids). */
    private final Map<String, JsonObject> notices = new LinkedHashMap<>();
    private final List<JsonObject> workNotices = new ArrayList<>();
    /** qrcodeId → state the app last sent (0 = not scanned yet). */
    private final Map<String, Integer> qrcodes = new LinkedHashMap<>();
    /** attaId → file name, and its bytes. */
    private final Map<String, String> attachments = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private int lastId;

    NoticePart(ECloudServer server) {
        super(server);
        JsonObject section = server.seed.getAsJsonObject("notices");
        for (JsonElement element : section.getAsJsonArray("notices")) {
            JsonObject notice = element.getAsJsonObject();
            notices.put(notice.get("noticeId").getAsString(), notice);
        }
        for (JsonElement element : section.getAsJsonArray("workNotices")) {
            workNotices.add(element.getAsJsonObject());
        }
        for (JsonElement element : section.getAsJsonArray("qrcodes")) {
            qrcodes.put(element.getAsString(), 0);
        }
    }

    @Override
    ECloudServer.Reply route(String method, String path, Map<String, String> p, String body, String token) {
        if ("GET".equals(method) && path.startsWith(FILE) && files.containsKey(path.substring(FILE.length()))) {
            String attaId = path.substring(FILE.length());
            String type = URLConnection.guessContentTypeFromName(attachments.get(attaId));
            return new ECloudServer.Reply(200, type == null ? "application/octet-stream" : type, files.get(attaId));
        }
        ECloudServer.Session session = server.session(token);
        if (!path.equals(NOTICES) && !path.startsWith(NOTICES + "/") && !path.equals(WORK_NOTICES)
                && !path.equals(UPLOAD) && !path.equals(LOGIN_STATE)) {
            return null;
        }
        if (session == null) {
            return server.unauthorized();
        }
        String sysId = p.getOrDefault("sysId", session.sysId);
        JsonObject member = server.membership(session, sysId, null);
        if (member == null) {
            return server.fail(200, "用户不属于该机构");
        }
        String userId = member.get("userId").getAsString();
        switch (path) {
            case NOTICES:
                return "POST".equals(method) ? send(sysId, userId, body) : list(sysId, userId, p.get("lastTime"));
            case NOTICE_ITEM:
                JsonObject notice = notices.get(p.get("noticeId"));
                return notice == null || !sees(notice, sysId, userId) ? server.fail(200, "通知不存在")
                        : server.ok(view(notice, userId));
            case RECEIPT:
                return receipt(p.getOrDefault("noticeIds", ""), sysId, userId);
            case RECEIVER:
                return confirm(p.get("noticeId"), sysId, userId);
            case RECEIVERS:
                return receivers(p, sysId, userId);
            case WORK_NOTICES:
                return workNotices(sysId, userId, p.get("lastTime"));
            case UPLOAD:
                return upload();
            case LOGIN_STATE:
                return loginState(p);
            default:
                return server.fail(404, "接口不存在: " + method + " " + path);
        }
    }

    // ---- what tests check ----

    public synchronized List<JsonObject> notices() {
        return new ArrayList<>(notices.values());
    }

    public synchronized Integer qrcodeState(String qrcodeId) {
        return qrcodes.get(qrcodeId);
    }

    // ---- endpoints ----

    private ECloudServer.Reply list(String sysId, String userId, String lastTime) {
        JsonArray data = new JsonArray();
        for (JsonObject notice : notices.values()) {
            if (sees(notice, sysId, userId) && after(notice, lastTime)) {
                data.add(view(notice, userId));
            }
        }
        return server.ok(data);
    }

    private ECloudServer.Reply send(String sysId, String userId, String body) {
        JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
        if (str(sent, "title").isEmpty() || str(sent, "content").isEmpty()) {
            return server.fail(200, "标题和内容不能为空");
        }
        Set<String> receivers = new LinkedHashSet<>();
        JsonObject to = sent.getAsJsonObject("receivers");
        for (JsonElement id : to.getAsJsonArray("users")) {
            receivers.add(id.getAsString());
        }
        for (JsonElement depId : to.getAsJsonArray("departments")) {
            for (ECloudServer.User user : server.users.values()) {
                for (JsonObject org : user.orgs) {
                    if (sysId.equals(str(org, "sysId")) && depId.getAsString().equals(str(org, "depId"))) {
                        receivers.add(str(org, "userId"));
                    }
                }
            }
        }
        receivers.remove(userId);
        if (receivers.isEmpty()) {
            return server.fail(200, "请选择接收人");
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("noticeId", "n" + System.currentTimeMillis() + "-" + (++lastId));
        notice.addProperty("sysId", sysId);
        notice.addProperty("senderId", userId);
        notice.addProperty("noticeType", "1");
        notice.addProperty("title", str(sent, "title"));
        notice.addProperty("content", str(sent, "content"));
        notice.addProperty("needReceipt", sent.has("needReceipt") && sent.get("needReceipt").getAsBoolean());
        notice.addProperty("needSms", sent.has("needMsg") && sent.get("needMsg").getAsBoolean());
        notice.addProperty("createdTime", new SimpleDateFormat(TIME).format(new Date()));
        notice.add("tags", new JsonArray());
        JsonArray attas = new JsonArray();
        for (JsonElement attaId : sent.getAsJsonArray("attas")) {
            JsonObject atta = new JsonObject();
            atta.addProperty("attaId", attaId.getAsString());
            atta.addProperty("url", server.base + "/ebu/api/v1/file/" + attaId.getAsString());
            attas.add(atta);
        }
        notice.add("attas", attas);
        JsonArray ids = new JsonArray();
        receivers.forEach(ids::add);
        notice.add("receivers", ids);
        notice.add("confirmed", new JsonArray());
        notices.put(str(notice, "noticeId"), notice);
        JsonObject data = new JsonObject();
        data.addProperty("noticeId", str(notice, "noticeId"));
        return server.ok(data);
    }

    private ECloudServer.Reply receipt(String noticeIds, String sysId, String userId) {
        JsonArray data = new JsonArray();
        for (String noticeId : noticeIds.split(",")) {
            JsonObject notice = notices.get(noticeId.trim());
            if (notice != null && sees(notice, sysId, userId)) {
                JsonObject item = new JsonObject();
                item.addProperty("noticeId", str(notice, "noticeId"));
                item.addProperty("confirmCount", notice.getAsJsonArray("confirmed").size());
                data.add(item);
            }
        }
        return server.ok(data);
    }

    private ECloudServer.Reply confirm(String noticeId, String sysId, String userId) {
        JsonObject notice = notices.get(noticeId);
        if (notice == null || !sysId.equals(str(notice, "sysId")) || !has(notice.getAsJsonArray("receivers"), userId)) {
            return server.fail(200, "不是该通知的接收人");
        }
        if (!has(notice.getAsJsonArray("confirmed"), userId)) {
            notice.getAsJsonArray("confirmed").add(userId);
        }
        return server.ok(null);
    }

    private ECloudServer.Reply receivers(Map<String, String> p, String sysId, String userId) {
        JsonObject notice = notices.get(p.get("noticeId"));
        if (notice == null || !sysId.equals(str(notice, "sysId")) || !userId.equals(str(notice, "senderId"))) {
            return server.fail(200, "只有发送人可以查看确认情况");
        }
        boolean confirmed = Boolean.parseBoolean(p.get("isConfirm"));
        List<JsonObject> people = new ArrayList<>();
        for (JsonElement id : notice.getAsJsonArray("receivers")) {
            if (has(notice.getAsJsonArray("confirmed"), id.getAsString()) == confirmed) {
                JsonObject person = person(sysId, id.getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("userId", id.getAsString());
                row.addProperty("userName", person == null ? "" : str(person, "realName"));
                row.addProperty("sex", person == null ? "" : str(person, "sex"));
                row.addProperty("userDepPath", person == null ? "" : str(person, "depName"));
                people.add(row);
            }
        }
        int size = Integer.parseInt(p.getOrDefault("pageSize", "50"));
        int from = (Integer.parseInt(p.getOrDefault("pageIndex", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, people.size()); i++) {
            page.add(people.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", people.size());
        data.add("receivers", page);
        return server.ok(data);
    }

    private ECloudServer.Reply workNotices(String sysId, String userId, String lastTime) {
        JsonArray data = new JsonArray();
        for (JsonObject notice : workNotices) {
            if (sysId.equals(str(notice, "sysId")) && userId.equals(str(notice, "userId")) && after(notice, lastTime)) {
                data.add(notice);
            }
        }
        return server.ok(data);
    }

    /** Multipart form, one part per file (part name = file name): each file gets an attaId, under which it is served. */
    private ECloudServer.Reply upload() {
        List<ECloudServer.FilePart> parts = server.fileParts();
        if (parts == null) {
            return server.fail(200, "没有上传文件");
        }
        JsonArray data = new JsonArray();
        for (ECloudServer.FilePart part : parts) {
            String attaId = "a" + System.currentTimeMillis() + "-" + (++lastId);
            attachments.put(attaId, part.fileName);
            files.put(attaId, part.content);
            server.uploads.put(part.fileName, part.content);
            JsonObject item = new JsonObject();
            item.addProperty("attaId", attaId);
            data.add(item);
        }
        return data.size() == 0 ? server.fail(200, "没有上传文件") : server.ok(data);
    }

    /** state 2 = scanned, 3 = confirmed, 6 = cancelled. */
    private ECloudServer.Reply loginState(Map<String, String> p) {
        String qrcodeId = p.get("qrcodeId");
        if (qrcodeId == null || !qrcodes.containsKey(qrcodeId)) {
            return server.fail(200, "二维码已失效，请刷新后重试");
        }
        int state = Integer.parseInt(p.getOrDefault("state", "0"));
        if (state != 2 && qrcodes.get(qrcodeId) != 2) {
            return server.fail(200, "请先扫描二维码");
        }
        qrcodes.put(qrcodeId, state);
        return server.ok(null);
    }

    // ---- helpers ----

    private boolean sees(JsonObject notice, String sysId, String userId) {
        return sysId.equals(str(notice, "sysId"))
                && (userId.equals(str(notice, "senderId")) || has(notice.getAsJsonArray("receivers"), userId));
    }

    private static boolean after(JsonObject notice, String lastTime) {
        return lastTime == null || lastTime.isEmpty() || str(notice, "createdTime").compareTo(lastTime) > 0;
    }

    /** The notice as its reader gets it: sender's name, receipt total and the reader's isConfirm. */
    private JsonObject view(JsonObject notice, String userId) {
        JsonObject item = notice.deepCopy();
        item.remove("receivers");
        item.remove("confirmed");
        JsonObject sender = person(str(notice, "sysId"), str(notice, "senderId"));
        item.addProperty("senderName", sender == null ? "" : str(sender, "realName"));
        item.addProperty("senderSex", sender == null ? "" : str(sender, "sex"));
        item.addProperty("senderDepPath", sender == null ? "" : str(sender, "depName"));
        item.addProperty("receiptTotal", notice.getAsJsonArray("receivers").size());
        item.addProperty("isConfirm", has(notice.getAsJsonArray("confirmed"), userId));
        return item;
    }

    /** The seed user with userId in sysId: realName, sex and depName. */
    private JsonObject person(String sysId, String userId) {
        for (ECloudServer.User user : server.users.values()) {
            for (JsonObject org : user.orgs) {
                if (sysId.equals(str(org, "sysId")) && userId.equals(str(org, "userId"))) {
                    JsonObject person = new JsonObject();
                    person.addProperty("realName", str(user.info, "realName"));
                    person.addProperty("sex", str(user.info, "sex"));
                    person.addProperty("depName", str(org, "depName"));
                    return person;
                }
            }
        }
        return null;
    }

    private static boolean has(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
