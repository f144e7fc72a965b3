// Stand-in for the event platform's servers, for runs and tests: the questions delegates ask of a
// session from its page (Question/Add, kept in memory for the speakers) and the LinkedIn member id
// behind a delegate's LinkedIn link (SocialMedia/LinkedInId, from the event's profiles.json).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Answers are JSON objects whose "response" field carries the platform's own status code (the HTTP
 * status is 200), as PlatformApi's do.
 */
public final class QuestionsApi {

    /** Path groups this file serves under each API prefix. */
    private static final String[] GROUPS = {"Question", "SocialMedia"};

    private static final Map<StubServer, QuestionsApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** A question asked of a session. */
    public static final class Question {
        public final String projectId;
        public final String deviceId;
        /** The signed-in delegate's profileId, or "" when no one is signed in. */
        public final String profileId;
        public final int moduleId;
        /** The name the asker gave, as typed (may be empty). */
        public final String name;
        public final String text;

        Question(String projectId, String deviceId, String profileId, int moduleId, String name, String text) {
            this.projectId = projectId;
            this.deviceId = deviceId;
            this.profileId = profileId;
            this.moduleId = moduleId;
            this.name = name;
            this.text = text;
        }
    }

    private final StubData data;
    /** Questions asked, oldest first. */
    private final List<Question> questions = new ArrayList<>();

    private QuestionsApi(StubData data) {
        this.data = data;
    }

    /** Serves the groups under every API prefix of the server. */
    static void register(StubServer server, HttpServer http) {
        QuestionsApi api = new QuestionsApi(server.data);
        INSTANCES.put(server, api);
        for (String prefix : PlatformApi.PREFIXES) {
            for (String group : GROUPS) {
                http.createContext("/" + prefix + "/" + group + "/", api::handle);
            }
        }
    }

    /** The endpoints' state on the server, for tests. */
    public static QuestionsApi of(StubServer server) {
        return INSTANCES.get(server);
    }

    /** The questions asked of the event's session module, oldest first. */
    public synchronized List<Question> questions(String projectId, int moduleId) {
        List<Question> list = new ArrayList<>();
        for (Question q : questions) {
            if (q.projectId.equalsIgnoreCase(projectId) && q.moduleId == moduleId) list.add(q);
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String endpoint = path.substring(path.indexOf('/') + 1).toLowerCase(Locale.ENGLISH);
            answer = answer(endpoint, StubServer.readParams(exchange));
            if (answer == null) answer = PlatformApi.refused(404, "No endpoint " + endpoint);
        } catch (Exception e) {
            answer = PlatformApi.refused(500, String.valueOf(e));
        }
        StubServer.sendJson(exchange, 200, answer);
    }

    private Map<String, Object> answer(String endpoint, Map<String, Object> request) throws IOException {
        StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
        if (event == null) return PlatformApi.refused(404, data.message("unknownProject", "Unknown event"));
        switch (endpoint) {
            case "question/add": return addQuestion(event, request);
            case "socialmedia/linkedinid": return linkedInId(event, request);
            default: return null;
        }
    }

    /** Question/Add {moduleid, name, question}: kept for the session's speakers; a question needs some text. */
    private Map<String, Object> addQuestion(StubData.Event event, Map<String, Object> request) {
        String text = Json.string(request, "question", "").trim();
        if (text.isEmpty()) return PlatformApi.refused(400, "The question is empty");
        synchronized (this) {
            questions.add(new Question(event.projectId(), Json.string(request, "deviceId", ""), Json.string(request, "profileId", ""),
                    (int) Json.number(request, "moduleid", 0), Json.string(request, "name", "").trim(), text));
        }
        return Json.object("response", 200);
    }

    /**
     * SocialMedia/LinkedInId {supplied}: the member id (profiles.json linkedInMemberId) of the
     * delegate whose LinkedIn field (type 6) is the supplied link, as a name or an address in any case.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> linkedInId(StubData.Event event, Map<String, Object> request) throws IOException {
        String supplied = linkedInName(Json.string(request, "supplied", ""));
        File file = new File(event.dir, "profiles.json");
        if (!supplied.isEmpty() && file.isFile()) {
            for (Object item : (List<Object>) Json.parse(StubData.read(file))) {
                Map<String, Object> p = (Map<String, Object>) item;
                for (Object f : Json.list(p, "fields")) {
                    Map<String, Object> field = (Map<String, Object>) f;
                    if (Json.number(field, "type", 0) == 6 && supplied.equals(linkedInName(Json.string(field, "value", "")))
                            && Json.number(p, "linkedInMemberId", 0) > 0) {
                        return Json.object("response", 200, "id", Json.number(p, "linkedInMemberId", 0));
                    }
                }
            }
        }
        return PlatformApi.refused(404, "No LinkedIn member found");
    }

    /** "https://www.linkedin.com/in/Priya-Raman/" and "priya-raman" both give "priya-raman". */
    private static String linkedInName(String link) {
        String name = link.trim().toLowerCase(Locale.ENGLISH).replaceFirst("^https?://", "").replaceFirst("^www\\.", "");
        if (name.startsWith("linkedin.com/in/")) name = name.substring("linkedin.com/in/".length());
        return name.replaceAll("/+$", "");
    }
}
