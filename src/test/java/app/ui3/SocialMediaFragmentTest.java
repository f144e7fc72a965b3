package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import run.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class SocialMediaFragmentTest {

    @Test
    public void feed() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(135, 1900);
        app.waitFor(2000);
        System.out.println(app.screen());
    }
}
