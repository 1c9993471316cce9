package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server replacement's contacts (module_contacts): each organisation's department tree with its
 * members, from the "contacts" section of seed.json. Answers one level of the tree
 * (/appcontacts/department?depId, "" = the top level: its users, its departments with their member
 * counts, and the member count of the whole level), a paged search over users (name or shown mobile)
 * and departments (name), and a person's card (/appcontacts/department/user?tarUserId). The caller
 * must be signed in and belong to the organisation (sysId) under the userId it sends. A member whose
 * "hidePhone" is true gets a masked mobile (138****0009) wherever it is shown.
 */
public class ContactsPart extends ECloudServer.Part {

    static final String DEPARTMENT = "/ecloud/api/v1/appcontacts/department";
    static final String PERSON = "/ecloud/api/v1/appcontacts/department/user";

    /** Per organisation (sysId): departments by depId, in seed order. */
    private final Map<String, Map<String, JsonObject>> departments = new LinkedHashMap<>();
    /** Per organisation (sysId): members by userId, in seed order. */
    private final Map<String, Map<String, JsonObject>> members = new LinkedHashMap<>();
    private final Map<String, String> orgNames = new LinkedHashMap<>();
    private final int pageSize;
    private boolean down;

    ContactsPart(ECloudServer server) {
        super(server);
        JsonObject seed = server.seed.getAsJsonObject("contacts");
        pageSize = seed.get("searchPageSize").getAsInt();
        for (Map.Entry<String, JsonElement> org : seed.getAsJsonObject("orgs").entrySet()) {
            Map<String, JsonObject> deps = new LinkedHashMap<>();
            for (JsonElement dep : org.getValue().getAsJsonObject().getAsJsonArray("departments")) {
                deps.put(dep.getAsJsonObject().get("depId").getAsString(), dep.getAsJsonObject());
            }
            Map<String, JsonObject> users = new LinkedHashMap<>();
            for (JsonElement user : org.getValue().getAsJsonObject().getAsJsonArray("members")) {
                users.put(user.getAsJsonObject().get("userId").getAsString(), user.getAsJsonObject());
            }
            departments.put(org.getKey(), deps);
            members.put(org.getKey(), users);
            JsonObject sysOrg = server.orgs.get(org.getKey());
            orgNames.put(org.getKey(), sysOrg == null ? "" : sysOrg.get("sysName").getAsString());
        }
    }

    /** The contacts part of server. */
    public static ContactsPart of(ECloudServer server) {
        synchronized (server) {
            for (ECloudServer.Part part : server.parts) {
                if (part instanceof ContactsPart) {
                    return (ContactsPart) part;
                }
            }
        }
        throw new IllegalStateException("no contacts part");
    }

    /** While down, the contacts endpoints answer 503, as an unreachable contacts service would. */
    public void setDown(boolean down) {
        synchronized (server) {
            this.down = down;
        }
    }

    @Override
    ECloudServer.Reply route(String method, String path, Map<String, String> p, String body, String token) {
        if (!DEPARTMENT.equals(path) && !PERSON.equals(path)) {
            return null;
        }
        if (down) {
            return server.fail(503, "通讯录服务不可用");
        }
        ECloudServer.Session session = server.session(token);
        if (session == null) {
            return server.unauthorized();
        }
        String sysId = p.get("sysId");
        if (server.membership(session, sysId, p.get("userId")) == null || !departments.containsKey(sysId)) {
            return server.fail(200, "无权查看该机构的通讯录");
        }
        if (PERSON.equals(path)) {
            JsonObject member = members.get(sysId).get(p.getOrDefault("tarUserId", ""));
            return member == null ? server.fail(200, "该人员不存在") : server.ok(person(sysId, member));
        }
        String depId = p.getOrDefault("depId", "");
        if (!depId.isEmpty() && !departments.get(sysId).containsKey(depId)) {
            return server.fail(200, "该部门不存在");
        }
        return p.containsKey("search") ? search(sysId, depId, p) : level(sysId, depId);
    }

    /** One level: the users and departments directly under depId, and the members under it all. */
    private ECloudServer.Reply level(String sysId, String depId) {
        JsonArray users = new JsonArray();
        for (JsonObject member : members.get(sysId).values()) {
            if (postIn(member, depId) != null) {
                users.add(user(sysId, member));
            }
        }
        JsonArray deps = new JsonArray();
        for (JsonObject dep : departments.get(sysId).values()) {
            if (depId.equals(dep.get("parentId").getAsString())) {
                deps.add(department(sysId, dep));
            }
        }
        JsonObject data = new JsonObject();
        data.add("users", users);
        data.add("departments", deps);
        data.addProperty("userNum", membersUnder(sysId, depId).size());
        return server.ok(data);
    }

