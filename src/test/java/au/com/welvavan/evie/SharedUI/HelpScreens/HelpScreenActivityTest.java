package au.com.welvavan.evie.SharedUI.HelpScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.helpscreen.HelpScreenFragment.StandardHelpScreenFragmentBundle;
import au.com.welvavan.stmary.R;
import run.AppDriver;

/** The help screens: pages handed over in the intent (nothing in the app starts them: started here). */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenActivityTest {

    static StandardHelpScreenFragmentBundle page(String title, String body) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(R.layout.help_screen_page);
        parcel.writeString(title);
        parcel.writeString(body);
        parcel.writeInt(0xFF1B5E20);
        parcel.writeInt(0xFFC8E6C9);
        parcel.writeInt(0);
        parcel.setDataPosition(0);
        StandardHelpScreenFragmentBundle page = StandardHelpScreenFragmentBundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return page;
    }

    static Activity openHelp(AppDriver app, boolean dismissible) {
        ArrayList<StandardHelpScreenFragmentBundle> pages = new ArrayList<>();
        pages.add(page("{{T-27}}", "Swipe to see more {{X-27}}"));
        pages.add(page("Menu", "Tap a tile to open it."));
        Intent intent = new Intent(app.activity(), HelpScreenActivity.class);
        intent.putParcelableArrayListExtra("help_data", pages);
        intent.putExtra("help_dismissible", dismissible);
        app.activity().startActivity(intent);
        app.waitFor(1000);
        return app.activity();
    }

    @Test
    public void theSwipeButtonTurnsToTheLastPageWhoseDoneButtonCloses() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        Activity help = openHelp(app, true);
        assertEquals(HelpScreenActivity.class, help.getClass());
        ViewPager pager = (ViewPager) app.find("view_pager");
        assertEquals(0, pager.getCurrentItem());

        app.tap("swipe_assist");
        assertEquals(1, pager.getCurrentItem());
        app.tap("done_button");
        assertTrue(help.isFinishing());
    }

    @Test
    public void menuStringTagsAreFilledInAndBackStepsBackButLeavesOnlyWhenAllowed() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        Activity help = openHelp(app, false);
        ViewPager pager = (ViewPager) app.find("view_pager");
        TextView title = (TextView) app.find("title_text");
        assertEquals("About this app", title.getText().toString());
        assertEquals("a tag other than T- is dropped", "Swipe to see more ",
                ((TextView) app.find("body_text")).getText().toString());

        pager.setCurrentItem(1, false);
        app.back();
        assertEquals(0, pager.getCurrentItem());
        app.back();
        assertFalse("not dismissible", help.isFinishing());
    }
}
