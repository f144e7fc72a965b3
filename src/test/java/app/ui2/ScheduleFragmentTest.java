package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import profile.BookmarkStore;
import run.AppDriver;

/** The programme by day (template 20 with feature 7): day tabs, bookmarks and the filter panel. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    @Test
    public void showsTheDaysAndFiltersToTheBookmarkedSessions() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.tap("Conference programme");
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Mon 5 Oct\"") && screen.contains("\"Tue 6 Oct\""));
        assertTrue(screen, screen.contains("\"Keynote: Care close to home\"") && screen.contains("\"9:00am - 10:00am\""));
        // the stream tag sits below the rows shown (the keynote has no speaker row), not over the title
        View keynote = rowOf(app, "Keynote: Care close to home");
        assertTrue(keynote.findViewById(au.com.welvavan.stmary.R.id.session_cell_stream_background).getTop()
                >= keynote.findViewById(au.com.welvavan.stmary.R.id.session_cell_room).getBottom());

        rowOf(app, "Keynote: Care close to home").findViewById(au.com.welvavan.stmary.R.id.session_cell_bookmark_view).performClick();
        app.waitFor(300);
        assertTrue(BookmarkStore.isFlagged(app.activity(), 22, 1000));

        app.tap("schedule_filter_view");
        app.tap("Favourite");
        app.tap("schedule_filter_page_search_button");
        screen = app.screen();
        assertTrue(screen, screen.contains("\"Keynote: Care close to home\""));
        assertFalse(screen, screen.contains("\"Morning tea\"") || screen.contains("\"Ageing well\""));
        assertTrue(screen, screen.contains("\"No sessions on this day\""));
    }

    /** Search (title or subtitle) and a subject (room) choice must both hold; sessions of a track are tested one by one. */
    @Test
    public void searchAndRoomChoiceMustBothMatch() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(20, 1000);
        app.tap("schedule_filter_view");
        View panel = app.find("schedule_filter_page_scrollview");
        EditText search = firstOf(panel, EditText.class);
        search.setText("WORKSHOP");
        labelIn(panel, "Room 2").performClick();
        app.tap("schedule_filter_page_search_button");
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Workshop: First aid at home\""));
        assertFalse("other room", screen.contains("\"Workshop: Eating well on a budget\""));
        assertFalse("no match for the search", screen.contains("\"Mental health in schools\"") || screen.contains("\"Keynote: Care close to home\""));

        // The subtitle is searched too; clearing everything brings all sessions back
        app.tap("schedule_filter_view");
        app.tap("schedule_filter_page_clear");
        search.setText("panel");
        app.tap("schedule_filter_page_search_button");
        screen = app.screen();
        assertTrue(screen, screen.contains("\"Mental health in schools\""));
        assertFalse(screen, screen.contains("\"Workshop: First aid at home\""));
        app.tap("Clear");
        app.waitFor(700);
        screen = app.screen();
        assertTrue(screen, screen.contains("\"Keynote: Care close to home\"") && screen.contains("\"Ageing well\""));
    }

    static View rowOf(AppDriver app, String title) {
        View view = app.find(title);
        while (view.getId() != au.com.welvavan.stmary.R.id.session_parent) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static View labelIn(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelIn(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

}
