/*
 * Answers login, token, organisation, workbench, push-alias, log, upload and update requests from
 * memory filled once from the seed, and tries the module parts (contacts, patrol, me, notices) in
 * that order for any other path. Requests are recorded and answered under the server's lock, so
 * tests can read what the app sent and change the state between calls.
 */
package stubs.server;

import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;
import cn.hutool.crypto.asymmetric.SM2Engine;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's server (the ECloud platform: login, organisations and their app config,
 * "ebu" tokens, workbench menus, push alias binding, usage logs, the update description), which is
 * not available here. Plain Java on the JDK's HTTP server, listening on 127.0.0.1; all data lives
 * in memory, loaded from stubs/stubs/server/seed.json. It does the work the app relies on: checks
 * SM2-encrypted password hashes with the key pair of the app's settings, sends (keeps) SMS codes,
 * issues, checks and refreshes tokens, lists a user's organisations, answers an organisation's
 * config by version, stores what the app posts (logs, and the files web pages upload to /file/upload).
 * <p>
 * Answers: {"success":true,"data":...}; refusals {"success":false,"error":{"errorText":"..."}}
 * (HTTP 200, or 401 when the access or refresh token is missing, unknown or expired). The update
 * description at /app/update.json has the UpdateInfo shape {"statu":"success","result":{...}}.
 * <p>
 * Run alone: {@code java -cp <classes and dependencies> stubs.server.ECloudServer [port] [seed.json]}.
 */
public class ECloudServer {

    public static final int DEFAULT_PORT = 9061;

    static final String UPDATE = "/app/update.json";
    static final String SMS_CODE = "/login/mobile/api/app/v1/smsCode";
    static final String PASSWORD_LOGIN = "/login/mobile/api/app/v1/passwordLogin";
    static final String SMS_LOGIN = "/login/mobile/api/app/v1/smsLogin";
    static final String ONE_KEY_LOGIN = "/login/mobile/api/app/v1/oneKeyLogin";
    static final String ORG_LIST = "/login/mobile/api/app/v1/orgList";
    static final String APP_CONFIG = "/login/mobile/api/app/v1/appConfig";
    static final String TOKEN_V1 = "/ebu/api/v1/token";
    static final String TOKEN_V2 = "/ebu/api/v2/token";
    static final String REFRESH_TOKEN = "/ebu/api/v1/refreshToken";
    static final String WORKBENCH = "/ecloud/api/v1/workbench/list";
    static final String ALIAS = "/notice/mobile/api/app/v1/alias";
    static final String WECHAT_AUTH = "/thirdAuth/mobile/api/app/v1/weChatAuth";
    static final String WECHAT_BINDING = "/thirdAuth/mobile/api/app/v1/weChatBinding";
    static final String LOGIN_LOGS = "/log/mobile/api/app/v1/loginLogs";
    static final String OPERATION_LOGS = "/log/mobile/api/app/v1/operationLogs";
    static final String REQUEST_LOGS = "/log/mobile/api/app/v1/requsetLogs";
    static final String FILE_UPLOAD = "/file/upload";

    private static final String PASSWORD_SEPARATOR = "_EcloudCenter_";
    private static final long SMS_CODE_TTL = 5 * 60 * 1000L;

    /** One request as the server received it, for tests to check what the app sent. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        public final String token;

        Received(String method, String path, Map<String, String> query, String body, String token) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : " " + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    static class User {
        String phone;
        String password;
        JsonObject info;
        List<JsonObject> orgs = new ArrayList<>();
    }

    static class Session {
        String phone;
        String sysId;
        String userId;
        String accessToken;
        String refreshToken;
        long tokenExp;
        long refreshTokenExp;
    }

    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * One module's endpoints (contacts, notices, patrol...), in its own class beside this one. Made
     * in the constructor after the seed is loaded; its route runs under the server's lock.
     */
    abstract static class Part {
        final ECloudServer server;

