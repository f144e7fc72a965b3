package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;
import server.FormsApi;
import server.LiveSessions;

/** The live poll: fetch the current question, answer it, and what the platform says back. */
@RunWith(RobolectricTestRunner.class)
public class VotingFragmentTest {
    static final String PROJECT = "3f6c1a2e-8b4d-4c7a-9e15-6a2b7d9c0e41";

    static LiveSessions live() throws Exception {
        return FormsApi.of(AppDriver.server()).live();
    }

    /** Opens the live polls list and the panel's poll. */
    static AppDriver openPoll() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.tap("Live polls");
        app.waitFor(2000);
        app.tap("Closing panel Q&A");
        app.waitFor(1000);
        return app;
    }

    @Test
    public void answersTheCurrentQuestionAndTheAnswerIsCounted() throws Exception {
        LiveSessions.Session session = live().session(PROJECT, 1621);
        int before = live().results(session, 1).get(13L);
        AppDriver app = openPoll();
        assertTrue(app.screen().contains("\"Tap to get the current question.\""));

        app.tap("vote_continue");
        app.waitFor(2000);
        app.tap("Health checks at the library");
        app.tap("vote_continue");
        app.waitFor(2000);

        assertTrue(app.screen().contains("\"Thanks, your answer was counted.\""));
        assertEquals(before + 1, (int) live().results(session, 1).get(13L));
    }

    @Test
    public void noAnswerPromptsAndASecondAnswerFromTheDeviceIsRefused() throws Exception {
        LiveSessions.Session session = live().session(PROJECT, 1621);
        AppDriver app = openPoll();
        app.tap("vote_continue");
        app.waitFor(2000);
        app.tap("vote_continue");
        assertTrue(app.screen().contains("\"Choose an answer first.\""));

        // the next tap brings the question back
        app.tap("vote_continue");
        app.tap("Longer clinic hours");
        app.tap("vote_continue");
        app.waitFor(2000);
        assertTrue(app.screen().contains("\"Thanks, your answer was counted.\""));
        int counted = live().results(session, 1).get(11L);

        app.tap("vote_continue");
        app.waitFor(2000);
        app.tap("Walking groups");
        app.tap("vote_continue");
        app.waitFor(2000);
        assertTrue(app.screen().contains("\"You have already answered this question.\""));
        assertEquals(counted, (int) live().results(session, 1).get(11L));
    }

    @Test
    public void anAnswerToAQuestionTheModeratorMovedOnFromIsRefused() throws Exception {
        LiveSessions.Session session = live().session(PROJECT, 1621);
        AppDriver app = openPoll();
        try {
            app.tap("vote_continue");
            app.waitFor(2000);
            app.tap("Walking groups");
            live().setCurrentQuestion(session, 2);
            app.tap("vote_continue");
            app.waitFor(2000);
            assertTrue(app.screen().contains("\"That question has closed. Tap to see it again.\""));

            live().setCurrentQuestion(session, 0);
            app.tap("vote_continue");
            app.tap("vote_continue");
            app.waitFor(2000);
            assertTrue(app.screen().contains("\"There is no question right now.\""));
        } finally {
            live().setCurrentQuestion(session, 1);
        }
    }
}
