package app.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;
import server.FormsApi;
import server.LiveSessions;

/** The live session poller: the session's state and comments arrive on their own, each comment once. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    static final String PROJECT = "3f6c1a2e-8b4d-4c7a-9e15-6a2b7d9c0e41";

    /** Counts what the poller reports. */
    static class Recorder implements SessionListener {
        int updates;
        int failures;

        @Override
        public void onSessionUpdated(InteractiveSession session) {
            updates++;
        }

        @Override
        public void onSessionFailed() {
            failures++;
        }

        @Override
        public void onVotesUpdated(int questionId) {
        }
    }

    /** Another attendee's device posting to the platform. */
    static void post(String endpoint, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppDriver.server().url() + "api/" + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    static List<String> texts(InteractiveSession session) {
        List<String> texts = new ArrayList<>();
        for (Comment c : session.comments) texts.add(c.comment);
        return texts;
    }

    @Test
    public void pollsTheSessionAndTakesEachNewCommentOnce() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        SessionManager manager = new SessionManager(app.activity(), 1621);
        Recorder recorder = new Recorder();
        manager.setListener(recorder);
        manager.startPolling();
        app.waitFor(3000);

        InteractiveSession session = manager.getSession();
        assertTrue(recorder.updates >= 1);
        assertTrue(session.allowAAQ && session.allowDiscussion);
        assertEquals(1, session.getCurrentQuestionId());
        assertEquals("Welcome to the panel. Share your thoughts here.", session.comments.get(0).comment);

        String text = "Posted from the back row " + System.nanoTime();
        post("InteractiveSession/AddComment", new JSONObject().put("projectId", PROJECT).put("deviceId", "back-row-phone")
                .put("sessionId", 1621).put("comment", text).put("isComment", true).put("isAnonymous", false));
        // several polls: the comment arrives once, after the ones before it
        app.waitFor(6000);
        List<String> texts = texts(session);
        assertEquals(texts.toString(), 1, texts.stream().filter(text::equals).count());
        assertEquals(text, texts.get(texts.size() - 1));
        manager.stopPolling();
    }

    @Test
    public void failuresAreReportedOnlyFromTheSixthInARow() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        // a session the event doesn't have: every poll is refused
        SessionManager manager = new SessionManager(app.activity(), 9999);
        Recorder recorder = new Recorder();
        manager.setListener(recorder);
        for (int poll = 1; poll <= 5; poll++) {
            manager.poll();
            app.waitFor(1000);
        }
        assertEquals(0, recorder.failures);
        manager.poll();
        app.waitFor(1000);
        assertEquals(1, recorder.failures);
        assertEquals(0, recorder.updates);
    }
}
