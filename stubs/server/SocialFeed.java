// Stand-in for the event platform's Twitter/Search endpoint, for runs and tests: the platform
// searches the posts about an event for the app's news feed; here the posts are the event's
// social.json (events/<name>/social.json, newest first), searched for the asked query.
package server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SocialFeed {

    /** The most posts one answer holds, as the platform sends. */
    private static final int PAGE = 20;

    private final StubData data;

    SocialFeed(StubData data) {
        this.data = data;
    }

    /**
     * Twitter/Search {projectId, buildId, deviceId, profileId, query}: the event's posts whose text
     * holds every word of the query (any case), newest first, as {"statuses": [...]}; none match
     * gives an empty list. A profile picture given as a path under the assets host is answered as
     * its address on root (the server as the device reached it).
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> search(Map<String, Object> request, String root) throws IOException {
        StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
        if (event == null) return Json.object("response", 404, "message", data.message("unknownProject", "Unknown event"));
        String[] words = Json.string(request, "query", "").trim().toLowerCase(Locale.ROOT).split("\\s+");

        List<Object> found = new ArrayList<>();
        File file = new File(event.dir, "social.json");
        if (file.isFile()) {
            for (Object item : Json.list(Json.parseObject(StubData.read(file)), "statuses")) {
                Map<String, Object> status = (Map<String, Object>) item;
                String text = Json.string(status, "text", "").toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words) {
                    if (!text.contains(word)) all = false;
                }
                if (all && found.size() < PAGE) {
                    Map<String, Object> user = Json.child(status, "user");
                    String picture = user == null ? "" : Json.string(user, "profile_image_url", "");
                    if (!picture.isEmpty() && !picture.startsWith("http")) user.put("profile_image_url", root + "assets/" + picture);
                    found.add(status);
                }
            }
        }
        return Json.object("response", 200, "statuses", found);
    }
}
