// Stand-in for the event platform's servers, for runs and tests: the API endpoints of the app's
// start path (build details, project address, device registration, languages, content updates),
// answered from the data directory and from what each device posted before (kept in memory).
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers are JSON objects whose "response" field carries the platform's own status code (the HTTP
 * status is 200); refused requests carry the "message" the app shows.
 */
final class PlatformApi {

    /** Path prefixes that serve this API: the platform's API host, the eventhub host, the legacy host. */
    static final String[] PREFIXES = {"api", "eventhub", "legacy"};

    /** What a device last received from Update/Major. */
    private static final class ContentState {
        final String projectId;
        final int dataVersion;
        final String language;
        final int languageVersion;

        ContentState(String projectId, int dataVersion, String language, int languageVersion) {
            this.projectId = projectId;
            this.dataVersion = dataVersion;
            this.language = language;
            this.languageVersion = languageVersion;
        }
    }

    private final StubData data;
    /** The server's https root, which content names {secureServer}. */
    private final String secureRoot;
    /** Device/Register requests accepted, oldest first. */
    private final List<Map<String, Object>> registrations = Collections.synchronizedList(new ArrayList<>());
    /** deviceId -> its latest registration. */
    private final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();
    /** deviceId -> the content it was last sent. */
    private final Map<String, ContentState> contents = new ConcurrentHashMap<>();

    PlatformApi(StubData data, String secureRoot) {
        this.data = data;
        this.secureRoot = secureRoot;
    }

    List<Map<String, Object>> registrations() {
        synchronized (registrations) {
            return StubServer.copies(registrations);
        }
    }

    /**
     * The answer to endpoint (e.g. "Build/Details"), or null for an endpoint this server lacks.
     * root is the server's address as the device reached it, prefix the host's path prefix.
     */
    Map<String, Object> answer(String endpoint, Map<String, Object> request, String root, String prefix) throws IOException {
        switch (endpoint.toLowerCase()) {
            case "build/details":
                return buildDetails(request);
            case "project/apiaddresslegacy":
                return apiAddress(request, root);
            case "device/register":
                return registerDevice(request, root, prefix);
            case "language/all":
                return languages(request);
            case "update/major":
                return majorUpdate(request, root);
            case "update/minor":
                return minorUpdate(request);
            case "email/riskreport": return CrisisApi.riskReport(data, request);
            case "twitter/search": return new SocialFeed(data).search(request, root);
            default:
                return null;
        }
    }

    /** A refused request: the platform's status code and the message the app shows. */
    static Map<String, Object> refused(int code, String message) {
        return Json.object("response", code, "message", message);
    }

    /** Build/Details {buildId}: the build's type, its listed events and the portal design. */
    private Map<String, Object> buildDetails(Map<String, Object> request) throws IOException {
        Map<String, Object> build = data.build(Json.string(request, "buildId", null));
        if (build == null) return refused(404, data.message("unknownBuild", "Unknown build"));

        List<Object> available = new ArrayList<>();
        for (Object name : Json.list(build, "events")) {
            StubData.Event event = data.event(String.valueOf(name));
            if (event == null || !Json.flag(event.json, "listed")) continue;
            Map<String, Object> e = event.json;
            available.add(Json.object(
                    "ProjectId", event.projectId(),
                    "Name", Json.string(e, "name", ""),
                    "ShortName", Json.string(e, "shortName", ""),
                    "ShortDescription", Json.string(e, "shortDescription", ""),
                    "Location", Json.string(e, "location", ""),
                    "Latitude", Json.decimal(e, "latitude", 0),
                    "Longitude", Json.decimal(e, "longitude", 0),
                    "StartDate", Json.string(e, "startDate", ""),
                    "EndDate", Json.string(e, "endDate", ""),
                    "Type", Json.number(e, "type", 1),
                    "Icon", Json.string(e, "icon", "")));
        }
        Map<String, Object> answer = Json.object(
                "response", 200,
                "type", Json.number(build, "type", 1),
                "eventId", Json.string(build, "eventId", ""),
                "availableEvents", available);
        if (Json.child(build, "design") != null) answer.put("design", Json.child(build, "design"));
        return answer;
    }

    /**
     * Project/ApiAddressLegacy {projectId} or {accessCode}: 200 with the event's API address (its
     * region's prefix on this server), or 201 for events on the eventhub host, whose address the
     * app knows itself.
     */
    private Map<String, Object> apiAddress(Map<String, Object> request, String root) throws IOException {
        StubData.Event event;
        if (request.containsKey("projectId")) {
            event = data.eventByProjectId(Json.string(request, "projectId", null));
            if (event == null) return refused(404, data.message("unknownProject", "Unknown event"));
        } else {
            event = data.eventByAccessCode(Json.string(request, "accessCode", null));
            if (event == null) return refused(404, data.message("unknownCode", "Unknown code"));
        }
        String region = Json.string(event.json, "region", "api");
        if (region.equals("eventhub")) return Json.object("response", 201);
        return Json.object("response", 200, "apiAddress", root + region + "/");
    }

