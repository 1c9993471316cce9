package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's patrol (inspection) part: the endpoints of the inspection module's
 * ApiUtil.ServerApis under /api/patrol/app/v1 and the module config (ModuleConfigUtil), from the
 * seed's "patrol" section. Duty-area task groups are listed by their distance from the asking
 * position; started inspections are kept in memory with the trajectory points, issues and
 * attachments posted for them, until they are deleted.
 */
public final class PatrolPart extends ECloudServer.Part {
    static final String BASE = "/api/patrol/app/v1";
    static final String MODULE_CONFIG = "/mobile/api/app/v1/work/appConfig";

    private final JsonObject patrol;
    /** The inspections started here, by inspectId. */
    private final Map<String, JsonObject> inspections = new LinkedHashMap<>();
    private final Map<String, String> attachments = new LinkedHashMap<>();

    PatrolPart(ECloudServer server) {
        super(server);
        patrol = server.seed.getAsJsonObject("patrol");
        // each organisation's patrol config is part of its app config, as the app reads it
        for (Map.Entry<String, JsonElement> config : patrol.getAsJsonObject("orgConfig").entrySet()) {
            JsonObject org = server.orgs.get(config.getKey());
            if (org != null) {
                org.getAsJsonObject("appConfig").add("patrol", config.getValue());
            }
        }
    }

    @Override
    ECloudServer.Reply route(String method, String path, Map<String, String> p, String body, String token) {
        if (MODULE_CONFIG.equals(path)) {
            return moduleConfig(p);
        }
        if (!path.startsWith(BASE + "/")) {
            return null;
        }
        ECloudServer.Session session = server.session(token);
        if (session == null) {
            return server.unauthorized();
        }
        switch (path.substring(BASE.length())) {
            case "/patroltab":
                return taskGroups(session, p);
            case "/linePoint":
                return linesAndKeyPoints(session, p);
            case "/inspects":
                return p.containsKey("inspectId") ? stop(session, p) : start(session, p);
            case "/checkpoint":
                return taskPoints(session, p);
            case "/path":
                return path(session, p);
            case "/delete":
                return "DELETE".equals(method) ? delete(session, p) : server.fail(405, "请用DELETE");
            case "/upload":
                return upload();
            case "/issue/option":
                return issueOptions(session, p);
            case "/listSuggestionTypeBySignId":
                return issueTypes(p);
            case "/report":
                return report(session, p);
            default:
                return server.fail(404, "接口不存在: " + method + " " + path);
        }
    }

    // ---- what the app sent, for tests ----

    /** The patrol part of server. */
    public static PatrolPart of(ECloudServer server) {
        for (ECloudServer.Part part : server.parts) {
            if (part instanceof PatrolPart) {
                return (PatrolPart) part;
            }
        }
        throw new IllegalStateException("no patrol part");
    }

