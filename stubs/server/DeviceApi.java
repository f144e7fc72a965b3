// Stand-in for the event platform's servers, for runs and tests: what a device sends about itself,
// its page views (Stat/Add), its push token (Notification/Register and Notification/Unregister,
// reached through PeopleApi's Notification/ group), badge print jobs at the event's kiosks
// (Kiosk/CreatePrintJob, the kiosks from the event's kiosks.json) and technical reports
// (DeviceTechnicalReport/SendReport). What devices post is kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers are JSON objects whose "response" field carries the platform's own status code (the HTTP
 * status is 200), as PlatformApi's do. Data of an event (events/&lt;name&gt;/): kiosks.json (the
 * badge printers: kioskId, name).
 */
public final class DeviceApi {

    /** The endpoints served here, under each of PlatformApi.PREFIXES. */
    static final String[] ENDPOINTS = {"Stat/Add", "Kiosk/CreatePrintJob", "DeviceTechnicalReport/SendReport"};

    private static final Map<StubServer, DeviceApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubData data;
    /** Page views accepted, oldest first: projectId, deviceId, profileId, templateId, moduleId, accessedTime. */
    private final List<Map<String, Object>> views = new CopyOnWriteArrayList<>();
    /** projectId/deviceId -> the device's push registration: pushId, deviceType, profileId. */
    private final Map<String, Map<String, Object>> pushTokens = new ConcurrentHashMap<>();
    /** Print jobs accepted, oldest first: projectId, kioskId, kiosk, profileId, name, deviceId, created. */
    private final List<Map<String, Object>> printJobs = new CopyOnWriteArrayList<>();
    /** Technical reports accepted, oldest first: the fields sent and received. */
    private final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();

    private DeviceApi(StubData data) {
        this.data = data;
    }

    /** Serves the endpoints on the server's HTTP server (one context for each). */
    static DeviceApi register(StubServer server, HttpServer http) {
        DeviceApi api = new DeviceApi(server.data);
        INSTANCES.put(server, api);
        for (String prefix : PlatformApi.PREFIXES) {
            for (String endpoint : ENDPOINTS) {
                http.createContext("/" + prefix + "/" + endpoint, exchange -> api.handle(exchange, endpoint));
            }
        }
        return api;
    }

    /** The endpoints' state on the server, for tests. */
    public static DeviceApi of(StubServer server) {
        return INSTANCES.get(server);
    }