        Part(ECloudServer server) {
            this.server = server;
        }

        /** The reply for path, or null when path is not this part's. */
        abstract Reply route(String method, String path, Map<String, String> p, String body, String token) throws Exception;
    }

    final List<Part> parts = new ArrayList<>();
    /** The body of the request being answered, as received: parts read binary uploads from it. */
    byte[] requestBytes;
    /** seed.json as loaded, "{server}" replaced: the parts read their sections from it. */
    JsonObject seed;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Gson wire = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    final SecureRandom random = new SecureRandom();
    private final int port;
    final String base;
    private final SM2 sm2;
    private HttpServer http;
    private ExecutorService executor;
    private boolean encryptData;

    private String appId;
    private long accessTtl;
    private long refreshTtl;
    private JsonObject update;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, JsonObject> orgs = new LinkedHashMap<>();
    private final Map<String, String> pages = new LinkedHashMap<>();
    private final Map<String, String[]> smsCodes = new LinkedHashMap<>();
    private final Map<String, String> tickets = new LinkedHashMap<>();
    private final Map<String, Session> byAccessToken = new LinkedHashMap<>();
    private final Map<String, Session> byRefreshToken = new LinkedHashMap<>();
    private final Map<String, String> wechatBindings = new LinkedHashMap<>();
    private final Map<String, String> carrierTokens = new LinkedHashMap<>();
    private final Set<String> usedPasswordCiphers = new HashSet<>();
    private final Map<String, JsonObject> aliases = new LinkedHashMap<>();
    private final List<JsonElement> loginLogs = new ArrayList<>();
    private final List<JsonElement> operationLogs = new ArrayList<>();
    private final List<JsonElement> requestLogs = new ArrayList<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final List<Received> received = new ArrayList<>();

    /** Port 9061, the seed and the SM2 key pair of this project (see {@link #projectDir()}). */
    public ECloudServer() throws IOException {
        this(DEFAULT_PORT);
    }

    public ECloudServer(int port) throws IOException {
        this(port, projectDir().resolve("stubs/stubs/server/seed.json"),
                setting("sm2_private_key"), setting("sm2_public_key"));
    }

