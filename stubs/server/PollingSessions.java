// Stand-in for the event platform's servers, for runs and tests: Polling/ClientSessions, the
// interactive (voting) sessions of an event that are open now, from events/<name>/polling.json.
package server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * polling.json: {"sessions": [{"sessionId": "...", "name": "...", "open": true}, ...]}; a session
 * without "open": true is closed and not listed.
 */
final class PollingSessions {

    private PollingSessions() {
    }

    /** Polling/ClientSessions {projectId, buildId, deviceId, profileId}: {"sessions": [{name, sessionId}]}. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> clientSessions(StubData data, Map<String, Object> request) throws IOException {
        StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
        if (event == null) return Json.object("response", 404, "message", data.message("unknownProject", "Unknown event"));
        List<Object> open = new ArrayList<>();
        File file = new File(event.dir, "polling.json");
        if (file.isFile()) {
            for (Object item : Json.list(Json.parseObject(StubData.read(file)), "sessions")) {
                Map<String, Object> session = (Map<String, Object>) item;
                if (Json.flag(session, "open")) {
                    open.add(Json.object("sessionId", Json.string(session, "sessionId", ""), "name", Json.string(session, "name", "")));
                }
            }
        }
        return Json.object("response", 200, "sessions", open);
    }
}