    /**
     * Device/Register {deviceId, accessCode (the project id or the code typed), buildId, os, type,
     * osVersion, resX, resY, brand, model, appBuild}: records the device and answers the event's
     * details and the API address of the host it was reached on.
     */
    private Map<String, Object> registerDevice(Map<String, Object> request, String root, String prefix) throws IOException {
        String code = Json.string(request, "accessCode", null);
        StubData.Event event = data.eventByProjectId(code);
        if (event == null) event = data.eventByAccessCode(code);
        if (event == null) return refused(404, data.message("unknownCode", "Unknown code"));
        Map<String, Object> build = data.build(Json.string(request, "buildId", null));
        if (build == null) return refused(404, data.message("unknownBuild", "Unknown build"));
        if (!Json.list(build, "events").contains(event.name)) return refused(403, data.message("notInBuild", "Not in this app"));

        Map<String, Object> registration = new LinkedHashMap<>(request);
        registration.put("projectId", event.projectId());
        registration.put("host", prefix);
        registrations.add(registration);
        devices.put(Json.string(request, "deviceId", ""), registration);

        Map<String, Object> answer = Json.object(
                "response", 200,
                "projectId", event.projectId(),
                "appName", Json.string(event.json, "name", ""),
                "appDescription", Json.string(event.json, "shortDescription", ""),
                "icon", Json.string(event.json, "icon", ""),
                "apiAddress", root + prefix + "/");
        List<Object> languages = languageList(event);
        if (!languages.isEmpty()) answer.put("languages", languages);
        return answer;
    }

    /** The event's languages as the app lists them ({Code, Name}); English is the app's own first row. */
    @SuppressWarnings("unchecked")
    private static List<Object> languageList(StubData.Event event) {
        List<Object> out = new ArrayList<>();
        for (Object item : Json.list(event.json, "languages")) {
            Map<String, Object> language = (Map<String, Object>) item;
            out.add(Json.object("Code", Json.string(language, "Code", ""), "Name", Json.string(language, "Name", "")));
        }
        return out;
    }

    /** Language/All {projectId, buildId, deviceId, profileId}. */
    private Map<String, Object> languages(Map<String, Object> request) throws IOException {
        StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
        if (event == null) return refused(404, data.message("unknownProject", "Unknown event"));
        return Json.object("response", 200, "languages", languageList(event));
    }

    /**
     * Update/Major {buildId, deviceId, projectId, profileId, dataVersion, language, languageVersion,
     * platform, buildVersion, profileLastUpdated}: the SQL that brings the device's content database
     * to the event's dataVersion and asked language. The whole content (with its libraries' rows)
     * goes when the device's version differs or when this server has not sent this event to this
     * device before (the database holds one event at a time); the translation goes when the language
     * or its version differs. An event with "movedTo" answers 405 with that event as newProjectId.
     */
    private Map<String, Object> majorUpdate(Map<String, Object> request, String root) throws IOException {
        StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
        if (event == null) return refused(404, data.message("unknownProject", "Unknown event"));
        Map<String, Object> build = data.build(Json.string(request, "buildId", null));
        if (build == null) return refused(404, data.message("unknownBuild", "Unknown build"));
        if (Json.number(request, "buildVersion", 0) < Json.number(build, "minAppBuild", 0)) {
            return Json.object("response", 418, "storeLink", Json.string(build, "storeLink", ""));
        }
        // an event whose content moved to another event answers with the event it moved to
        String movedTo = Json.string(event.json, "movedTo", null);
        if (movedTo != null) return Json.object("response", 405, "newProjectId", movedTo);

        String deviceId = Json.string(request, "deviceId", "");
        int dataVersion = (int) Json.number(request, "dataVersion", 0);
        int languageVersion = (int) Json.number(request, "languageVersion", 0);
        String language = Json.string(request, "language", "").toUpperCase();
        int version = event.dataVersion();
        ContentState sent = contents.get(deviceId);

        List<Object> sql = new ArrayList<>();
        boolean whole = dataVersion != version || sent == null || !sent.projectId.equals(event.projectId());
        if (whole) {
            for (String table : new String[]{"res_string", "res_string_translation", "res_image", "res_link", "res_module", "res_multilink"}) {
                sql.add("DELETE FROM " + table);
            }
            List<String> content = data.contentStatements(event);
            // Addresses on this server are written {server} in the content, {secureServer} over https
            content.replaceAll(statement -> statement.replace("{server}", root).replace("{secureServer}", secureRoot));
            sql.addAll(content);
            sql.addAll(data.libraryStatements(content));
            sql.add("UPDATE control SET current_version = " + version + ", current_version_translation = 0");
        }

        Map<String, Object> asked = event.language(language);
        List<String> translation = data.translationStatements(event, language);
        int translationVersion = asked == null ? 0 : (int) Json.number(asked, "version", 1);
        String sentLanguage = "";
        int sentLanguageVersion = 0;
        if (translation != null) {
            if (whole || languageVersion != translationVersion || !language.equals(sent.language)) {
                sql.add("DELETE FROM res_string_translation");
                sql.addAll(translation);
                sql.add("UPDATE control SET current_version_translation = " + translationVersion);
            }
            sentLanguage = language;
            sentLanguageVersion = translationVersion;
        } else if (!whole && languageVersion != 0) {
            // No translation for the asked language: drop the one the device holds
            sql.add("DELETE FROM res_string_translation");
            sql.add("UPDATE control SET current_version_translation = 0");
        }
        contents.put(deviceId, new ContentState(event.projectId(), version, sentLanguage, sentLanguageVersion));

        Map<String, Object> answer = Json.object(
                "response", 200,
                "elements", Json.number(event.json, "elements", 0),
                "buildType", Json.number(build, "type", 1),
                "sqlCommands", sql);
        addProfile(answer, event, request);
        return answer;
    }