    /**
     * @param privateKey SM2 private key (PKCS#8, Base64) that decrypts passwords
     * @param publicKey  SM2 public key (X.509, Base64) that encrypts data fields when asked to
     */
    public ECloudServer(int port, Path seed, String privateKey, String publicKey) throws IOException {
        this.port = port;
        this.base = "http://127.0.0.1:" + port;
        this.sm2 = SmUtil.sm2(privateKey, publicKey);
        this.sm2.setMode(SM2Engine.SM2Mode.C1C3C2);
        load(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8).replace("{server}", base));
        parts.add(new ContactsPart(this));
        parts.add(new PatrolPart(this));
        parts.add(new MePart(this));
        parts.add(new NoticePart(this));
    }

    public synchronized ECloudServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "ECloudServer");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** http://127.0.0.1:port, the organisations' apiUrl. */
    public String baseUrl() {
        return base;
    }

    // ---- what the app sent, and the parts of the world around the server that tests play ----

    /** The last SMS code sent to phone and not used yet, as the user would read it; null if none. */
    public synchronized String smsCode(String phone) {
        String[] code = smsCodes.get(phone);
        return code == null ? null : code[0];
    }

    /** The carrier's one-key login token for phone (what the one-key SDK would hand the app). */
    public synchronized String carrierToken(String phone) {
        String token = "ok-" + randomHex(12);
        carrierTokens.put(token, phone);
        return token;
    }

    /** Lets every access token of phone expire now (its refresh tokens stay valid). */
    public synchronized void expireAccessTokens(String phone) {
        for (Session session : byAccessToken.values()) {
            if (session.phone.equals(phone)) {
                session.tokenExp = now() - 1;
            }
        }
    }

    /** Removes phone from organisation sysId; its tokens there stop working. */
    public synchronized void removeFromOrg(String phone, String sysId) {
        users.get(phone).orgs.removeIf(org -> sysId.equals(org.get("sysId").getAsString()));
        byAccessToken.values().removeIf(s -> s.phone.equals(phone) && s.sysId.equals(sysId));
        byRefreshToken.values().removeIf(s -> s.phone.equals(phone) && s.sysId.equals(sysId));
    }

    /** Replaces an organisation's app config and raises its configVersion by one. */
    public synchronized void setAppConfig(String sysId, JsonObject appConfig) {
        JsonObject org = orgs.get(sysId);
        org.add("appConfig", appConfig);
        org.addProperty("configVersion", String.valueOf(Integer.parseInt(org.get("configVersion").getAsString()) + 1));
    }

    /** The version offered by /app/update.json. */
    public synchronized void setLatestVersion(int versionCode, String versionName) {
        update.addProperty("versionCode", versionCode);
        update.addProperty("versionName", versionName);
    }

    /** Sends every data field SM2-encrypted (hex starting with "04") with the public key. */
    public synchronized void setEncryptData(boolean encryptData) {
        this.encryptData = encryptData;
    }

    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    /** Push alias bindings by device id: the bodies the app posted. */
    public synchronized Map<String, JsonObject> aliases() {
        return new LinkedHashMap<>(aliases);
    }

    public synchronized List<JsonElement> loginLogs() {
        return new ArrayList<>(loginLogs);
    }

    public synchronized List<JsonElement> operationLogs() {
        return new ArrayList<>(operationLogs);
    }

    public synchronized List<JsonElement> requestLogs() {
        return new ArrayList<>(requestLogs);
    }

    /** A notice as the server keeps it, by id: tests add receivers to its lists. */
    public synchronized JsonObject notice(String noticeId) {
        for (Part part : parts) {
            if (!(part instanceof NoticePart)) continue;
            for (JsonObject notice : ((NoticePart) part).notices()) {
                if (noticeId.equals(notice.get("noticeId").getAsString())) return notice;
            }
        }
        return null;
    }

    /** Files posted to /file/upload, by file name: their bytes. */
    public synchronized Map<String, byte[]> uploads() {
        return new LinkedHashMap<>(uploads);
    }

    // ---- seed ----

    private void load(String seedText) {
        seed = JsonParser.parseString(seedText).getAsJsonObject();
        JsonObject app = seed.getAsJsonObject("app");
        appId = app.get("appId").getAsString();
        accessTtl = app.get("accessTokenTtlHours").getAsLong() * 3600_000L;
        refreshTtl = app.get("refreshTokenTtlDays").getAsLong() * 24 * 3600_000L;
        update = app.getAsJsonObject("update");
        for (JsonElement element : seed.getAsJsonArray("orgs")) {
            JsonObject org = element.getAsJsonObject();
            orgs.put(org.get("sysId").getAsString(), org);
        }
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject source = element.getAsJsonObject();
            User user = new User();
            user.phone = source.get("phone").getAsString();
            user.password = source.get("password").getAsString();
            user.info = source;
            for (JsonElement org : source.getAsJsonArray("orgs")) {
                user.orgs.add(org.getAsJsonObject());
            }
            users.put(user.phone, user);
        }
        for (JsonElement element : seed.getAsJsonArray("wechat")) {
            JsonObject binding = element.getAsJsonObject();
            wechatBindings.put(openId(binding.get("code").getAsString()), binding.get("phone").getAsString());
        }
        for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("pages").entrySet()) {
            pages.put(page.getKey(), page.getValue().getAsString());
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            // the request target as sent: a path starting with "//" must not be read as an authority
            String target = exchange.getRequestURI().toString();
            int q = target.indexOf('?');
            String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"),
                    StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
            Map<String, String> query = parseForm(q < 0 ? null : target.substring(q + 1));
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            String token = token(exchange.getRequestHeaders());
            synchronized (this) {
                requestBytes = raw;
                received.add(new Received(method, path, query, body, token));
                reply = FILE_UPLOAD.equals(path) ? upload()
                        : route(method, path, params(query, body), body, token);
            }
        } catch (Exception e) {
            reply = fail(500, "服务器错误: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String method, String path, Map<String, String> p, String body, String token) throws Exception {
        switch (path) {
            case UPDATE:
                return updateInfo();
            case SMS_CODE:
                return sendSmsCode(p);
            case PASSWORD_LOGIN:
                return passwordLogin(p);
            case SMS_LOGIN:
                return smsLogin(p);
            case ONE_KEY_LOGIN:
                return oneKeyLogin(p);
            case ORG_LIST:
                return orgList(p, token);
            case APP_CONFIG:
                return appConfig(p);
            case TOKEN_V1:
            case TOKEN_V2:
                return issueToken(p, TOKEN_V2.equals(path));
            case REFRESH_TOKEN:
                return refreshToken(p);
            case WORKBENCH:
                return workbench(p, token);
            case ALIAS:
                return "GET".equals(method) ? listAliases(token) : bindAlias(p, token);
            case WECHAT_AUTH:
                return weChatAuth(p);
            case WECHAT_BINDING:
                return weChatBinding(p);
            case LOGIN_LOGS:
                return storeLogs(loginLogs, body);
            case OPERATION_LOGS:
                return storeLogs(operationLogs, body);
            case REQUEST_LOGS:
                return storeLogs(requestLogs, body);
            default:
                for (Part part : parts) {
                    Reply reply = part.route(method, path, p, body, token);
                    if (reply != null) {
                        return reply;
                    }
                }
                if (pages.containsKey(path)) {
                    return new Reply(200, "text/html; charset=utf-8", pages.get(path).getBytes(StandardCharsets.UTF_8));
                }
                if (path.startsWith("/static/icon/") && path.endsWith(".png")) {
                    return icon(path);
                }
                return fail(404, "接口不存在: " + method + " " + path);
        }
    }

    // ---- endpoints ----

    private Reply updateInfo() {
        JsonObject answer = new JsonObject();
        answer.addProperty("statu", "success");
        answer.add("result", update);
        return json(200, answer);
    }

    private Reply sendSmsCode(Map<String, String> p) {
        String phone = phone(p);
        if (phone.isEmpty()) {
            return fail(200, "手机号不能为空");
        }
        if (!users.containsKey(phone)) {
            return fail(200, "该手机号未注册");
        }
        // Nothing reaches the phone here, unlike a real SMS service, which delivers the code as a
        // text message. The code is only kept in memory for five minutes, and smsCode(phone) hands
        // it to tests in place of the message the user would read.
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, String.valueOf(now() + SMS_CODE_TTL)});
        return ok(null);
    }

    private Reply passwordLogin(Map<String, String> p) {
        User user = users.get(phone(p));
        String cipher = p.getOrDefault("pwd", "");
        if (user == null) {
            return fail(200, "账号不存在");
        }
        if (cipher.isEmpty()) {
            return fail(200, "密码不能为空");
        }
        String plain;
        try {
            plain = new String(sm2.decryptFromBcd(cipher, KeyType.PrivateKey), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return fail(200, "密码解密失败");
        }
        int at = plain.indexOf(PASSWORD_SEPARATOR);
        if (at < 0 || !validTime(plain.substring(at + PASSWORD_SEPARATOR.length())) || !usedPasswordCiphers.add(cipher)) {
            return fail(200, "密码格式错误");
        }
        if (!plain.substring(0, at).equalsIgnoreCase(md5(user.password))) {
            return fail(200, "用户名或密码错误");
        }
        return ok(orgsOf(user, newTicket(user.phone)));
    }

    private Reply smsLogin(Map<String, String> p) {
        User user = users.get(phone(p));
        if (user == null) {
            return fail(200, "账号不存在");
        }
        if (!useSmsCode(user.phone, p.get("code"))) {
            return fail(200, "验证码错误或已过期");
        }
        return ok(orgsOf(user, newTicket(user.phone)));
    }

    private Reply oneKeyLogin(Map<String, String> p) {
        String phone = carrierTokens.remove(p.getOrDefault("token", ""));
        if (phone == null || !users.containsKey(phone)) {
            return fail(200, "一键登录失败，请使用其他方式登录");
        }
        return ok(orgsOf(users.get(phone), newTicket(phone)));
    }

    private Reply orgList(Map<String, String> p, String token) {
        Session session = session(token);
        if (session == null) {
            return unauthorized();
        }
        String phone = phone(p).isEmpty() ? session.phone : phone(p);
        if (!phone.equals(session.phone)) {
            return fail(200, "无权查看该账号的机构");
        }
        return ok(orgsOf(users.get(phone), ticketOf(phone)));
    }

    private Reply appConfig(Map<String, String> p) {
        JsonObject org = orgs.get(p.getOrDefault("sysId", ""));
        if (org == null) {
            return fail(200, "机构不存在");
        }
        String version = org.get("configVersion").getAsString();
        if (version.equals(p.get("configVersion"))) {
            return ok(null); // the cached config is current
        }
        JsonElement config = "true".equals(p.get("isTest")) && org.has("testAppConfig")
                ? org.get("testAppConfig") : org.get("appConfig");
        JsonObject data = new JsonObject();
        data.addProperty("sysId", org.get("sysId").getAsString());
        data.addProperty("sysName", org.get("sysName").getAsString());
        data.addProperty("configVersion", version);
        data.addProperty("appConfig", gson.toJson(config));
        return ok(data);
    }

    private Reply issueToken(Map<String, String> p, boolean ticketLogin) {
        User user = users.get(p.getOrDefault("userName", ""));
        String userPwd = p.getOrDefault("userPwd", "");
        if (user == null) {
            return fail(200, "账号不存在");
        }
        boolean valid = ticketLogin ? user.phone.equals(tickets.get(userPwd)) : userPwd.equalsIgnoreCase(md5(user.password));
        if (!valid) {
            return fail(200, "用户名或密码错误");
        }
        JsonObject membership = membership(user, p.getOrDefault("tenantId", ""));
        if (membership == null) {
            return fail(200, "用户不属于该机构");
        }
        Session session = new Session();
        session.phone = user.phone;
        session.sysId = membership.get("sysId").getAsString();
        session.userId = membership.get("userId").getAsString();
        return ok(tokenData(session));
    }

    private Reply refreshToken(Map<String, String> p) {
        Session session = byRefreshToken.get(p.getOrDefault("refreshToken", ""));
        if (session == null || session.refreshTokenExp < now()
                || membership(session, p.get("tenantId"), p.get("userId")) == null) {
            return fail(401, "refreshToken无效或已过期，请重新登录");
        }
        byRefreshToken.remove(session.refreshToken);
        byAccessToken.remove(session.accessToken);
        return ok(tokenData(session));
    }

    private Reply workbench(Map<String, String> p, String token) {
        Session session = session(token);
        if (session == null) {
            return unauthorized();
        }
        String sysId = p.getOrDefault("sysId", session.sysId);
        if (membership(session, sysId, p.get("userId")) == null) {
            return fail(200, "无权查看该机构的工作台");
        }
        List<JsonObject> menus = new ArrayList<>();
        for (JsonElement element : orgs.get(sysId).getAsJsonArray("menus")) {
            JsonObject menu = element.getAsJsonObject().deepCopy();
            for (String field : new String[]{"andPkg", "andApkUrl", "andScheme"}) {
                if (!menu.has(field)) {
                    menu.addProperty(field, "");
                }
            }
            menus.add(menu);
        }
        menus.sort(Comparator.<JsonObject>comparingInt(m -> m.get("groupSort").getAsInt())
                .thenComparingInt(m -> m.get("sort").getAsInt()));
        JsonArray data = new JsonArray();
        menus.forEach(data::add);
        return ok(data);
    }

    private Reply bindAlias(Map<String, String> p, String token) {
        Session session = session(token);
        if (session == null) {
            return unauthorized();
        }
        if (!session.phone.equals(p.get("phone")) || !ownsUserId(session, p.get("userId"))) {
            return fail(200, "账号与登录用户不符");
        }
        String deviceId = p.getOrDefault("deviceId", "");
        if (deviceId.isEmpty() || p.getOrDefault("alias", "").isEmpty()) {
            return fail(200, "设备号或别名为空");
        }
        JsonObject binding = new JsonObject();
        for (String field : new String[]{"phone", "userId", "appId", "alias", "deviceId", "deviceType"}) {
            binding.addProperty(field, p.get(field));
        }
        aliases.put(deviceId, binding);
        return ok(binding);
    }

    private Reply listAliases(String token) {
        Session session = session(token);
        if (session == null) {
            return unauthorized();
        }
        JsonArray data = new JsonArray();
        for (JsonObject binding : aliases.values()) {
            if (session.phone.equals(binding.get("phone").getAsString())) {
                data.add(binding);
            }
        }
        return ok(data);
    }

    private Reply weChatAuth(Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        if (code.isEmpty()) {
            return fail(200, "微信授权码为空");
        }
        return ok(weChatData(openId(code)));
    }

    private Reply weChatBinding(Map<String, String> p) {
        String openId = p.getOrDefault("openId", "");
        User user = users.get(phone(p));
        if (openId.isEmpty()) {
            return fail(200, "微信账号为空");
        }
        if (user == null) {
            return fail(200, "该手机号未注册");
        }
        if (!useSmsCode(user.phone, p.get("code"))) {
            return fail(200, "验证码错误或已过期");
        }
        wechatBindings.put(openId, user.phone);
        return ok(weChatData(openId));
    }

    private Reply storeLogs(List<JsonElement> store, String body) {
        JsonElement posted = JsonParser.parseString(body);
        if (posted.isJsonArray()) {
            posted.getAsJsonArray().forEach(store::add);
        } else if (posted.isJsonObject()) {
            store.add(posted);
        } else {
            return fail(200, "日志格式错误");
        }
        return ok(null);
    }

    /** One file of a multipart/form-data body: its part's name, its file name and its bytes. */
    static final class FilePart {
        final String name;
        final String fileName;
        final byte[] content;

        FilePart(String name, String fileName, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.content = content;
        }
    }

    /** The file parts of the request being answered, in order; null when its body is no multipart body. */
    List<FilePart> fileParts() {
        // one char per byte, so that a part's content converts back to its bytes
        String text = new String(requestBytes, StandardCharsets.ISO_8859_1);
        Matcher boundary = Pattern.compile("^--([^\r\n]+)").matcher(text);
        if (!boundary.find()) {
            return null;
        }
        List<FilePart> files = new ArrayList<>();
        for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"; filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find() || !part.endsWith("\r\n")) {
                continue;
            }
            files.add(new FilePart(name.group(1), new String(name.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                    part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1)));
        }
        return files;
    }

    /** The multipart parts named "file" (the web pages' uploads): kept by file name, answered with names and sizes. */
    private Reply upload() {
        List<FilePart> parts = fileParts();
        if (parts == null) {
            return fail(200, "请以multipart/form-data上传");
        }
        JsonArray data = new JsonArray();
        for (FilePart part : parts) {
            if (!"file".equals(part.name)) {
                continue;
            }
            uploads.put(part.fileName, part.content);
            JsonObject file = new JsonObject();
            file.addProperty("name", part.fileName);
            file.addProperty("size", part.content.length);
            data.add(file);
        }
        return data.size() == 0 ? fail(200, "没有名为file的附件") : ok(data);
    }

    private Reply icon(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(0x404040 | (path.hashCode() & 0x7F7F7F));
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    // ---- accounts, tickets, tokens ----

    /** The organisations of user as Login/Org data beans; userPwd is the ticket for the token call. */
    private JsonArray orgsOf(User user, String ticket) {
        JsonArray list = new JsonArray();
        for (JsonObject membership : user.orgs) {
            JsonObject org = orgs.get(membership.get("sysId").getAsString());
            JsonObject bean = new JsonObject();
            bean.addProperty("sysId", org.get("sysId").getAsString());
            bean.addProperty("sysName", org.get("sysName").getAsString());
            bean.addProperty("isOpenTest", org.get("isOpenTest").getAsBoolean());
            bean.addProperty("apiUrl", base);
            bean.addProperty("depId", membership.get("depId").getAsString());
            bean.addProperty("depName", membership.get("depName").getAsString());
            bean.addProperty("userId", membership.get("userId").getAsString());
            bean.addProperty("uposts", membership.get("uposts").getAsString());
            bean.addProperty("isDeveloper", membership.get("isDeveloper").getAsInt());
            bean.addProperty("phone", user.phone);
            bean.addProperty("realName", user.info.get("realName").getAsString());
            bean.addProperty("sex", user.info.get("sex").getAsString());
            bean.addProperty("pwdType", "1");
            bean.addProperty("userPwd", ticket);
            list.add(bean);
        }
        return list;
    }

    private JsonObject weChatData(String openId) {
        JsonObject data = new JsonObject();
        JsonObject infoData = new JsonObject();
        infoData.addProperty("openid", openId);
        data.add("infoData", infoData);
        String phone = wechatBindings.get(openId);
        if (phone == null || !users.containsKey(phone)) {
            data.addProperty("status", "0");
            return data;
        }
        data.addProperty("status", "1");
        data.addProperty("phoneNumber", phone);
        data.add("org", orgsOf(users.get(phone), newTicket(phone)));
        return data;
    }

    /**
     * The membership of the session's user in organisation sysId, and with that userId when one is
     * given; null if none. A token stands for the signed-in user in each of the user's organisations.
     */
    JsonObject membership(Session session, String sysId, String userId) {
        User user = users.get(session.phone);
        JsonObject membership = user == null || sysId == null ? null : membership(user, sysId);
        return membership != null && (userId == null || userId.equals(membership.get("userId").getAsString()))
                ? membership : null;
    }

    /** Whether userId is the session user's id in one of the user's organisations. */
    boolean ownsUserId(Session session, String userId) {
        User user = users.get(session.phone);
        return user != null && user.orgs.stream().anyMatch(org -> org.get("userId").getAsString().equals(userId));
    }

    JsonObject membership(User user, String sysId) {
        for (JsonObject membership : user.orgs) {
            if (sysId.equals(membership.get("sysId").getAsString())) {
                return membership;
            }
        }
        return null;
    }

    private String newTicket(String phone) {
        String ticket = randomHex(16);
        tickets.put(ticket, phone);
        return ticket;
    }

    private String ticketOf(String phone) {
        String last = null;
        for (Map.Entry<String, String> ticket : tickets.entrySet()) {
            if (ticket.getValue().equals(phone)) {
                last = ticket.getKey();
            }
        }
        return last != null ? last : newTicket(phone);
    }

    private JsonObject tokenData(Session session) {
        session.accessToken = randomHex(16);
        session.refreshToken = randomHex(16);
        session.tokenExp = now() + accessTtl;
        session.refreshTokenExp = now() + refreshTtl;
        byAccessToken.put(session.accessToken, session);
        byRefreshToken.put(session.refreshToken, session);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", session.accessToken);
        data.addProperty("refreshToken", session.refreshToken);
        data.addProperty("tokenExp", session.tokenExp);
        data.addProperty("refreshTokenExp", session.refreshTokenExp);
        return data;
    }

    Session session(String token) {
        Session session = token == null ? null : byAccessToken.get(token);
        return session != null && session.tokenExp >= now() ? session : null;
    }

    private boolean useSmsCode(String phone, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || code == null || !sent[0].equals(code) || Long.parseLong(sent[1]) < now()) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** The stand-in's WeChat: an authorization code names one WeChat user. */
    private static String openId(String code) {
        return "o" + md5("wechat:" + code).substring(0, 27);
    }

    // ---- helpers ----

    Reply ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        if (data != null && encryptData) {
            answer.addProperty("data", sm2.encryptBcd(gson.toJson(data), KeyType.PublicKey));
        } else {
            answer.add("data", data == null ? JsonNull.INSTANCE : data);
        }
        return json(200, answer);
    }

    Reply fail(int status, String errorText) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        JsonObject error = new JsonObject();
        error.addProperty("errorText", errorText);
        answer.add("error", error);
        return json(status, answer);
    }

    Reply unauthorized() {
        return fail(401, "登录已失效，请重新登录");
    }

    Reply json(int status, JsonElement answer) {
        return new Reply(status, "application/json; charset=utf-8",
                wire.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The access token: "Authorization: Bearer <token>" (or the bare token), else a "token" header. */
    private static String token(Headers headers) {
        String value = headers.getFirst("Authorization");
        if (value == null) {
            value = headers.getFirst("token");
        }
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        value = value.trim();
        return value.regionMatches(true, 0, "Bearer ", 0, 7) ? value.substring(7).trim() : value;
    }

    /** Query parameters, overlaid by the fields of a JSON object body or a form body. */
    private static Map<String, String> params(Map<String, String> query, String body) {
        Map<String, String> params = new LinkedHashMap<>(query);
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            for (Map.Entry<String, JsonElement> field : JsonParser.parseString(trimmed).getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                params.put(field.getKey(), value.isJsonNull() ? null
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } else if (trimmed.contains("=") && !trimmed.startsWith("[") && !trimmed.startsWith("--")) {
            // a form, not a multipart body (whose binary parts are no form)
            params.putAll(parseForm(trimmed));
        }
        return params;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String phone(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null) {
            phone = p.get("mobile");
        }
        return phone == null ? "" : phone.trim();
    }

    private static boolean validTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setLenient(false);
        try {
            format.parse(time);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /**
     * The project's folder: system property ecloud.basedir, else the working directory or the
     * nearest parent holding stubs/stubs/server/seed.json.
     */
    static Path projectDir() {
        String configured = System.getProperty("ecloud.basedir");
        if (configured != null) {
            return Paths.get(configured);
        }
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            if (Files.exists(d.resolve("stubs/stubs/server/seed.json"))) {
                return d;
            }
        }
        return dir;
    }

    /** A string of the app's settings (src/main/res/values/settings.xml). */
    static String setting(String name) throws IOException {
        String xml = new String(Files.readAllBytes(projectDir().resolve("src/main/res/values/settings.xml")), StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("<string name=\"" + Pattern.quote(name) + "\"[^>]*>([^<]*)</string>").matcher(xml);
        if (!matcher.find()) {
            throw new IOException("settings.xml has no string " + name);
        }
        return matcher.group(1).trim();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ECloudServer server = args.length > 1
                ? new ECloudServer(port, Paths.get(args[1]), setting("sm2_private_key"), setting("sm2_public_key"))
                : new ECloudServer(port);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("ECloudServer on " + server.baseUrl() + " (app " + server.appId + ")");
        for (User user : server.users.values()) {
            System.out.println("  user " + user.phone + " / " + user.password + " in " + user.orgs.size() + " organisation(s)");
        }
        Thread.currentThread().join();
    }
}