    /** The inspections the server holds (started, not deleted), oldest first. */
    public List<JsonObject> inspections() {
        synchronized (server) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject inspection : inspections.values()) {
                list.add(inspection.deepCopy());
            }
            return list;
        }
    }

    // ---- endpoints ----

    /** The module config of organisation sysId; no data when the app's cached version is current. */
    private ECloudServer.Reply moduleConfig(Map<String, String> p) {
        JsonObject config = patrol.getAsJsonObject("moduleConfig").getAsJsonObject(p.getOrDefault("sysId", ""));
        if (config == null) {
            return server.fail(200, "机构没有模块配置");
        }
        return config.get("version").getAsString().equals(p.get("version")) ? server.ok(null) : server.ok(config);
    }

    /** The session's organisation's task groups within reach of (lng, lat), nearest first, as tabs. */
    private ECloudServer.Reply taskGroups(ECloudServer.Session session, Map<String, String> p) {
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(p.get("lng"));
            lat = Double.parseDouble(p.get("lat"));
        } catch (RuntimeException e) {
            return server.fail(200, "缺少当前位置");
        }
        double reach = patrol.get("reachMeters").getAsDouble();
        Map<String, List<JsonObject>> tabs = new LinkedHashMap<>();
        for (JsonElement element : patrol.getAsJsonArray("taskGroups")) {
            JsonObject group = element.getAsJsonObject();
            if (!group.get("sysId").getAsString().equals(session.sysId)) {
                continue;
            }
            JsonArray polygon = group.getAsJsonArray("polygon");
            double[] center = centroid(polygon);
            double distance = meters(lat, lng, center[1], center[0]);
            if (distance > reach) {
                continue;
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", group.get("id").getAsString());
            data.addProperty("code", group.get("code").getAsString());
            data.addProperty("name", group.get("name").getAsString());
            // in the units the task list shows: 亩 (666.67 m²) and km, to one decimal
            data.addProperty("measureArea", Math.round(area(polygon) / 666.67 * 10) / 10.0);
            data.addProperty("distance", Math.round(distance / 100) / 10.0);
            data.addProperty("shapeContent", server.gson.toJson(shape(group)));
            tabs.computeIfAbsent(group.get("tab").getAsString(), t -> new ArrayList<>()).add(data);
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> tab : tabs.entrySet()) {
            tab.getValue().sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
            JsonObject item = new JsonObject();
            item.addProperty("title", tab.getKey());
            item.addProperty("checked", answer.size() == 0);
            JsonArray menus = new JsonArray();
            tab.getValue().forEach(menus::add);
            item.add("menus", menus);
            answer.add(item);
        }
        return server.ok(answer);
    }

    private ECloudServer.Reply linesAndKeyPoints(ECloudServer.Session session, Map<String, String> p) {
        JsonObject group = group(session, p.get("id"));
        if (group == null) {
            return server.fail(200, "任务不存在");
        }
        JsonObject data = new JsonObject();
        data.add("lines", group.getAsJsonArray("lines").deepCopy());
        data.add("points", group.getAsJsonArray("keyPoints").deepCopy());
        return server.ok(data);
    }

    private ECloudServer.Reply start(ECloudServer.Session session, Map<String, String> p) {
        JsonObject userInfo = object(p.get("userInfo"));
        String sysId = userInfo.has("sysId") ? userInfo.get("sysId").getAsString() : "";
        if (server.membership(session, sysId, userInfo.has("userId") ? userInfo.get("userId").getAsString() : null) == null) {
            return server.fail(200, "用户不属于该机构");
        }
        if (p.get("startPosition") == null) {
            return server.fail(200, "缺少开始位置");
        }
        JsonObject inspection = new JsonObject();
        String inspectId = server.randomHex(8);
        inspection.addProperty("inspectId", inspectId);
        inspection.addProperty("phone", session.phone);
        inspection.addProperty("sysId", sysId);
        inspection.add("relation", object(p.get("relation")));
        inspection.add("startPosition", object(p.get("startPosition")));
        inspection.addProperty("startTime", p.get("startTime"));
        inspection.addProperty("finished", false);
        inspection.add("path", new JsonArray());
        inspection.add("issues", new JsonArray());
        inspections.put(inspectId, inspection);
        return server.ok(answer(inspection));
    }

    private ECloudServer.Reply stop(ECloudServer.Session session, Map<String, String> p) {
        JsonObject inspection = owned(session, p.get("inspectId"));
        if (inspection == null) {
            return server.fail(200, "巡查不存在");
        }
        inspection.addProperty("finished", true);
        inspection.addProperty("endTime", p.get("endTime"));
        inspection.add("endPosition", object(p.get("endPosition")));
        inspection.addProperty("duration", p.get("duration"));
        inspection.addProperty("distance", p.get("distance"));
        return server.ok(answer(inspection));
    }

    /** The task points (three levels) of the task group the relation names. */
    private ECloudServer.Reply taskPoints(ECloudServer.Session session, Map<String, String> p) {
        JsonObject relation = object(p.get("relation"));
        JsonObject group = group(session, relation.has("id") ? relation.get("id").getAsString() : null);
        if (group == null) {
            return server.fail(200, "任务不存在");
        }
        return server.ok(group.getAsJsonArray("taskPoints").deepCopy());
    }

    /** Points of an open inspection of the user are kept (true); any other path is not (false). */
    private ECloudServer.Reply path(ECloudServer.Session session, Map<String, String> p) {
        JsonObject inspection = owned(session, p.get("inspectId"));
        JsonElement points = p.get("path") == null ? null : JsonParser.parseString(p.get("path"));
        if (inspection == null || inspection.get("finished").getAsBoolean() || points == null || !points.isJsonArray()) {
            return server.ok(new JsonPrimitive(false));
        }
        inspection.getAsJsonArray("path").addAll(points.getAsJsonArray());
        return server.ok(new JsonPrimitive(true));
    }

    private ECloudServer.Reply delete(ECloudServer.Session session, Map<String, String> p) {
        boolean deleted = owned(session, p.get("inspectId")) != null;
        if (deleted) {
            inspections.remove(p.get("inspectId"));
        }
        return server.ok(new JsonPrimitive(deleted));
    }

    /** The parts named "file" of a multipart body: kept, each answered with its id. */
    private ECloudServer.Reply upload() {
        List<ECloudServer.FilePart> parts = server.fileParts();
        if (parts == null) {
            return server.fail(200, "请以multipart/form-data上传");
        }
        JsonArray data = new JsonArray();
        for (ECloudServer.FilePart part : parts) {
            if (!"file".equals(part.name)) {
                continue;
            }
            String id = server.randomHex(8);
            attachments.put(id, part.fileName);
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            data.add(file);
        }
        return data.size() == 0 ? server.fail(200, "没有名为file的附件") : server.ok(data);
    }

    /** The options of type groupName for the project (task group code) projectId. */
    private ECloudServer.Reply issueOptions(ECloudServer.Session session, Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonElement element : patrol.getAsJsonArray("issueOptions")) {
            JsonObject option = element.getAsJsonObject();
            if (option.get("type").getAsString().equals(p.get("groupName"))
                    && option.get("projectId").getAsString().equals(p.get("projectId"))) {
                data.add(option.deepCopy());
            }
        }
        return server.ok(data);
    }

    private ECloudServer.Reply issueTypes(Map<String, String> p) {
        JsonElement types = patrol.getAsJsonObject("issueTypes").get(p.getOrDefault("signId", ""));
        return types == null ? server.fail(200, "没有该类型") : server.ok(types.deepCopy());
    }

    /** An issue of an inspection of the user is kept (true); one of another inspection is not (false). */
    private ECloudServer.Reply report(ECloudServer.Session session, Map<String, String> p) {
        JsonObject inspection = owned(session, p.get("inspectId"));
        if (inspection == null || p.get("custom") == null) {
            return server.ok(new JsonPrimitive(false));
        }
        JsonObject issue = new JsonObject();
        issue.add("custom", object(p.get("custom")));
        issue.addProperty("createTime", p.get("createTime"));
        issue.add("position", object(p.get("position")));
        inspection.getAsJsonArray("issues").add(issue);
        return server.ok(new JsonPrimitive(true));
    }

    // ---- helpers ----

    private JsonObject answer(JsonObject inspection) {
        JsonObject data = new JsonObject();
        data.addProperty("inspectId", inspection.get("inspectId").getAsString());
        data.addProperty("finished", inspection.get("finished").getAsBoolean());
        return data;
    }

    /** The inspection inspectId when the session's user started it; else null. */
    private JsonObject owned(ECloudServer.Session session, String inspectId) {
        JsonObject inspection = inspectId == null ? null : inspections.get(inspectId);
        return inspection != null && inspection.get("phone").getAsString().equals(session.phone) ? inspection : null;
    }

    private JsonObject group(ECloudServer.Session session, String id) {
        for (JsonElement element : patrol.getAsJsonArray("taskGroups")) {
            JsonObject group = element.getAsJsonObject();
            if (group.get("id").getAsString().equals(id) && group.get("sysId").getAsString().equals(session.sysId)) {
                return group;
            }
        }
        return null;
    }

    private static JsonObject object(String json) {
        JsonElement element = json == null ? null : JsonParser.parseString(json);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** The shape the app draws (TaskShapeArea): one polygon geometry of [lng, lat] points with its colour. */
    private static JsonObject shape(JsonObject group) {
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Polygon");
        JsonArray rings = new JsonArray();
        rings.add(group.getAsJsonArray("polygon").deepCopy());
        geometry.add("coordinates", rings);
        JsonObject feature = new JsonObject();
        feature.addProperty("color", group.get("color").getAsString());
        JsonObject properties = new JsonObject();
        properties.add("feature", feature);
        geometry.add("properties", properties);
        JsonArray geometries = new JsonArray();
        geometries.add(geometry);
        JsonObject shape = new JsonObject();
        shape.add("geometries", geometries);
        return shape;
    }

    /** The mean of a ring's [lng, lat] points. */
    private static double[] centroid(JsonArray ring) {
        double lng = 0;
        double lat = 0;
        for (JsonElement point : ring) {
            lng += point.getAsJsonArray().get(0).getAsDouble();
            lat += point.getAsJsonArray().get(1).getAsDouble();
        }
        return new double[]{lng / ring.size(), lat / ring.size()};
    }

    private static final double EARTH_RADIUS = 6371008.8;

    /** Great-circle distance in metres. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    /** A small ring's area in m² (shoelace on a local equirectangular projection). */
    private static double area(JsonArray ring) {
        double[] center = centroid(ring);
        double cos = Math.cos(Math.toRadians(center[1]));
        double sum = 0;
        for (int i = 0; i < ring.size(); i++) {
            JsonArray a = ring.get(i).getAsJsonArray();
            JsonArray b = ring.get((i + 1) % ring.size()).getAsJsonArray();
            double x1 = Math.toRadians(a.get(0).getAsDouble()) * cos * EARTH_RADIUS;
            double y1 = Math.toRadians(a.get(1).getAsDouble()) * EARTH_RADIUS;
            double x2 = Math.toRadians(b.get(0).getAsDouble()) * cos * EARTH_RADIUS;
            double y2 = Math.toRadians(b.get(1).getAsDouble()) * EARTH_RADIUS;
            sum += x1 * y2 - x2 * y1;
        }
        return Math.abs(sum) / 2;
    }
}
