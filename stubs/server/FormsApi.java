// Stand-in for the event platform's servers, for runs and tests: the endpoints of the feedback
// form (SubmissionForm/Add: checks the answers against the form in the event's content and keeps
// them), the photo gallery (Comment/Gallery: the event's comment photos under the assets host),
// the profile photo upload (Profile/ProfileImage, a multipart form: the profile's image, served
// under the assets host's projects/<projectId>/delegates/) and the live sessions
// (InteractiveSession/*, Polling/*: LiveSessions, with a results web page). What devices post is
// kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers are JSON objects whose "response" field carries the platform's own status code (the HTTP
 * status is 200), as PlatformApi's do.
 */
public final class FormsApi {

    /** The endpoints served here, under each of PlatformApi.PREFIXES. */
    static final String[] ENDPOINTS = {
            "SubmissionForm/Add", "Comment/Gallery", "Profile/ProfileImage",
            "InteractiveSession/All", "InteractiveSession/Update", "InteractiveSession/AddComment",
            "InteractiveSession/GetDetailsAboutAAQs", "InteractiveSession/SetVote", "InteractiveSession/AddAnswer",
            "InteractiveSession/Results",
            "Polling/ClientSessions", "Polling/CurrentQuestion", "Polling/SubmitAnswer"};

    private static final Map<StubServer, FormsApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Pattern INSERT = Pattern.compile(
            "(?s)INSERT\\s+(?:OR\\s+\\w+\\s+)?INTO\\s+(\\w+)\\s*\\(([^)]*)\\)\\s*VALUES\\s*(.*)");

    /** One set of answers to a form. */
    public static final class Submission {
        public final String deviceId;
        /** Null when sent anonymously. */
        public final String profileId;
        public final int formModuleId;
        public final int referenceTemplateId;
        public final int referenceModuleId;
        /** Question module id -> the answer as sent. */
        public final Map<Integer, String> answers;

        Submission(String deviceId, String profileId, int formModuleId, int referenceTemplateId, int referenceModuleId,
                   Map<Integer, String> answers) {
            this.deviceId = deviceId;
            this.profileId = profileId;
            this.formModuleId = formModuleId;
            this.referenceTemplateId = referenceTemplateId;
            this.referenceModuleId = referenceModuleId;
            this.answers = answers;
        }
    }

    private final StubData data;
    private final LiveSessions live;
    /** Answers kept, oldest first; a device's new answers to the same form and page replace its old ones. */
    private final List<Submission> submissions = new ArrayList<>();
    /** projectId/image name (lower case) -> an uploaded photo, as the assets host serves it. */
    private final Map<String, byte[]> images = new LinkedHashMap<>();

    private FormsApi(StubData data) {
        this.data = data;
        this.live = new LiveSessions(data);
    }

    /** Serves the endpoints on the server's HTTP server (one more context for each). */
    static void register(StubServer server, HttpServer http) {
        FormsApi api = new FormsApi(server.data);
        INSTANCES.put(server, api);
        for (String prefix : PlatformApi.PREFIXES) {
            for (String endpoint : ENDPOINTS) {
                http.createContext("/" + prefix + "/" + endpoint, exchange -> api.handle(exchange, endpoint));
            }
        }
    }

    /** The endpoints' state on the server, for tests. */
    public static FormsApi of(StubServer server) {
        return INSTANCES.get(server);
    }

    public LiveSessions live() {
        return live;
    }

    /** The answers kept for the form, oldest first. */
    public synchronized List<Submission> submissions(int formModuleId) {
        List<Submission> list = new ArrayList<>();
        for (Submission s : submissions) {
            if (s.formModuleId == formModuleId) list.add(s);
        }
        return list;
    }

    /** The photo the profile last uploaded (its image), or null. */
    public synchronized byte[] photo(String projectId, String profileId) throws IOException {
        StubData.Event event = data.eventByProjectId(projectId);
        Map<String, Object> profile = event == null ? null : data.profile(event, profileId);
        return profile == null ? null : images.get((projectId + "/" + Json.string(profile, "image", "")).toLowerCase());
    }

    /** projects/&lt;projectId&gt;/delegates/[t_]&lt;image&gt;: an uploaded photo (t_ its thumbnail, the same bytes), or null. */
    synchronized byte[] delegateImage(String path) {
        String[] parts = path.split("/");
        if (parts.length != 4) return null;
        String name = parts[3].startsWith("t_") ? parts[3].substring(2) : parts[3];
        return images.get((parts[1] + "/" + name).toLowerCase());
    }

