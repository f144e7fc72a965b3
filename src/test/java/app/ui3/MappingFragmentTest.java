package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import au.com.welvavan.evie.PhoneUI.PhoneMappingActivity;
import run.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class MappingFragmentTest {

    @Test
    public void roomOpensItsMapWithAMarker() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(97, 1801);
        app.waitFor(1000);
        System.out.println(app.screen());
        assertEquals(PhoneMappingActivity.class, app.activity().getClass());
        assertEquals("Main hall", ((TextView) app.find("mapping_name")).getText().toString());
        WebView map = (WebView) app.find("map_holder");
        System.out.println(shadowOf(map).getLastEvaluatedJavascript());
        assertTrue(new File(AppUtils.getCacheDirectory(app.activity()), "maps_venue_plan.png").isFile());
    }
}
