package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** Page type 511: the interactive sessions open now (Polling/ClientSessions); one opens for voting. */
@RunWith(RobolectricTestRunner.class)
public class SessionNameListFragmentTest {

    @Test
    public void listsTheOpenSessionsAndOpensVoting() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1511, 1000);
        app.waitFor(1500);
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Keynote questions\"") && screen.contains("\"Panel poll: schools\""));
        assertFalse("a closed session", screen.contains("Closing panel vote"));
        app.tap("Panel poll: schools");
        app.waitFor(500);
        assertTrue(SessionDetailFragmentTest.top(app) instanceof app.ui3.VotingFragment);
        assertTrue(app.screen().contains("#vote_header \"Panel poll: schools\""));
    }
}