    private void handle(HttpExchange exchange, String endpoint) throws IOException {
        Map<String, Object> answer;
        try {
            if (endpoint.equals("InteractiveSession/Results")) {
                String page = live.resultsPage(StubServer.readParams(exchange));
                byte[] bytes = (page == null ? "<html><body>No such session</body></html>" : page).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(page == null ? 404 : 200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                exchange.close();
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("multipart/form-data")) {
                answer = answer(endpoint, readMultipart(exchange.getRequestBody(), type));
            } else {
                answer = answer(endpoint, StubServer.readParams(exchange));
            }
        } catch (Exception e) {
            StubServer.sendJson(exchange, 500, Json.object("response", 500, "message", String.valueOf(e)));
            return;
        }
        StubServer.sendJson(exchange, 200, answer);
    }

    private Map<String, Object> answer(String endpoint, Map<String, Object> request) throws IOException {
        switch (endpoint) {
            case "SubmissionForm/Add":
                return addSubmission(request);
            case "Comment/Gallery":
                return gallery(request);
            case "Profile/ProfileImage":
                return profileImage(request);
            default:
                return live.answer(endpoint, request);
        }
    }

    /**
     * SubmissionForm/Add {projectId, deviceId, profileId, formModuleId, referenceTemplateId,
     * referenceModuleId, q-&lt;question&gt;: answer ..., anonymous, latitude, longitude}: the answers
     * to a form of the event's content (201/formModuleId, questions 202/x under it). Every required
     * question needs an answer, and a multi-select's chosen ids must be its options. 200 for the
     * device's first answers to the form from that page, 202 when they replace earlier ones.
     */
    private Map<String, Object> addSubmission(Map<String, Object> request) throws IOException {
        StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
        if (event == null) return PlatformApi.refused(404, "Unknown event");
        Content content = new Content(data.contentStatements(event));
        int formId = (int) Json.number(request, "formModuleId", 0);
        if (!content.hasModule(201, formId)) return PlatformApi.refused(404, "Unknown form");

        Map<Integer, String> answers = new LinkedHashMap<>();
        for (int question : content.children(201, formId, 202)) {
            int type = content.number(202, question, 3);
            // Types 8 to 10 only show text, images or a divider
            if (type < 1 || type > 7) continue;
            Object value = request.get("q-" + question);
            String answer = value == null ? "" : String.valueOf(value);
            if (answer.isEmpty()) {
                if (content.number(202, question, 2) == 1) return PlatformApi.refused(400, "Required answers are missing");
                continue;
            }
            if (type == 4 && !validChoices(content, question, answer)) return PlatformApi.refused(400, "Unknown choice");
            answers.put(question, answer);
        }

        String device = Json.string(request, "deviceId", "");
        int refTemplate = (int) Json.number(request, "referenceTemplateId", 0);
        int refModule = (int) Json.number(request, "referenceModuleId", 0);
        String profile = "1".equals(Json.string(request, "anonymous", "")) ? null : Json.string(request, "profileId", null);
        synchronized (this) {
            boolean replaced = submissions.removeIf(s -> s.deviceId.equals(device) && s.formModuleId == formId
                    && s.referenceTemplateId == refTemplate && s.referenceModuleId == refModule);
            submissions.add(new Submission(device, profile, formId, refTemplate, refModule, answers));
            return Json.object("response", replaced ? 202 : 200);
        }
    }

    /** "7,9|other text": each id before the "|" is one of the question's options (203/x under it). */
    private static boolean validChoices(Content content, int question, String answer) {
        String ids = answer.contains("|") ? answer.substring(0, answer.indexOf('|')) : answer;
        List<Integer> options = content.children(202, question, 203);
        for (String id : ids.split(",")) {
            if (id.isEmpty()) continue;
            try {
                if (!options.contains(Integer.parseInt(id.trim()))) return false;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Comment/Gallery {projectId}: the photos posted with the event's comments, the files of
     * projects/&lt;projectId&gt;/comment_media/ under the assets host (t_&lt;name&gt; are their
     * thumbnails), in name order.
     */
    private Map<String, Object> gallery(Map<String, Object> request) throws IOException {
        StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
        if (event == null) return PlatformApi.refused(404, "Unknown event");
        File dir = new File(data.root(), "assets/projects/" + event.projectId() + "/comment_media");
        String[] names = dir.list((d, n) -> !n.startsWith("t_") && !n.startsWith("."));
        List<Object> media = new ArrayList<>();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) media.add(Json.object("location", name));
        }
        return Json.object("response", 200, "media", media);
    }

    /**
     * Profile/ProfileImage (multipart: profileId, projectId, file): a new photo for a profile of the
     * event; the file must be a PNG or JPEG image. It becomes the profile's image (and thumbnail),
     * named by the public id and the photo's bytes.
     */
    private Map<String, Object> profileImage(Map<String, Object> request) throws IOException {
        String projectId = Json.string(request, "projectId", null);
        StubData.Event event = data.eventByProjectId(projectId);
        if (event == null) return PlatformApi.refused(404, "Unknown event");
        String profileId = Json.string(request, "profileId", "");
        Map<String, Object> profile = data.profile(event, profileId);
        if (profile == null) return PlatformApi.refused(401, "Unknown profile");
        Object file = request.get("file");
        if (!(file instanceof byte[]) || !isImage((byte[]) file)) return PlatformApi.refused(400, "Not an image");
        String name = (Json.string(profile, "publicId", "") + "-" + Integer.toHexString(Arrays.hashCode((byte[]) file)) + ".png").toLowerCase();
        synchronized (this) {
            images.put((event.projectId() + "/" + name).toLowerCase(), (byte[]) file);
        }
        data.changeProfile(event, profile, Json.object("image", name, "imageShort", name), PeopleApi.now());
        return Json.object("response", 200, "image", name);
    }

    private static boolean isImage(byte[] b) {
        boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
        return png || jpeg;
    }

    /** A multipart/form-data body: text fields as strings, file fields as their bytes. */
    static Map<String, Object> readMultipart(InputStream in, String contentType) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) return params;
        byte[] body = readAll(in);
        byte[] boundary = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                boolean isFile = headers.contains("filename=");
                params.put(name.group(1), isFile ? content : new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) bytes.write(buffer, 0, read);
        return bytes.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The res_module and res_string rows of an event's content statements. */
    static final class Content {
        /** {template, module, parent template, parent module, sort order, flags} */
        private final List<long[]> modules = new ArrayList<>();
        /** "template/module/string" -> value */
        private final Map<String, String> strings = new LinkedHashMap<>();

        Content(List<String> statements) {
            for (String statement : statements) {
                Matcher m = INSERT.matcher(statement.trim());
                if (!m.matches()) continue;
                String table = m.group(1).toLowerCase();
                List<String> columns = new ArrayList<>();
                for (String c : m.group(2).split(",")) columns.add(c.trim().toLowerCase());
                for (List<String> row : rows(m.group(3))) {
                    if (row.size() != columns.size()) continue;
                    if (table.equals("res_module")) {
                        modules.add(new long[]{
                                Long.parseLong(row.get(columns.indexOf("template_id"))),
                                Long.parseLong(row.get(columns.indexOf("module_id"))),
                                Long.parseLong(row.get(columns.indexOf("parent_template_id"))),
                                Long.parseLong(row.get(columns.indexOf("parent_module_id"))),
                                Long.parseLong(row.get(columns.indexOf("sort_order"))),
                                Long.parseLong(row.get(columns.indexOf("flags")))});
                    } else if (table.equals("res_string")) {
                        strings.put(row.get(columns.indexOf("module_template_id")) + "/" + row.get(columns.indexOf("module_id"))
                                + "/" + row.get(columns.indexOf("string_id")), row.get(columns.indexOf("string_value")));
                    }
                }
            }
        }

        boolean hasModule(int template, int module) {
            for (long[] row : modules) {
                if (row[0] == template && row[1] == module) return true;
            }
            return false;
        }

        /** The visible (flag 1 clear) child modules of the template, in sort order. */
        List<Integer> children(int parentTemplate, int parentModule, int template) {
            List<long[]> rows = new ArrayList<>();
            for (long[] row : modules) {
                if (row[0] == template && row[2] == parentTemplate && row[3] == parentModule && (row[5] & 1) == 0) rows.add(row);
            }
            rows.sort((a, b) -> Long.compare(a[4], b[4]));
            List<Integer> ids = new ArrayList<>();
            for (long[] row : rows) ids.add((int) row[1]);
            return ids;
        }

        String string(int template, int module, int string) {
            return strings.getOrDefault(template + "/" + module + "/" + string, "");
        }

        /** "template/module" of the first module whose string has the value, or null. */
        String moduleWith(int string, String value) {
            for (Map.Entry<String, String> e : strings.entrySet()) {
                if (e.getKey().endsWith("/" + string) && e.getValue().equals(value)) return e.getKey().substring(0, e.getKey().lastIndexOf('/'));
            }
            return null;
        }

        int number(int template, int module, int string) {
            try {
                return Integer.parseInt(strings.get(template + "/" + module + "/" + string).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        /** The tuples of a VALUES list: numbers as written, quoted strings unquoted. */
        private static List<List<String>> rows(String values) {
            List<List<String>> rows = new ArrayList<>();
            List<String> row = null;
            StringBuilder value = new StringBuilder();
            boolean quoted = false;
            for (int i = 0; i < values.length(); i++) {
                char c = values.charAt(i);
                if (quoted) {
                    if (c == '\'' && i + 1 < values.length() && values.charAt(i + 1) == '\'') {
                        value.append('\'');
                        i++;
                    } else if (c == '\'') {
                        quoted = false;
                    } else {
                        value.append(c);
                    }
                } else if (c == '\'') {
                    quoted = true;
                } else if (c == '(') {
                    row = new ArrayList<>();
                    value.setLength(0);
                } else if ((c == ',' || c == ')') && row != null) {
                    row.add(value.toString().trim());
                    value.setLength(0);
                    if (c == ')') {
                        rows.add(row);
                        row = null;
                    }
                } else if (row != null) {
                    value.append(c);
                }
            }
            return rows;
        }
    }
}