    /**
     * Update/Minor {projectId, buildId, deviceId, profileId, dataVersion, language, languageVersion,
     * latestNotificationTime, profileLastUpdated, latestAlertId}: whether new content, notifications
     * or a newer profile wait for the device, and whether its app build (as registered) is too old;
     * the event's badge code patterns; whether the delegate has yet to accept the event's terms.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> minorUpdate(Map<String, Object> request) throws IOException {
        StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
        if (event == null) return refused(404, data.message("unknownProject", "Unknown event"));
        Map<String, Object> build = data.build(Json.string(request, "buildId", null));
        if (build == null) return refused(404, data.message("unknownBuild", "Unknown build"));

        Map<String, Object> device = devices.get(Json.string(request, "deviceId", ""));
        boolean forceUpdate = device != null
                && Json.number(device, "appBuild", 0) < Json.number(build, "minAppBuild", 0);

        boolean updates = Json.number(request, "dataVersion", 0) != event.dataVersion();
        Map<String, Object> language = event.language(Json.string(request, "language", ""));
        if (language != null && Json.number(request, "languageVersion", 0) != Json.number(language, "version", 1)) {
            updates = true;
        }

        // Times are "yyyy-MM-dd HH:mm:ss", which sort as text
        String latest = Json.string(request, "latestNotificationTime", "2000-01-01 00:00:00");
        boolean newNotifications = false;
        for (Object item : Json.list(event.json, "notifications")) {
            if (Json.string((Map<String, Object>) item, "time", "").compareTo(latest) > 0) newNotifications = true;
        }

        Map<String, Object> answer = Json.object(
                "response", 200,
                "forceUpdate", forceUpdate,
                "updatesAvailable", updates,
                "newNotifications", newNotifications,
                // No messaging is served yet, so nothing is ever waiting
                "newMessages", false,
                "projectReference", Json.string(event.json, "reference", ""));
        // The patterns a scanned code must match to be taken for a delegate's badge (a JSON array, as text)
        List<Object> badgeRules = Json.list(event.json, "badgeRegexRules");
        if (!badgeRules.isEmpty()) answer.put("badgeRegexRules", Json.write(badgeRules));
        // The event's terms (event.json terms): a signed-in delegate who has not accepted them is asked to (Profile/Eula)
        Map<String, Object> me = data.profile(event, Json.string(request, "profileId", null));
        if (!Json.list(event.json, "terms").isEmpty() && me != null && Json.string(me, "termsAccepted", "").isEmpty()) {
            answer.put("requireEulaAcceptance", true);
        }
        addProfile(answer, event, request);
        return answer;
    }

    /**
     * For a profileId (a UUID): the profile when it changed after profileLastUpdated, or
     * invalidProfile when the event has no such profile.
     */
    private void addProfile(Map<String, Object> answer, StubData.Event event, Map<String, Object> request) throws IOException {
        String profileId = Json.string(request, "profileId", "");
        if (!profileId.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")) return;
        Map<String, Object> profile = data.profile(event, profileId);
        if (profile == null) {
            answer.put("invalidProfile", true);
            return;
        }
        String known = Json.string(request, "profileLastUpdated", "2000-01-01 00:00:00");
        if (Json.string(profile, "lastUpdated", "").compareTo(known) > 0) {
            Map<String, Object> sent = new LinkedHashMap<>(profile);
            sent.remove("password");
            answer.put("profileObject", sent);
        }
    }
}
