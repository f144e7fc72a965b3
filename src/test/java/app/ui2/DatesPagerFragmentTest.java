package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** A page type 301 outside template 20: one page of sessions a day, in the days' order. */
@RunWith(RobolectricTestRunner.class)
public class DatesPagerFragmentTest {

    @Test
    public void pagesTheDaysAndOpensASession() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1001, 1000);
        ViewPager pager = ScheduleFragmentTest.firstOf(app.activity().getWindow().getDecorView(), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Sun 4 Oct", pager.getAdapter().getPageTitle(0));
        assertEquals("Wed 7 Oct", pager.getAdapter().getPageTitle(1));
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Welcome walk\"") && screen.contains("\"Site visit: community clinic\""));

        app.tap("Welcome walk");
        app.waitFor(1000);
        assertTrue(SessionDetailFragmentTest.top(app) instanceof SessionDetailFragment);
        assertTrue(app.screen().contains("\"Sun 4 Oct, 8:00am - 9:00am\""));
    }
}
