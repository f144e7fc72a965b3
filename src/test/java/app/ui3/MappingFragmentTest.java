package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.model.Module;
import app.template.TemplateLoader;
import app.util.AppUtils;
import app.util.ContentHost;
import au.com.welvavan.evie.PhoneUI.PhoneMappingActivity;
import au.com.welvavan.evie.TabletUI.TabletMappingActivity;
import run.AppDriver;

/** The map of a module (504): its map image, found by template, parent or link, and its markers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MappingFragmentTest.ScriptedWebView.class)
public class MappingFragmentTest {

    /** The web engine's part: keeps every script the app runs in a page, in order. */
    @Implements(WebView.class)
    public static class ScriptedWebView extends ShadowWebView {
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    @Before
    public void clearScripts() {
        ScriptedWebView.scripts.clear();
    }

    private static String image(AppDriver app) {
        // a JS string literal as JSON writes it ("\/" is "/")
        return "addImage(" + JSONObject.quote("file://" + AppUtils.getCacheDirectory(app.activity()) + "/maps_venue_plan.png") + ");";
    }

    @Test
    public void roomOpensItsVenueMapWithItsMarker() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(97, 1801);
        app.waitFor(1000);

        assertEquals(PhoneMappingActivity.class, app.activity().getClass());
        assertEquals("Main hall", ((TextView) app.find("mapping_name")).getText().toString());
        assertTrue("the plan is fetched", new File(AppUtils.getCacheDirectory(app.activity()), "maps_venue_plan.png").isFile());
        assertTrue("the progress ring is gone", !app.screen().contains("map_loading_view"));
        assertEquals(Arrays.asList(image(app), "setDot(\"320\",\"180\");"), ScriptedWebView.scripts);
    }

    /** A session's Location: its room (link 97) on the map above the room, at the room's marker. */
    @Test
    public void aSessionsLocationShowsItsRoomsMarker() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(22, 1002);
        app.tap("Location");
        app.waitFor(1000);

        assertEquals("Room 2", ((TextView) app.find("mapping_name")).getText().toString());
        assertEquals(2, ScriptedWebView.scripts.size());
        assertTrue(ScriptedWebView.scripts.get(0), ScriptedWebView.scripts.get(0).contains("a_sched_map.png"));
        assertEquals("setDot(\"48\",\"24\");", ScriptedWebView.scripts.get(1));
    }

    @Test
    public void mapComesFromTheModuleItsParentOrItsLink() throws Exception {
        AppDriver app = AppDriver.openListedEvent(true, "Spring Health Forum 2026");

        // the map itself: its image, no markers
        app.open(96, 1800);
        assertEquals(TabletMappingActivity.class, app.activity().getClass());
        assertEquals("Conference centre", ((TextView) app.find("mapping_name")).getText().toString());
        assertEquals(Arrays.asList(image(app)), ScriptedWebView.scripts);
        app.back();

        // an exhibitor shown on the map (as a web page's "floorplan" message opens it): the map it
        // links to, one marker for each of its places
        ScriptedWebView.scripts.clear();
        TemplateLoader.loadAndShow(app.activity(), (ContentHost) app.activity(), 96, 0, new Module(1810, 86), null, 1, 0);
        app.waitFor(2000);
        assertEquals("Green Pharmacy", ((TextView) app.find("mapping_name")).getText().toString());
        assertEquals(Arrays.asList(image(app), "setDot(\"120|400\",\"200|260\");"), ScriptedWebView.scripts);
        app.back();

        // a room with no map above it: no image, the user is told
        ScriptedWebView.scripts.clear();
        app.open(97, 1803);
        assertEquals("The map is not available.", ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), ScriptedWebView.scripts);
    }
}
