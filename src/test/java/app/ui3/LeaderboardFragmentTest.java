package app.ui3;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** The leaderboard (page type 521, module 1450/1450): Leaderboard/AllByPoints, by points with places and achievements. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardFragmentTest {

    @Test
    public void ranksDelegatesByPoints() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1450, 1450);
        String board = app.screen();
        int priya = board.indexOf("Dr Priya Raman"), alex = board.indexOf("Alex Morgan"), tom = board.indexOf("Tom Baker");
        assertTrue(board, priya > 0 && priya < alex && alex < tom);
        assertTrue(board, board.contains("\"510 Points\"") && board.contains("\"3/3\"") && board.contains("\"2nd\"") && board.contains("\"1/3\""));
        // the private profile is not ranked
        assertTrue(board, !board.contains("Sam Lee"));
    }
}