    /** The page views the event's devices uploaded, oldest first (copies). */
    public List<Map<String, Object>> views(String projectId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> view : views) {
            if (projectId.equalsIgnoreCase(Json.string(view, "projectId", ""))) out.add(new LinkedHashMap<>(view));
        }
        return out;
    }

    /** The push token the device registered for the event, or null. */
    public String pushToken(String projectId, String deviceId) {
        return Json.string(pushTokens.get((projectId + "/" + deviceId).toLowerCase()), "pushId", null);
    }

    /** Print jobs accepted, oldest first (copies). */
    public List<Map<String, Object>> printJobs() {
        return StubServer.copies(printJobs);
    }

    /** Technical reports accepted, oldest first (copies). */
    public List<Map<String, Object>> reports() {
        return StubServer.copies(reports);
    }

    private void handle(HttpExchange exchange, String endpoint) throws IOException {
        Map<String, Object> answer;
        try {
            Map<String, Object> request = StubServer.readParams(exchange);
            StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
            if (event == null) {
                answer = PlatformApi.refused(404, data.message("unknownProject", "Unknown event"));
            } else if (endpoint.equals("Stat/Add")) {
                answer = addStats(event, request);
            } else if (endpoint.equals("Kiosk/CreatePrintJob")) {
                answer = createPrintJob(event, request);
            } else {
                answer = sendReport(event, request);
            }
        } catch (Exception e) {
            answer = PlatformApi.refused(500, String.valueOf(e));
        }
        StubServer.sendJson(exchange, 200, answer);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /**
     * Stat/Add {projectId, buildId, deviceId, profileId, data [{moduleId, templateId, accessedTime}]}:
     * keeps the batch's views; 400 (and none kept) for an empty batch or a row whose time is not
     * UTC "yyyy-MM-dd HH:mm:ss".
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> addStats(StubData.Event event, Map<String, Object> request) {
        List<Object> rows = Json.list(request, "data");
        if (rows.isEmpty()) return PlatformApi.refused(400, "No views");
        List<Map<String, Object>> batch = new ArrayList<>();
        for (Object item : rows) {
            Map<String, Object> row = item instanceof Map ? (Map<String, Object>) item : null;
            String time = Json.string(row, "accessedTime", "");
            if (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
                return PlatformApi.refused(400, "Bad view " + Json.write(item));
            }
            batch.add(Json.object("projectId", event.projectId(),
                    "deviceId", Json.string(request, "deviceId", ""),
                    "profileId", Json.string(request, "profileId", ""),
                    "templateId", Json.number(row, "templateId", 0),
                    "moduleId", Json.number(row, "moduleId", 0),
                    "accessedTime", time));
        }
        views.addAll(batch);
        return Json.object("response", 200);
    }

    /**
     * Notification/Register {projectId, buildId, deviceId, profileId, pushId, deviceType}: the
     * device's push token for the event, replacing the one it registered before; 400 without a token.
     */
    Map<String, Object> registerPush(StubData.Event event, Map<String, Object> request) {
        String pushId = Json.string(request, "pushId", "");
        if (pushId.isEmpty()) return PlatformApi.refused(400, "No push token");
        pushTokens.put((event.projectId() + "/" + Json.string(request, "deviceId", "")).toLowerCase(), Json.object(
                "pushId", pushId,
                "deviceType", Json.string(request, "deviceType", ""),
                "profileId", Json.string(request, "profileId", "")));
        return Json.object("response", 200);
    }

    /** Notification/Unregister {projectId, buildId, deviceId, profileId, deviceType}: forgets the device's token; 404 when it has none. */
    Map<String, Object> unregisterPush(StubData.Event event, Map<String, Object> request) {
        Map<String, Object> removed = pushTokens.remove((event.projectId() + "/" + Json.string(request, "deviceId", "")).toLowerCase());
        return removed == null ? PlatformApi.refused(404, "No push token for this device") : Json.object("response", 200);
    }

    /**
     * Kiosk/CreatePrintJob {publicKioskId, projectId, deviceId, profileId}: queues the signed-in
     * delegate's badge at the event's kiosk. The message is shown either way: 404 for a kiosk the
     * event lacks, 401 for a profile that is not one of the event's.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> createPrintJob(StubData.Event event, Map<String, Object> request) throws IOException {
        String kioskId = Json.string(request, "publicKioskId", "");
        Map<String, Object> kiosk = null;
        for (Object item : readList(event, "kiosks.json")) {
            if (kioskId.equalsIgnoreCase(Json.string((Map<String, Object>) item, "kioskId", ""))) kiosk = (Map<String, Object>) item;
        }
        if (kiosk == null) return PlatformApi.refused(404, "This kiosk is not one of the event's.");
        String profileId = Json.string(request, "profileId", "");
        // as the delegate last edited it
        Map<String, Object> profile = data.profile(event, profileId);
        if (profile == null) return PlatformApi.refused(401, "Sign in to print your badge.");

        String name = Json.string(profile, "firstName", "") + " " + Json.string(profile, "lastName", "");
        String kioskName = Json.string(kiosk, "name", "");
        printJobs.add(Json.object("projectId", event.projectId(), "kioskId", Json.string(kiosk, "kioskId", ""),
                "kiosk", kioskName, "profileId", Json.string(profile, "profileId", ""), "name", name,
                "deviceId", Json.string(request, "deviceId", ""), "created", now()));
        return Json.object("response", 200, "message", "The badge of " + name + " is printing at " + kioskName + ".");
    }

    /**
     * DeviceTechnicalReport/SendReport {projectId, buildId, deviceId, profileId, publicProfileId,
     * pushId, apiAddress, dataVersion, buildVersion, platform, notes}: keeps the report.
     */
    private Map<String, Object> sendReport(StubData.Event event, Map<String, Object> request) {
        Map<String, Object> report = new LinkedHashMap<>(request);
        report.put("projectId", event.projectId());
        report.put("received", now());
        reports.add(report);
        return Json.object("response", 200);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> readList(StubData.Event event, String name) throws IOException {
        File file = new File(event.dir, name);
        return file.isFile() ? (List<Object>) Json.parse(StubData.read(file)) : new ArrayList<>();
    }
}
