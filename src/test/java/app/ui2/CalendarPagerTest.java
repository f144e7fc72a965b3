package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import androidx.viewpager.widget.ViewPager;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppConfig;
import app.util.AppUtils;
import run.AppDriver;

/** Page type 303: the events from today on, one page a month. */
@RunWith(RobolectricTestRunner.class)
public class CalendarPagerTest {

    @Test
    public void pagesTheComingEventsByMonth() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        // the calendar runs from today: one event later this month or early next, one two months on
        LocalDate soon = LocalDate.now().plusDays(1);
        LocalDate later = LocalDate.now().withDayOfMonth(1).plusMonths(2);
        SQLiteDatabase db = AppUtils.getDatabase(app.activity());
        for (Object[] row : new Object[][] {{soon, 1001}, {later, 1002}}) {
            db.execSQL("UPDATE res_string SET string_value = ? WHERE module_template_id = 101 AND module_id = ? AND string_id IN (102, 103)",
                    new Object[] {row[0].toString(), row[1]});
        }
        db.close();
        AppConfig.reset();

        app.open(1003, 1000);
        ViewPager pager = ScheduleFragmentTest.firstOf(app.activity().getWindow().getDecorView(), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Community health day\"") && screen.contains("\"Winter wellbeing week\""));
        assertFalse("over", screen.contains("\"Spring Health Forum\""));
    }
}