    /**
     * Users whose name or shown mobile holds the text, and departments whose name holds it, both
     * under depId; page pageIndex (from 1) of each list. totalCount counts both lists, totalPage is
     * the page count of the longer one.
     */
    private ECloudServer.Reply search(String sysId, String depId, Map<String, String> p) {
        String text = p.getOrDefault("search", "").trim();
        int page = Math.max(1, parseInt(p.get("pageIndex")));
        List<JsonObject> users = new ArrayList<>();
        List<JsonObject> deps = new ArrayList<>();
        if (!text.isEmpty()) {
            Set<String> under = membersUnder(sysId, depId);
            for (JsonObject member : members.get(sysId).values()) {
                JsonObject user = user(sysId, member);
                if (under.contains(member.get("userId").getAsString()) && (user.get("realName").getAsString().contains(text)
                        || user.get("telephone").getAsString().contains(text))) {
                    users.add(user);
                }
            }
            for (JsonObject dep : departments.get(sysId).values()) {
                if (dep.get("depName").getAsString().contains(text) && isUnder(sysId, dep, depId)) {
                    deps.add(department(sysId, dep));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("users", page(users, page));
        data.add("departments", page(deps, page));
        data.addProperty("userNum", users.size());
        JsonObject paging = new JsonObject();
        paging.addProperty("pageIndex", page);
        paging.addProperty("pageSize", pageSize);
        paging.addProperty("totalCount", users.size() + deps.size());
        paging.addProperty("totalPage", (Math.max(users.size(), deps.size()) + pageSize - 1) / pageSize);
        ECloudServer.Reply reply = server.ok(data);
        JsonObject answer = JsonParser.parseString(new String(reply.body, StandardCharsets.UTF_8)).getAsJsonObject();
        answer.add("paging", paging);
        return server.json(200, answer);
    }

    private JsonArray page(List<JsonObject> items, int page) {
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(items.size(), page * pageSize); i++) {
            slice.add(items.get(i));
        }
        return slice;
    }

    private JsonObject person(String sysId, JsonObject member) {
        JsonObject person = user(sysId, member);
        person.remove("isHidePhone");
        person.remove("sortId");
        return person;
    }

    /** A member as the lists show it: name, sex, mobile (masked when hidden) and each post. */
    private JsonObject user(String sysId, JsonObject member) {
        JsonObject user = new JsonObject();
        boolean hidden = member.has("hidePhone") && member.get("hidePhone").getAsBoolean();
        String phone = member.get("telephone").getAsString();
        user.addProperty("userId", member.get("userId").getAsString());
        user.addProperty("realName", member.get("realName").getAsString());
        user.addProperty("sex", member.get("sex").getAsString());
        user.addProperty("telephone", hidden && phone.length() > 7
                ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone);
        user.addProperty("isHidePhone", hidden ? 1 : 0);
        user.addProperty("sortId", member.get("sortId").getAsInt());
        JsonArray posts = new JsonArray();
        for (JsonElement element : member.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            String depId = post.get("depId").getAsString();
            JsonObject dep = departments.get(sysId).get(depId);
            JsonObject bean = new JsonObject();
            bean.addProperty("depId", depId);
            bean.addProperty("depName", dep == null ? orgNames.get(sysId) : dep.get("depName").getAsString());
            bean.addProperty("fullDepName", fullName(sysId, depId));
            bean.addProperty("officePhone", post.get("officePhone").getAsString());
            bean.addProperty("upost", post.get("upost").getAsString());
            posts.add(bean);
        }
        user.add("departments", posts);
        return user;
    }

    private JsonObject department(String sysId, JsonObject dep) {
        JsonObject bean = new JsonObject();
        String depId = dep.get("depId").getAsString();
        bean.addProperty("depId", depId);
        bean.addProperty("depName", dep.get("depName").getAsString());
        bean.addProperty("fullDepName", fullName(sysId, depId));
        bean.addProperty("parentId", dep.get("parentId").getAsString());
        bean.addProperty("phone", dep.get("phone").getAsString());
        bean.addProperty("sortId", dep.get("sortId").getAsInt());
        bean.addProperty("sysId", sysId);
        bean.addProperty("userNum", membersUnder(sysId, depId).size());
        return bean;
    }

    /** The organisation's name, then each department from the top down to depId, joined by "/". */
    private String fullName(String sysId, String depId) {
        StringBuilder name = new StringBuilder();
        for (JsonObject dep = departments.get(sysId).get(depId); dep != null;
             dep = departments.get(sysId).get(dep.get("parentId").getAsString())) {
            name.insert(0, "/" + dep.get("depName").getAsString());
        }
        return orgNames.get(sysId) + name;
    }

    private JsonObject postIn(JsonObject member, String depId) {
        for (JsonElement post : member.getAsJsonArray("posts")) {
            if (depId.equals(post.getAsJsonObject().get("depId").getAsString())) {
                return post.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether dep is depId or lies below it ("" = the whole organisation). */
    private boolean isUnder(String sysId, JsonObject dep, String depId) {
        for (JsonObject d = dep; d != null; d = departments.get(sysId).get(d.get("parentId").getAsString())) {
            if (d.get("depId").getAsString().equals(depId)) {
                return true;
            }
        }
        return depId.isEmpty();
    }

    /** The userIds of the members with a post in depId or in a department below it. */
    private Set<String> membersUnder(String sysId, String depId) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject member : members.get(sysId).values()) {
            for (JsonElement post : member.getAsJsonArray("posts")) {
                String postDep = post.getAsJsonObject().get("depId").getAsString();
                JsonObject dep = departments.get(sysId).get(postDep);
                if (postDep.equals(depId) || (dep != null && isUnder(sysId, dep, depId))) {
                    ids.add(member.get("userId").getAsString());
                }
            }
        }
        return ids;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 1;
        }
    }
}
