package app.util;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.template.StartedIntents;
import app.ui.BaseActivity;
import app.ui2.MenuFragmentTest;
import run.AppDriver;

/** A delegate's LinkedIn button (profile field type 6): a bare name is looked up with SocialMedia/LinkedInId. */
@RunWith(RobolectricTestRunner.class)
public class LinkOpenerTest {

    @Test
    public void aLinkedInNameOpensTheMemberTheServerFinds() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();
        ((BaseActivity) app.activity()).openProfileFromActivity(app.activity(), "8e3f1b62-9c4d-4a7e-b5f0-2d6a1c8e4b37", 1);
        app.waitFor(1500);

        // the browser the app starts is another app's: AppDriver's waits would drop it
        View button = app.find("LinkedIn");
        while (!button.isClickable()) button = (View) button.getParent();
        StartedIntents.take();
        button.performClick();
        StartedIntents.settle(1500);
        assertEquals("http://www.linkedin.com/profile/view?id=48213377", StartedIntents.only().getDataString());
    }
}
