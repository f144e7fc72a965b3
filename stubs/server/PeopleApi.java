// Stand-in for the event platform's servers, for runs and tests: the people side of an event, the
// attendee list and profiles (Profile/*), the web login page and the delegate's own pages (edit,
// privacy, notification categories, terms, unfilled fields), the labs host's page for reporting a
// delegate (/labs/profilereports/), notifications (Notification/*; the
// push tokens of Notification/Register and Unregister are kept by DeviceApi), the leaderboard
// (Leaderboard/*, Achievement/AchievementPage), comments (Comment/*), messages (Message/All and
// Conversations, Messaging/Chat and Conversations) and the notes sync (ProfileStorage/Sync,
// Email/Notes). Answers come from the event's profiles.json and event.json and from what devices
// posted before (in memory; profile changes through StubData).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every request names its event by projectId and the signed-in delegate by profileId (the private
 * id from the login); profiles are shown to others by their publicId. JSON answers carry the
 * platform's own status in "response"; the web pages (login, the profile's own pages, top ten,
 * achievements, chat, conversations) are HTML.
 */
final class PeopleApi {

    /** Path groups this file serves under each API prefix. */
    private static final String[] GROUPS = {"Profile", "Notification", "Leaderboard", "Achievement", "Comment", "Message", "Messaging", "ProfileStorage"};

    private final StubData data;
    private final DeviceApi devices;
    /** projectId -> comments, oldest first. */
    private final Map<String, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();
    /** Reported comment ids. */
    private final Set<String> reported = ConcurrentHashMap.newKeySet();
    private final AtomicInteger commentIds = new AtomicInteger(1);
    /** projectId + profileId -> notification ids that delegate (or device) viewed. */
    private final Map<String, Set<Integer>> viewed = new ConcurrentHashMap<>();
    /** projectId + profileId -> sync key + "/" + type -> {key, type, data, clientUpdated, serverUpdated}. */
    private final Map<String, Map<String, Map<String, Object>>> stored = new ConcurrentHashMap<>();
    /** Messages sent, oldest first: {projectId, from, to (public ids), text, sent}. */
    private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    /** Email/Notes requests accepted. */
    private final List<Map<String, Object>> emails = new CopyOnWriteArrayList<>();
    /** Profile/RecoverAccessCode requests accepted: {projectId, email, profileId}. */
    private final List<Map<String, Object>> recoveries = new CopyOnWriteArrayList<>();
    /** Reports of delegates, oldest first: {projectId, reportingId (profileId), profileId (publicId), reason, reported}. */
    private final List<Map<String, Object>> profileReports = new CopyOnWriteArrayList<>();

    private PeopleApi(StubData data, DeviceApi devices) {
        this.data = data;
        this.devices = devices;
    }

