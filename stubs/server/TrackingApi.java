// Stand-in for the event platform's servers, for runs and tests: visit tracking (Tracking/*: the
// modules a signed-in delegate scanned the code of, or marked attended) and a page's status
// (Page/Details: visited, its comments, its live session). Scans are kept in memory; the comments
// are PeopleApi's, the live sessions LiveSessions'.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A module's scan code is its content string 9100 (the platform's; the app doesn't read it). Every
 * request names its event by projectId and the delegate by profileId; JSON answers carry the
 * platform's own status in "response".
 */
final class TrackingApi {

    /** Path groups this file serves under each API prefix. */
    private static final String[] GROUPS = {"Tracking", "Page"};
    /** The content string that holds a module's scan code. */
    private static final int SCAN_CODE = 9100;

    private final StubData data;
    private final PeopleApi people;
    private final LiveSessions live;
    /** projectId/profileId -> "templateId/moduleId" of each module scanned, oldest first. */
    private final Map<String, Set<String>> scans = new ConcurrentHashMap<>();

    private TrackingApi(StubData data, PeopleApi people, LiveSessions live) {
        this.data = data;
        this.people = people;
        this.live = live;
    }

    /** Serves the groups under every API prefix of the server. */
    static void register(HttpServer http, StubData data, PeopleApi people, LiveSessions live) {
        TrackingApi api = new TrackingApi(data, people, live);
        for (String prefix : PlatformApi.PREFIXES) {
            for (String group : GROUPS) {
                http.createContext("/" + prefix + "/" + group + "/", api::handle);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String endpoint = path.substring(path.indexOf('/') + 1);
            answer = answer(endpoint.toLowerCase(Locale.ENGLISH), StubServer.readParams(exchange));
            if (answer == null) answer = PlatformApi.refused(404, "No endpoint " + endpoint);
        } catch (Exception e) {
            answer = PlatformApi.refused(500, String.valueOf(e));
        }
        StubServer.sendJson(exchange, 200, answer);
    }

    private Map<String, Object> answer(String endpoint, Map<String, Object> request) throws IOException {
        StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
        if (event == null) return PlatformApi.refused(404, data.message("unknownProject", "Unknown event"));
        Map<String, Object> me = data.profile(event, Json.string(request, "profileId", null));
        Set<String> mine = me == null ? Collections.emptySet()
                : scans.computeIfAbsent((event.projectId() + "/" + Json.string(me, "profileId", "")).toLowerCase(),
                        k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        if (endpoint.equals("page/details")) return pageDetails(event, request, mine);
        if (!endpoint.startsWith("tracking/")) return null;
        if (me == null) return PlatformApi.refused(401, "Sign in to record visits.");
        switch (endpoint) {
            case "tracking/addprofilescan": return addScan(event, request, mine);
            case "tracking/removescan": return removeScan(request, mine);
            case "tracking/profilescans": return scanList(mine, -1);
            case "tracking/profilescansfortemplate": return scanList(mine, Json.number(request, "templateId", 0));
            default: return null;
        }
    }

    private static String key(Map<String, Object> request) {
        return Json.number(request, "templateId", 0) + "/" + Json.number(request, "moduleId", 0);
    }

    /**
     * Tracking/AddProfileScan {accessCode, scannerId, templateId, moduleId}: records a visit of the
     * module whose scan code is accessCode (a scanned "sc~" code), or with no code of the module
     * named (a session marked attended); the message names the module.
     */
    private Map<String, Object> addScan(StubData.Event event, Map<String, Object> request, Set<String> mine) throws IOException {
        FormsApi.Content content = new FormsApi.Content(data.contentStatements(event));
        String code = Json.string(request, "accessCode", "").trim();
        String module = code.isEmpty() ? key(request) : content.moduleWith(SCAN_CODE, code);
        if (module == null) return PlatformApi.refused(404, "This code is not one of the event's.");
        String[] ids = module.split("/");
        int templateId = Integer.parseInt(ids[0]);
        int moduleId = Integer.parseInt(ids[1]);
        if (!content.hasModule(templateId, moduleId)) return PlatformApi.refused(404, "No such page.");
        mine.add(module);
        return Json.object("response", 200, "message", "Visit recorded: " + content.string(templateId, moduleId, 1));
    }

    /** Tracking/RemoveScan {templateId, moduleId}: takes the module's visit back. */
    private Map<String, Object> removeScan(Map<String, Object> request, Set<String> mine) {
        if (!mine.remove(key(request))) return PlatformApi.refused(404, "No visit recorded.");
        return Json.object("response", 200);
    }

    /** Tracking/ProfileScans and Tracking/ProfileScansForTemplate {templateId}: the modules visited. */
    private static Map<String, Object> scanList(Set<String> mine, long templateId) {
        List<Object> out = new ArrayList<>();
        synchronized (mine) {
            for (String module : mine) {
                String[] ids = module.split("/");
                long template = Long.parseLong(ids[0]);
                if (templateId < 0) {
                    out.add(Json.object("templateId", template, "moduleId", Long.parseLong(ids[1])));
                } else if (template == templateId) {
                    out.add(Json.object("moduleId", Long.parseLong(ids[1])));
                }
            }
        }
        return Json.object("response", 200, "scans", out);
    }

    /**
     * Page/Details {checkScans, checkComments, checkInteractiveSession, templateId, moduleId}: for
     * each check asked, whether the delegate visited the module, the number of its comments and the
     * latest one's time, and the status of the live session shown on it (the session whose
     * parentModuleId is the module).
     */
    private Map<String, Object> pageDetails(StubData.Event event, Map<String, Object> request, Set<String> mine) throws IOException {
        Map<String, Object> answer = Json.object("response", 200);
        long template = Json.number(request, "templateId", 0);
        long module = Json.number(request, "moduleId", 0);
        if (Json.flag(request, "checkScans")) answer.put("visited", mine.contains(key(request)));
        if (Json.flag(request, "checkComments")) {
            int count = 0;
            String latest = "";
            for (Map<String, Object> c : people.comments(event)) {
                if (Json.number(c, "refTemplateId", 0) != template || Json.number(c, "refModuleId", 0) != module) continue;
                count++;
                if (Json.string(c, "created", "").compareTo(latest) > 0) latest = Json.string(c, "created", "");
            }
            answer.put("numComments", count);
            answer.put("latestCommentTime", latest);
        }
        if (Json.flag(request, "checkInteractiveSession")) {
            Integer status = live.statusOnModule(event.projectId(), (int) module);
            if (status != null) answer.put("interactiveSessionStatus", status);
        }
        return answer;
    }
}