    /** Serves the groups under every API prefix of the server. */
    static PeopleApi register(HttpServer http, StubData data, DeviceApi devices) {
        PeopleApi api = new PeopleApi(data, devices);
        for (String prefix : PlatformApi.PREFIXES) {
            for (String group : GROUPS) {
                http.createContext("/" + prefix + "/" + group + "/", api::handle);
            }
            // Email/ has other endpoints elsewhere (Email/RiskReport, Email/Document): this file serves Email/Notes
            http.createContext("/" + prefix + "/Email/Notes", api::handle);
        }
        http.createContext("/labs/profilereports/", api::handleReport);
        return api;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String endpoint = path.substring(path.indexOf('/') + 1);
            Map<String, Object> request = StubServer.readParams(exchange);
            Object answer = answer(endpoint.toLowerCase(Locale.ENGLISH), request, exchange.getRequestMethod());
            if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", (String) answer);
            } else if (answer == null) {
                send(exchange, 404, "application/json; charset=utf-8", Json.write(PlatformApi.refused(404, "No endpoint " + endpoint)));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", Json.write(answer));
            }
        } catch (Exception e) {
            send(exchange, 500, "application/json; charset=utf-8", Json.write(PlatformApi.refused(500, String.valueOf(e))));
        }
    }

    private void handleReport(HttpExchange exchange) throws IOException {
        try {
            send(exchange, 200, "text/html; charset=utf-8", reportPage(StubServer.readParams(exchange), exchange.getRequestMethod()));
        } catch (Exception e) {
            send(exchange, 500, "text/html; charset=utf-8", page("Report", "<p>" + html(String.valueOf(e)) + "</p>"));
        }
    }

    /** A JSON answer (a Map), a web page (a String), or null for an endpoint not served. */
    Object answer(String endpoint, Map<String, Object> request, String method) throws IOException {
        StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
        if (event == null) return PlatformApi.refused(404, data.message("unknownProject", "Unknown event"));
        switch (endpoint) {
            case "profile/all": return profileList(event, null);
            case "profile/filter": return profileList(event, Json.list(request, "profiles"));
            case "profile/isvalid": return isValid(event, request);
            case "profile/publicidfrombadgeref": return publicIdFromBadge(event, request);
            case "profile/recoveraccesscode": return recoverAccessCode(event, request);
            case "profile/details": return profileDetails(event, request);
            case "profile/login": return login(event, request, method);
            case "profile/logout": return Json.object("response", 200);
            case "profile/page": return profilePage(event, request);
            case "profile/public": return publicPage(event, request);
            case "profile/edit": return editPage(event, request, method);
            case "profile/editprivacy": return privacyPage(event, request, method);
            case "profile/editnotificationcategories": return categoriesPage(event, request, method);
            case "profile/eula": return eulaPage(event, request, method);
            case "profile/unfilled": return unfilledPage(event, request, method);
            case "notification/all": return notificationList(event, request);
            case "notification/details": return notificationDetails(event, request);
            case "notification/recordview": return recordView(event, request);
            case "notification/register": return devices.registerPush(event, request);
            case "notification/unregister": return devices.unregisterPush(event, request);
            case "leaderboard/allbypoints": return leaderboard(event);
            case "leaderboard/topten": return topTenPage(event, request);
            case "achievement/achievementpage": return achievementPage(event, request);
            case "comment/thread": return commentThread(event, request);
            case "comment/add":
            case "comment/addimage": return addComment(event, request);
            case "comment/delete": return deleteComment(event, request);
            case "comment/report": return reportComment(event, request);
            case "message/all": return chatPage(event, request, Json.string(request, "receiverId", ""));
            case "messaging/chat": return chatPage(event, request, Json.string(request, "partnerId", ""));
            case "message/conversations": return conversationsPage(event, request, false);
            case "messaging/conversations": return conversationsPage(event, request, true);
            case "profilestorage/sync": return sync(event, request);
            case "email/notes": return emailNotes(event, request);
            default: return null;
        }
    }

    List<Map<String, Object>> emails() {
        return StubServer.copies(emails);
    }

    List<Map<String, Object>> recoveries() {
        return StubServer.copies(recoveries);
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    // ---- profiles ----

    private List<Map<String, Object>> profiles(StubData.Event event) throws IOException {
        return data.profiles(event);
    }

    private Map<String, Object> byKey(StubData.Event event, String key, String value) throws IOException {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> p : profiles(event)) {
            if (value.equalsIgnoreCase(Json.string(p, key, ""))) return p;
        }
        return null;
    }

    /** The signed-in delegate of the request, or null. */
    private Map<String, Object> requester(StubData.Event event, Map<String, Object> request) throws IOException {
        return byKey(event, "profileId", Json.string(request, "profileId", null));
    }

    private static String displayName(Map<String, Object> p) {
        String title = Json.string(p, "title", "");
        return (title.isEmpty() ? "" : title + " ") + Json.string(p, "firstName", "") + " " + Json.string(p, "lastName", "");
    }

    private static String imageShort(Map<String, Object> p) {
        return Json.string(p, "imageShort", "");
    }

    /**
     * Profile/All, and Profile/Filter {profiles: [publicId ...]} (the delegates the device marked as
     * favourites or connected by their badge): the event's listed delegates (private profiles are
     * left out), only those asked for when ids is given, by last then first name.
     */
    private Map<String, Object> profileList(StubData.Event event, List<Object> ids) throws IOException {
        Set<String> asked = new HashSet<>();
        if (ids != null) {
            for (Object id : ids) asked.add(String.valueOf(id).toLowerCase(Locale.ENGLISH));
        }
        List<Map<String, Object>> listed = new ArrayList<>();
        for (Map<String, Object> p : profiles(event)) {
            if (Json.flag(p, "private")) continue;
            if (ids == null || asked.contains(Json.string(p, "publicId", "").toLowerCase(Locale.ENGLISH))) listed.add(p);
        }
        listed.sort(Comparator.comparing((Map<String, Object> p) -> Json.string(p, "lastName", "").toLowerCase(Locale.ENGLISH))
                .thenComparing(p -> Json.string(p, "firstName", "").toLowerCase(Locale.ENGLISH)));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : listed) {
            out.add(Json.object(
                    "publicProfileId", Json.string(p, "publicId", ""),
                    "displayName", displayName(p),
                    "position", Json.string(p, "position", ""),
                    "organisation", Json.string(p, "organisation", ""),
                    "imageShort", imageShort(p)));
        }
        return Json.object("response", 200, "profiles", out);
    }

    /** Ranks by points, most first; equal points share a place (1, 2, 2, 4). Private profiles are left out. */
    private List<Map<String, Object>> ranking(StubData.Event event) throws IOException {
        List<Map<String, Object>> ranked = new ArrayList<>();
        for (Map<String, Object> p : profiles(event)) {
            if (!Json.flag(p, "private")) ranked.add(p);
        }
        ranked.sort(Comparator.comparingLong((Map<String, Object> p) -> -Json.number(p, "points", 0))
                .thenComparing(p -> Json.string(p, "lastName", "").toLowerCase(Locale.ENGLISH)));
        return ranked;
    }

    private int place(List<Map<String, Object>> ranked, Map<String, Object> profile) {
        long points = Json.number(profile, "points", 0);
        for (int i = 0; i < ranked.size(); i++) {
            if (Json.number(ranked.get(i), "points", 0) == points) return i + 1;
        }
        return -1;
    }

    /**
     * Profile/Details {publicId} or {badgeReference}: the profile as its owner or another delegate
     * sees it ("me" when it is the requester's own). A private profile shows others its name only.
     */
    private Map<String, Object> profileDetails(StubData.Event event, Map<String, Object> request) throws IOException {
        Map<String, Object> p = byKey(event, "badgeReference", Json.string(request, "badgeReference", null));
        if (p == null) p = byKey(event, "publicId", Json.string(request, "publicId", null));
        if (p == null) return PlatformApi.refused(404, "Profile not found");
        Map<String, Object> me = requester(event, request);
        boolean own = me != null && Json.string(me, "profileId", "").equals(Json.string(p, "profileId", ""));
        List<Map<String, Object>> ranked = ranking(event);
        Map<String, Object> answer = Json.object(
                "response", 200,
                "publicId", Json.string(p, "publicId", ""),
                "title", Json.string(p, "title", ""),
                "firstName", Json.string(p, "firstName", ""),
                "lastName", Json.string(p, "lastName", ""),
                "me", own,
                "PrivateProfile", Json.flag(p, "private") && !own);
        if (Json.flag(p, "private") && !own) return answer;
        answer.put("position", Json.string(p, "position", ""));
        answer.put("organisation", Json.string(p, "organisation", ""));
        answer.put("email", Json.string(p, "email", ""));
        answer.put("contactNumber", Json.string(p, "contactNumber", ""));
        answer.put("image", Json.string(p, "image", ""));
        answer.put("allowMessages", Json.flag(p, "allowMessages"));
        answer.put("fields", Json.list(p, "fields"));
        int place = Json.flag(p, "private") ? -1 : place(ranked, p);
        answer.put("LeaderboardPosition", String.valueOf(place));
        answer.put("LeaderboardPoints", Json.number(p, "points", 0));
        answer.put("AchievementList", Json.list(p, "achievements"));
        answer.put("MeetingId", "00000000-0000-0000-0000-000000000000");
        answer.put("MeetingDescription", "");
        return answer;
    }

    /**
     * Profile/PublicIdFromBadgeRef {badgeRefCode}: the publicProfileId of the delegate whose badge
     * carries the code, their badgeReference or, for a badge printed without one, "sb~" and their
     * internalReference (as the app's own badge QR code reads).
     */
    private Map<String, Object> publicIdFromBadge(StubData.Event event, Map<String, Object> request) throws IOException {
        String code = Json.string(request, "badgeRefCode", "").trim();
        Map<String, Object> p = byKey(event, "badgeReference", code);
        if (p == null && code.toLowerCase(Locale.ENGLISH).startsWith("sb~")) p = byKey(event, "internalReference", code.substring(3));
        if (p == null) return PlatformApi.refused(404, "No delegate has this badge");
        return Json.object("response", 200, "publicProfileId", Json.string(p, "publicId", ""));
    }

    /**
     * Profile/IsValid: 200 when the signed-in delegate has filled every field the event requires
     * (event.json requiredProfileFields), 400 when one is empty (the app then asks for them).
     */
    private Map<String, Object> isValid(StubData.Event event, Map<String, Object> request) throws IOException {
        Map<String, Object> me = requester(event, request);
        if (me == null) return PlatformApi.refused(401, "Not signed in");
        List<String> missing = missingFields(event, me);
        if (!missing.isEmpty()) return PlatformApi.refused(400, "The profile lacks " + missing.get(0));
        return Json.object("response", 200);
    }

    /** The fields the event requires (event.json requiredProfileFields) that the delegate left empty. */
    private static List<String> missingFields(StubData.Event event, Map<String, Object> p) {
        List<String> missing = new ArrayList<>();
        for (Object field : Json.list(event.json, "requiredProfileFields")) {
            if (Json.string(p, String.valueOf(field), "").trim().isEmpty()) missing.add(String.valueOf(field));
        }
        return missing;
    }

    /** Profile/RecoverAccessCode {email}: sends the delegate with that address their sign-in details (recorded here). */
    private Map<String, Object> recoverAccessCode(StubData.Event event, Map<String, Object> request) throws IOException {
        Map<String, Object> p = byKey(event, "email", Json.string(request, "email", "").trim());
        if (p == null) return PlatformApi.refused(404, "No delegate has this email");
        recoveries.add(Json.object("projectId", event.projectId(), "email", Json.string(p, "email", ""), "profileId", Json.string(p, "profileId", "")));
        return Json.object("response", 200);
    }

    /** What the app keeps of the signed-in delegate (profileObject): no password. */
    private static Map<String, Object> profileObject(Map<String, Object> p) {
        Map<String, Object> object = new LinkedHashMap<>(p);
        object.remove("password");
        return object;
    }

    /**
     * Profile/Login: a GET (the web popup's first load) shows the sign-in form; the form's POST
     * {email, password} with the right password answers the page that hands the app its result as
     * "callback:" links ({type: loggedIn, profileId, firstName, lastName, email, profileObject,
     * profilePoints}, then {type: success}, which closes the popup); a wrong one shows the form
     * again with a message.
     */
    private String login(StubData.Event event, Map<String, Object> request, String method) throws IOException {
        String email = Json.string(request, "email", "");
        String query = "projectId=" + enc(event.projectId()) + "&buildId=" + enc(Json.string(request, "buildId", ""))
                + "&deviceId=" + enc(Json.string(request, "deviceId", ""));
        if (!"POST".equalsIgnoreCase(method)) return loginForm(query, email, "");
        Map<String, Object> p = byKey(event, "email", email.trim());
        if (p == null || !Json.string(p, "password", "").equals(Json.string(request, "password", ""))) {
            return loginForm(query, email, "The email or password is not right.");
        }
        Map<String, Object> result = Json.object(
                "type", "loggedIn",
                "profileId", Json.string(p, "profileId", ""),
                "firstName", Json.string(p, "firstName", ""),
                "lastName", Json.string(p, "lastName", ""),
                "email", Json.string(p, "email", ""),
                "profileObject", profileObject(p),
                "profilePoints", String.valueOf(Json.number(p, "points", 0)));
        String link = "callback:" + Json.write(result);
        return page("Signed in", "<p>Signed in as " + html(displayName(p)) + ".</p>"
                + "<a id=\"callback\" href=\"" + html(link) + "\">Continue</a>"
                + "<a id=\"close\" href=\"" + html("callback:" + Json.write(Json.object("type", "success"))) + "\">Close</a>"
                + "<script>location.href = document.getElementById('callback').getAttribute('href');"
                + " setTimeout(function () { location.href = document.getElementById('close').getAttribute('href'); }, 500);</script>");
    }

    private static String loginForm(String query, String email, String error) {
        return page("Sign in", (error.isEmpty() ? "" : "<p class=\"error\">" + html(error) + "</p>")
                + "<form method=\"post\" action=\"Login?" + html(query) + "\">"
                + "<input type=\"email\" name=\"email\" value=\"" + html(email) + "\">"
                + "<input type=\"password\" name=\"password\">"
                + "<button type=\"submit\">Sign in</button></form>"
                + "<a href=\"callback:{&quot;type&quot;:&quot;cancel&quot;}\">Cancel</a>");
    }

    /** Profile/Page: the requester's own profile page (their photo, if any, then their details), as markup the app renders line by line. */
    private Map<String, Object> profilePage(StubData.Event event, Map<String, Object> request) throws IOException {
        Map<String, Object> me = requester(event, request);
        if (me == null) return PlatformApi.refused(401, "Not signed in");
        StringBuilder page = new StringBuilder();
        // The photo as an image line; the app's images address sits beside the assets' projects/.
        String image = Json.string(me, "image", "");
        if (!image.isEmpty()) page.append("~img 1~0.4~4~../projects/").append(event.projectId())
                .append("/delegates/").append(image).append('~').append(displayName(me).trim()).append('\n');
        page.append(displayName(me)).append('\n');
        if (!Json.string(me, "position", "").isEmpty()) page.append(Json.string(me, "position", "")).append('\n');
        if (!Json.string(me, "organisation", "").isEmpty()) page.append(Json.string(me, "organisation", "")).append('\n');
        page.append("----\n");
        page.append(Json.string(me, "email", "")).append('\n');
        page.append("Points: ").append(Json.number(me, "points", 0)).append('\n');
        return Json.object("response", 200, "pageData", page.toString());
    }

    /**
     * Profile/Public {publicProfileId} (the page a scanned badge opens, 451/1480 over https): the
     * delegate's name, and unless their profile is private their position, organisation and fields.
     */
    @SuppressWarnings("unchecked")
    private String publicPage(StubData.Event event, Map<String, Object> request) throws IOException {
        Map<String, Object> p = byKey(event, "publicId", Json.string(request, "publicProfileId", null));
        if (p == null) return page("Delegate", "<p>No delegate has this profile.</p>");
        String name = displayName(p).trim();
        StringBuilder body = new StringBuilder("<h1>").append(html(name)).append("</h1>");
        if (Json.flag(p, "private")) return page(name, body.append("<p>This profile is private.</p>").toString());
        for (String field : new String[]{"position", "organisation"}) {
            if (!Json.string(p, field, "").isEmpty()) body.append("<p>").append(html(Json.string(p, field, ""))).append("</p>");
        }
        for (Object item : Json.list(p, "fields")) {
            Map<String, Object> field = (Map<String, Object>) item;
            body.append("<p>").append(html(Json.string(field, "name", "") + ": " + Json.string(field, "value", ""))).append("</p>");
        }
        return page(name, body.toString());
    }

    // ---- the delegate's own pages (the app's web views; their forms post back here) ----

    /** The fields Profile/Edit shows, with their labels (Profile/Unfilled's labels too). */
    private static final String[][] EDIT_FIELDS = {
            {"title", "Title"}, {"firstName", "First name"}, {"lastName", "Last name"}, {"position", "Position"},
            {"organisation", "Organisation"}, {"email", "Email"}, {"contactNumber", "Contact number"}};

    private static String label(String field) {
        for (String[] f : EDIT_FIELDS) {
            if (f[0].equals(field)) return f[1];
        }
        return field;
    }

    private static boolean posted(String method) {
        return "POST".equalsIgnoreCase(method);
    }

    /** A link that hands the app a "callback:" message (the app's WebViewClients catch these). */
    private static String callbackLink(String id, Map<String, Object> message, String text) {
        return "<a id=\"" + id + "\" href=\"" + html("callback:" + Json.write(message)) + "\">" + html(text) + "</a>";
    }

    /** A page whose script follows its callback link at once, as the login page's does. */
    private static String callbackPage(String title, String text, Map<String, Object> message) {
        return page(title, "<p>" + html(text) + "</p>" + callbackLink("callback", message, "Continue")
                + "<script>location.href = document.getElementById('callback').getAttribute('href');</script>");
    }

    /**
     * Profile/Edit (app.ui2.ImageFragment: the account page's photo button, the own profile's "Edit
     * profile"): the signed-in delegate's details in a form whose POST stores them (a first and last
     * name and an email no other delegate has are needed); "Change photo" asks the app for a new
     * photo ({type: upload}).
     */
    private String editPage(StubData.Event event, Map<String, Object> request, String method) throws IOException {
        Map<String, Object> me = requester(event, request);
        if (me == null) return page("Edit profile", "<p>Sign in to edit your profile.</p>");
        String note = "";
        Map<String, Object> shown = me;
        if (posted(method)) {
            Map<String, Object> changes = new LinkedHashMap<>();
            for (String[] field : EDIT_FIELDS) {
                if (request.containsKey(field[0])) changes.put(field[0], Json.string(request, field[0], "").trim());
            }
            String email = Json.string(changes, "email", Json.string(me, "email", ""));
            Map<String, Object> holder = byKey(event, "email", email);
            if (Json.string(changes, "firstName", "-").isEmpty() || Json.string(changes, "lastName", "-").isEmpty()) {
                note = "Please give your first and last name.";
            } else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                note = "Please give a valid email address.";
            } else if (holder != null && !Json.string(holder, "profileId", "").equals(Json.string(me, "profileId", ""))) {
                note = "Another delegate has this email address.";
            } else {
                data.changeProfile(event, me, changes, now());
                note = "Your profile was saved.";
            }
            // a refused change shows again as it was typed
            shown = new LinkedHashMap<>(me);
            shown.putAll(changes);
        }
        StringBuilder body = new StringBuilder(note.isEmpty() ? "" : "<p class=\"note\">" + html(note) + "</p>");
        body.append("<form method=\"post\">");
        for (String[] field : EDIT_FIELDS) {
            body.append("<label>").append(field[1]).append(" <input name=\"").append(field[0]).append("\" value=\"")
                    .append(html(Json.string(shown, field[0], ""))).append("\"></label>");
        }
        body.append("<button type=\"submit\">Save</button></form>");
        body.append(callbackLink("photo", Json.object("type", "upload"), "Change photo"));
        return page("Edit profile", body.toString());
    }

    /**
     * Profile/EditPrivacy: whether the signed-in delegate's profile is private (left out of the
     * attendee list and the leaderboard, shown to others by name only) and whether they take
     * messages; the POST stores both (a box left unticked is not sent, as in a browser).
     */
    private String privacyPage(StubData.Event event, Map<String, Object> request, String method) throws IOException {
        Map<String, Object> me = requester(event, request);
        if (me == null) return page("Privacy", "<p>Sign in to change your privacy settings.</p>");
        String note = "";
        if (posted(method)) {
            data.changeProfile(event, me, Json.object("private", request.containsKey("private"), "allowMessages", request.containsKey("allowMessages")), now());
            note = "<p class=\"note\">Your privacy settings were saved.</p>";
        }
        return page("Privacy", note + "<form method=\"post\">"
                + "<label><input type=\"checkbox\" name=\"private\" value=\"1\"" + (Json.flag(me, "private") ? " checked" : "") + "> Keep my profile private</label>"
                + "<label><input type=\"checkbox\" name=\"allowMessages\" value=\"1\"" + (Json.flag(me, "allowMessages") ? " checked" : "") + "> Other delegates may message me</label>"
                + "<button type=\"submit\">Save</button></form>");
    }

    /**
     * The labs host's report page (app.ui2.ProfileFragment's "Report this User"), /labs/profilereports/
     * {projectId, reportingId (the signed-in delegate's profileId), profileId (the reported delegate's
     * publicId)}: a form whose POST keeps the report (it needs a reason), and the reports the
     * delegate made of this one before.
     */
    private String reportPage(Map<String, Object> request, String method) throws IOException {
        StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
        if (event == null) return page("Report", "<p>" + html(data.message("unknownProject", "Unknown event")) + "</p>");
        Map<String, Object> reported = byKey(event, "publicId", Json.string(request, "profileId", null));
        if (reported == null) return page("Report", "<p>No delegate of this event has this profile.</p>");
        Map<String, Object> me = byKey(event, "profileId", Json.string(request, "reportingId", null));
        if (me == null) return page("Report", "<p>Sign in to report a delegate.</p>");
        String note = "";
        if (posted(method)) {
            String reason = Json.string(request, "reason", "").trim();
            if (reason.isEmpty()) {
                note = "Please say what happened.";
            } else {
                profileReports.add(Json.object("projectId", event.projectId(), "reportingId", Json.string(me, "profileId", ""),
                        "profileId", Json.string(reported, "publicId", ""), "reason", reason, "reported", now()));
                note = "Thank you: the organisers will look into your report.";
            }
        }
        StringBuilder body = new StringBuilder("<h1>Report ").append(html(displayName(reported))).append("</h1>");
        if (!note.isEmpty()) body.append("<p class=\"note\">").append(html(note)).append("</p>");
        for (Map<String, Object> r : profileReports) {
            if (r.get("projectId").equals(event.projectId()) && r.get("reportingId").equals(Json.string(me, "profileId", ""))
                    && r.get("profileId").equals(Json.string(reported, "publicId", ""))) {
                body.append("<p class=\"report\">You reported on ").append(html(Json.string(r, "reported", ""))).append(": ")
                        .append(html(Json.string(r, "reason", ""))).append("</p>");
            }
        }
        body.append("<form method=\"post\"><label>What happened? <textarea name=\"reason\"></textarea></label>")
                .append("<button type=\"submit\">Send report</button></form>");
        return page("Report", body.toString());
    }

    /** The ids of the notification categories the delegate takes: those they chose, else all of the event's. */
    @SuppressWarnings("unchecked")
    private static Set<String> takenCategories(StubData.Event event, Map<String, Object> p) {
        Set<String> taken = new HashSet<>();
        if (p.containsKey("notificationCategories")) {
            for (Object id : Json.list(p, "notificationCategories")) taken.add(String.valueOf(id));
        } else {
            for (Object c : Json.list(event.json, "notificationCategories")) taken.add(Json.string((Map<String, Object>) c, "id", ""));
        }
        return taken;
    }

    /**
     * Profile/EditNotificationCategories (the account page's notifications button): the event's
     * notification categories (event.json notificationCategories), ticked for those the signed-in
     * delegate takes; the POST stores the ticked ones ("category.<id>"), and Notification/All then
     * leaves out the others' notifications.
     */
    @SuppressWarnings("unchecked")
    private String categoriesPage(StubData.Event event, Map<String, Object> request, String method) throws IOException {
        Map<String, Object> me = requester(event, request);
        if (me == null) return page("Notifications", "<p>Sign in to choose your notifications.</p>");
        String note = "";
        if (posted(method)) {
            List<Object> chosen = new ArrayList<>();
            for (Object c : Json.list(event.json, "notificationCategories")) {
                String id = Json.string((Map<String, Object>) c, "id", "");
                if (request.containsKey("category." + id)) chosen.add(id);
            }
            data.changeProfile(event, me, Json.object("notificationCategories", chosen), now());
            note = "<p class=\"note\">Your choice was saved.</p>";
        }
        Set<String> taken = takenCategories(event, me);
        StringBuilder body = new StringBuilder(note).append("<form method=\"post\">");
        for (Object c : Json.list(event.json, "notificationCategories")) {
            String id = Json.string((Map<String, Object>) c, "id", "");
            body.append("<label><input type=\"checkbox\" name=\"").append(html("category." + id)).append("\" value=\"1\"")
                    .append(taken.contains(id) ? " checked" : "").append("> ").append(html(Json.string((Map<String, Object>) c, "name", id))).append("</label>");
        }
        return page("Notifications", body.append("<button type=\"submit\">Save</button></form>").toString());
    }

    /**
     * Profile/Eula (app.popup.WebPopupDialog, opened when Update/Minor answers requireEulaAcceptance):
     * the event's terms (event.json terms, a paragraph an item); Accept posts, records the
     * acceptance and hands the app {type: success} (the popup closes); Decline hands it
     * {type: cancel} (the app asks whether to leave, then signs the delegate out).
     */
    private String eulaPage(StubData.Event event, Map<String, Object> request, String method) throws IOException {
        Map<String, Object> me = requester(event, request);
        if (me == null) return page("Terms", "<p>Sign in to accept the terms.</p>");
        if (posted(method) && request.containsKey("accept")) {
            data.changeProfile(event, me, Json.object("termsAccepted", now()), now());
            return callbackPage("Terms", "Thank you for accepting the terms.", Json.object("type", "success"));
        }
        StringBuilder body = new StringBuilder("<div id=\"terms\">");
        for (Object paragraph : Json.list(event.json, "terms")) body.append("<p>").append(html(String.valueOf(paragraph))).append("</p>");
        body.append("</div><form method=\"post\"><input type=\"hidden\" name=\"accept\" value=\"1\"><button type=\"submit\">Accept</button></form>");
        body.append(callbackLink("decline", Json.object("type", "cancel"), "Decline"));
        return page("Terms", body.toString());
    }

    /**
     * Profile/Unfilled (app.popup.WebPopupDialog2, opened when Profile/IsValid answers 400): a form
     * for the required fields the signed-in delegate left empty; the POST stores those given, and
     * once none is missing the page hands the app {type: saved} (it then opens the page it held
     * back); Cancel hands it {type: cancelled}.
     */
    private String unfilledPage(StubData.Event event, Map<String, Object> request, String method) throws IOException {
        Map<String, Object> me = requester(event, request);
        if (me == null) return page("Your profile", "<p>Sign in to complete your profile.</p>");
        if (posted(method)) {
            Map<String, Object> changes = new LinkedHashMap<>();
            for (String field : missingFields(event, me)) {
                String value = Json.string(request, field, "").trim();
                if (!value.isEmpty()) changes.put(field, value);
            }
            if (!changes.isEmpty()) data.changeProfile(event, me, changes, now());
        }
        List<String> missing = missingFields(event, me);
        if (missing.isEmpty()) return callbackPage("Your profile", "Your profile is complete.", Json.object("type", "saved"));
        StringBuilder body = new StringBuilder(posted(method) ? "<p class=\"note\">Please fill in every field.</p>" : "");
        body.append("<p>Please complete your profile.</p><form method=\"post\">");
        for (String field : missing) {
            body.append("<label>").append(html(label(field))).append(" <input name=\"").append(html(field)).append("\"></label>");
        }
        body.append("<button type=\"submit\">Save</button></form>");
        body.append(callbackLink("cancel", Json.object("type", "cancelled"), "Cancel"));
        return page("Your profile", body.toString());
    }

    // ---- notifications ----

    private Set<Integer> viewedBy(StubData.Event event, Map<String, Object> request) {
        String who = Json.string(request, "profileId", "");
        if (!AppIds.isUuid(who)) who = "device:" + Json.string(request, "deviceId", "");
        return viewed.computeIfAbsent(event.projectId() + "/" + who, k -> ConcurrentHashMap.newKeySet());
    }

    /**
     * The event's notifications (event.json) sent by now, newest first; ids are their places in the
     * list. A signed-in delegate gets those of the categories they take (Profile/EditNotificationCategories).
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> notifications(StubData.Event event, Map<String, Object> request) throws IOException {
        Set<Integer> seen = viewedBy(event, request);
        Map<String, Object> me = requester(event, request);
        Set<String> taken = me == null ? null : takenCategories(event, me);
        String now = now();
        List<Map<String, Object>> out = new ArrayList<>();
        List<Object> list = Json.list(event.json, "notifications");
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> n = (Map<String, Object>) list.get(i);
            String time = Json.string(n, "time", "");
            if (time.compareTo(now) > 0) continue;
            if (taken != null && n.containsKey("category") && !taken.contains(Json.string(n, "category", ""))) continue;
            out.add(Json.object(
                    "notificationId", i + 1,
                    "notificationType", Json.number(n, "type", 1),
                    "title", Json.string(n, "title", ""),
                    "data", Json.string(n, "message", ""),
                    "targetTemplateId", Json.number(n, "targetTemplateId", 0),
                    "targetModuleId", Json.number(n, "targetModuleId", 0),
                    "sendDate", time,
                    "viewed", seen.contains(i + 1)));
        }
        out.sort((a, b) -> Json.string(b, "sendDate", "").compareTo(Json.string(a, "sendDate", "")));
        return out;
    }

    private Map<String, Object> notificationList(StubData.Event event, Map<String, Object> request) throws IOException {
        return Json.object("response", 200, "notificationList", notifications(event, request));
    }

    private Map<String, Object> notificationDetails(StubData.Event event, Map<String, Object> request) throws IOException {
        long id = Json.number(request, "notificationId", -1);
        for (Map<String, Object> n : notifications(event, request)) {
            if (Json.number(n, "notificationId", 0) == id) return Json.object("response", 200, "notification", n);
        }
        return PlatformApi.refused(404, "No such notification");
    }

    private Map<String, Object> recordView(StubData.Event event, Map<String, Object> request) throws IOException {
        long id = Json.number(request, "notificationId", -1);
        for (Map<String, Object> n : notifications(event, request)) {
            if (Json.number(n, "notificationId", 0) == id) {
                viewedBy(event, request).add((int) id);
                return Json.object("response", 200);
            }
        }
        return PlatformApi.refused(404, "No such notification");
    }

    // ---- leaderboard ----

    /** Leaderboard/AllByPoints: every listed delegate by points, with places and achievement counts. */
    private Map<String, Object> leaderboard(StubData.Event event) throws IOException {
        List<Map<String, Object>> ranked = ranking(event);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : ranked) {
            out.add(Json.object(
                    "publicProfileId", Json.string(p, "publicId", ""),
                    "displayName", displayName(p),
                    "imageShort", imageShort(p),
                    "points", Json.number(p, "points", 0),
                    "achievementCount", Json.list(p, "achievements").size(),
                    "position", place(ranked, p)));
        }
        return Json.object("response", 200, "totalAchievementCount", Json.number(event.json, "achievementCount", 3), "profiles", out);
    }

    /** Leaderboard/TopTen: a page of the first ten places. */
    private String topTenPage(StubData.Event event, Map<String, Object> request) throws IOException {
        List<Map<String, Object>> ranked = ranking(event);
        Map<String, Object> me = requester(event, request);
        StringBuilder rows = new StringBuilder("<table id=\"topten\">");
        for (int i = 0; i < ranked.size() && i < 10; i++) {
            Map<String, Object> p = ranked.get(i);
            boolean mine = me != null && Json.string(me, "profileId", "").equals(Json.string(p, "profileId", ""));
            rows.append("<tr").append(mine ? " class=\"me\"" : "").append("><td>").append(place(ranked, p))
                    .append("</td><td>").append(html(displayName(p))).append("</td><td>")
                    .append(Json.number(p, "points", 0)).append("</td></tr>");
        }
        return page("Leaderboard", rows.append("</table>").toString());
    }

    /** Achievement/AchievementPage: the requester's achievements, each by its name and message (content 236/id/5 and /1). */
    private String achievementPage(StubData.Event event, Map<String, Object> request) throws IOException {
        Map<String, Object> me = requester(event, request);
        if (me == null) return page("Achievements", "<p>Sign in to see your achievements.</p>");
        FormsApi.Content content = new FormsApi.Content(data.contentStatements(event));
        StringBuilder body = new StringBuilder("<ul id=\"achievements\">");
        for (Object id : Json.list(me, "achievements")) {
            int achievement = ((Number) id).intValue();
            body.append("<li><b>").append(html(content.string(236, achievement, 5))).append("</b> ")
                    .append(html(content.string(236, achievement, 1))).append("</li>");
        }
        return page("Achievements", body.append("</ul>").toString());
    }

    // ---- comments ----

    List<Map<String, Object>> comments(StubData.Event event) {
        return comments.computeIfAbsent(event.projectId(), k -> new CopyOnWriteArrayList<>());
    }

    private Map<String, Object> comment(StubData.Event event, String commentId) {
        for (Map<String, Object> c : comments(event)) {
            if (Json.string(c, "commentId", "").equals(commentId)) return c;
        }
        return null;
    }

    /**
     * Comment/Thread {refTemplateId, refModuleId} or {commentId}: a module's comments, or a status
     * post with its replies, newest first (a status post itself comes last), with flags 1 on the
     * requester's own comments.
     */
    private Map<String, Object> commentThread(StubData.Event event, Map<String, Object> request) throws IOException {
        long template = Json.number(request, "refTemplateId", 0);
        long module = Json.number(request, "refModuleId", 0);
        String parent = "";
        String commentId = Json.string(request, "commentId", "");
        if (!commentId.isEmpty() && !"null".equals(commentId)) {
            Map<String, Object> c = comment(event, commentId);
            if (c == null) return PlatformApi.refused(404, "No such comment");
            template = Json.number(c, "refTemplateId", 0);
            module = Json.number(c, "refModuleId", 0);
            parent = Json.string(c, "parentId", "");
            if (parent.isEmpty()) parent = commentId;
        }
        Map<String, Object> me = requester(event, request);
        String myId = me == null ? "" : Json.string(me, "publicId", "");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : comments(event)) {
            if (Json.number(c, "refTemplateId", 0) != template || Json.number(c, "refModuleId", 0) != module) continue;
            if (template == 0 && !parent.isEmpty() && !parent.equals(Json.string(c, "commentId", "")) && !parent.equals(Json.string(c, "parentId", ""))) continue;
            Map<String, Object> shown = new LinkedHashMap<>(c);
            shown.remove("refTemplateId");
            shown.remove("refModuleId");
            shown.remove("parentId");
            shown.put("flags", myId.equals(Json.string(c, "publicProfileId", "")) ? 1 : 0);
            out.add(0, shown);
        }
        return Json.object("response", 200, "referenceTemplateId", template, "referenceModuleId", module, "comments", out);
    }

    /** Comment/Add and Comment/AddImage {refTemplateId, refModuleId, text[, image]}: by a signed-in delegate only. */
    private Map<String, Object> addComment(StubData.Event event, Map<String, Object> request) throws IOException {
        Map<String, Object> me = requester(event, request);
        if (me == null) return PlatformApi.refused(401, "Not signed in");
        String text = Json.string(request, "text", "").trim();
        boolean image = request.containsKey("image") || request.containsKey("file");
        if (text.isEmpty() && !image) return PlatformApi.refused(400, "Empty comment");
        String id = String.valueOf(commentIds.getAndIncrement());
        Map<String, Object> c = Json.object(
                "commentId", id,
                "refTemplateId", Json.number(request, "refTemplateId", 0),
                "refModuleId", Json.number(request, "refModuleId", 0),
                "parentId", Json.string(request, "parentId", ""),
                "publicProfileId", Json.string(me, "publicId", ""),
                "displayName", displayName(me),
                "displayImage", imageShort(me),
                "mediaType", image ? 1 : 0,
                "mediaLocation", image ? "c_" + id + ".jpg" : "",
                "created", now(),
                "comment", text);
        comments(event).add(c);
        return Json.object("response", 200, "commentId", id);
    }

    /** Comment/Delete {commentId}: only the comment's author may delete it. */
    private Map<String, Object> deleteComment(StubData.Event event, Map<String, Object> request) throws IOException {
        Map<String, Object> c = comment(event, Json.string(request, "commentId", ""));
        if (c == null) return PlatformApi.refused(404, "No such comment");
        Map<String, Object> me = requester(event, request);
        if (me == null || !Json.string(me, "publicId", "").equals(Json.string(c, "publicProfileId", ""))) {
            return PlatformApi.refused(403, "Not your comment");
        }
        comments(event).remove(c);
        return Json.object("response", 200);
    }

    /** Comment/Report {commentId}: recorded for the organisers. */
    private Map<String, Object> reportComment(StubData.Event event, Map<String, Object> request) {
        String id = Json.string(request, "commentId", "");
        if (comment(event, id) == null) return PlatformApi.refused(404, "No such comment");
        reported.add(event.projectId() + "/" + id);
        return Json.object("response", 200);
    }

    boolean isReported(String projectId, String commentId) {
        return reported.contains(projectId + "/" + commentId);
    }

    // ---- messages ----

    /**
     * Message/All {receiverId} and Messaging/Chat {partnerId}: the conversation page between the
     * requester and that delegate; a POST with text sends a message first (the page's form).
     */
    private String chatPage(StubData.Event event, Map<String, Object> request, String partnerId) throws IOException {
        Map<String, Object> me = requester(event, request);
        if (me == null) return page("Messages", "<p>Sign in to send messages.</p>");
        Map<String, Object> partner = byKey(event, "publicId", partnerId);
        if (partner == null) return page("Messages", "<p>No such delegate.</p>");
        String myId = Json.string(me, "publicId", "");
        String text = Json.string(request, "text", "").trim();
        if (!text.isEmpty()) {
            if (!Json.flag(partner, "allowMessages")) return page("Messages", "<p>" + html(displayName(partner)) + " does not take messages.</p>");
            messages.add(Json.object("projectId", event.projectId(), "from", myId, "to", partnerId, "text", text, "sent", now()));
        }
        StringBuilder body = new StringBuilder("<h1>" + html(displayName(partner)) + "</h1><ul id=\"messages\">");
        for (Map<String, Object> m : messages) {
            if (!event.projectId().equals(m.get("projectId"))) continue;
            boolean out = myId.equals(m.get("from")) && partnerId.equals(m.get("to"));
            boolean in = partnerId.equals(m.get("from")) && myId.equals(m.get("to"));
            if (!out && !in) continue;
            body.append("<li class=\"").append(out ? "sent" : "received").append("\">").append(html(Json.string(m, "text", ""))).append("</li>");
        }
        body.append("</ul><form method=\"post\"><input name=\"text\"><button type=\"submit\">Send</button></form>");
        return page("Messages", body.toString());
    }

    /**
     * Message/Conversations and Messaging/Conversations (the inboxes of page type 502,
     * app.ui2.WebPageFragment2, and WebPageFragment3 with feature 4017): the signed-in delegate's
     * conversations from the messages kept, latest first, each with its last message and a link
     * that opens its chat in the app ({data: the partner's publicId}; the newer inbox also reads
     * type conversation).
     */
    private String conversationsPage(StubData.Event event, Map<String, Object> request, boolean messaging) throws IOException {
        Map<String, Object> me = requester(event, request);
        if (me == null) return page("Messages", "<p>Sign in to see your messages.</p>");
        String myId = Json.string(me, "publicId", "");
        Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
        List<Map<String, Object>> sent = new ArrayList<>(messages);
        for (int i = sent.size() - 1; i >= 0; i--) {
            Map<String, Object> m = sent.get(i);
            if (!event.projectId().equals(m.get("projectId"))) continue;
            String partner = myId.equals(m.get("from")) ? Json.string(m, "to", "") : myId.equals(m.get("to")) ? Json.string(m, "from", "") : null;
            if (partner != null && !latest.containsKey(partner)) latest.put(partner, m);
        }
        if (latest.isEmpty()) return page("Messages", "<p>No messages yet.</p>");
        StringBuilder body = new StringBuilder("<ul id=\"conversations\">");
        for (Map.Entry<String, Map<String, Object>> e : latest.entrySet()) {
            Map<String, Object> partner = byKey(event, "publicId", e.getKey());
            Map<String, Object> link = messaging ? Json.object("type", "conversation", "data", e.getKey()) : Json.object("data", e.getKey());
            boolean mine = myId.equals(e.getValue().get("from"));
            body.append("<li>").append(callbackLink("c-" + e.getKey(), link, partner == null ? "A delegate" : displayName(partner)))
                    .append(" <span class=\"last\">").append(mine ? "You: " : "").append(html(Json.string(e.getValue(), "text", "")))
                    .append("</span> <span class=\"sent\">").append(Json.string(e.getValue(), "sent", "")).append("</span></li>");
        }
        return page("Messages", body.append("</ul>").toString());
    }

    // ---- notes ----

    /**
     * ProfileStorage/Sync {lastSynced, unsyncedData [{key, type, data, clientUpdated}]}: keeps each
     * item unless the server holds a newer one (by clientUpdated), and answers the items stored
     * since lastSynced that the device did not just send, with the new lastSynced.
     */
    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> sync(StubData.Event event, Map<String, Object> request) throws IOException {
        Map<String, Object> me = requester(event, request);
        if (me == null) return PlatformApi.refused(401, "Not signed in");
        Map<String, Map<String, Object>> items = stored.computeIfAbsent(event.projectId() + "/" + Json.string(me, "profileId", ""), k -> new LinkedHashMap<>());
        String lastSynced = Json.string(request, "lastSynced", "2000-01-01 00:00");
        String now = now();
        List<String> sent = new ArrayList<>();
        for (Object o : Json.list(request, "unsyncedData")) {
            Map<String, Object> item = (Map<String, Object>) o;
            String key = Json.string(item, "key", "") + "/" + Json.number(item, "type", 0);
            sent.add(key);
            Map<String, Object> held = items.get(key);
            if (held != null && Json.string(held, "clientUpdated", "").compareTo(Json.string(item, "clientUpdated", "")) > 0) continue;
            items.put(key, Json.object(
                    "key", Json.string(item, "key", ""),
                    "type", Json.number(item, "type", 0),
                    "data", Json.string(item, "data", ""),
                    "clientUpdated", Json.string(item, "clientUpdated", ""),
                    "serverUpdated", now));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : items.entrySet()) {
            Map<String, Object> item = e.getValue();
            if (sent.contains(e.getKey()) || Json.string(item, "serverUpdated", "").compareTo(lastSynced) <= 0) continue;
            out.add(Json.object("key", item.get("key"), "type", item.get("type"), "data", item.get("data"), "clientUpdated", item.get("clientUpdated")));
        }
        return Json.object("response", 200, "lastSynced", now, "storedData", out);
    }

    /** Email/Notes {email, ...the notes export}: accepted when the address looks like one. */
    private Map<String, Object> emailNotes(StubData.Event event, Map<String, Object> request) {
        String email = Json.string(request, "email", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return PlatformApi.refused(400, "Invalid email");
        emails.add(new LinkedHashMap<>(request));
        return Json.object("response", 200);
    }

    // ---- helpers ----

    private static final class AppIds {
        static boolean isUuid(String s) {
            return s != null && s.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        // bundle pages (file: addresses, such as the comments page) read the answers
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
