package au.com.welvavan.evie.Core.Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.template.ModuleLocation;
import app.template.PageHeader;
import app.template.TemplateLoader;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.BundleManager;
import app.util.ContentHost;
import au.com.welvavan.stmary.R;
import run.AppDriver;

/**
 * The interactive floorplan (504 with project element 8192, Core.Page.CorePageFloorplan and the
 * Views/Floorplan banners): the page bundle with the modules exported beside it, the page's messages
 * and the banners they open. No web engine runs here: the tests play the page's part, finishing its
 * load and sending its "callback:" messages, and read the scripts the app runs in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CorePageFloorplanTest.ScriptedWebView.class)
public class CorePageFloorplanTest {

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

    @After
    public void noDistances() {
        Beacon.setDistanceCalculator(null);
    }

    /**
     * The event with the floorplan (8192) and its directions (16) among its project elements, as the
     * platform's Update/Major would give them (the stub event has neither), then the bundle refresh
     * the app runs at the event's start.
     */
    static File withFloorplan(AppDriver app) {
        String projectId = AppConfig.getInstance(app.activity()).projectId;
        AppUtils.putPrefInt(app.activity(), "KEY_PROJECT_ELEMENTS_" + projectId, 2 | 16 | 8192);
        AppConfig.reset();
        BundleManager.getInstance(app.activity()).refreshBundles();
        app.waitFor(500);
        return new File(AppUtils.getCacheDirectory(app.activity()), projectId + "/floorplan");
    }

    static WebView web(AppDriver app) {
        return (WebView) app.activity().findViewById(R.id.webview);
    }

    /** The page's part: it sends the app a message. */
    static void page(AppDriver app, String message) {
        shadowOf(web(app)).getWebViewClient().shouldOverrideUrlLoading(web(app), "callback:" + message);
        app.waitFor(600);
    }

    /** Opens the floorplan as a map row does and lets its page load (the engine's part: the load ends). */
    static void openFloorplan(AppDriver app) {
        app.open(96, 1800);
        app.waitFor(1000);
        shadowOf(web(app)).getWebViewClient().onPageFinished(web(app), shadowOf(web(app)).getLastLoadedUrl());
        page(app, "{\"type\":\"initComplete\"}");
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    static String scriptTag(File floorplan) throws java.io.IOException {
        Matcher tag = Pattern.compile("<script src=\"[^\"]*\">").matcher(AppUtils.readFileText(new File(floorplan, "venue-floorplan/index.html").getPath()));
        return tag.find() ? tag.group() : null;
    }

    @Test
    public void floorplanPageGetsTheExportedModulesAndShowsTheItemItSelects() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        File floorplan = withFloorplan(app);
        String modules = AppUtils.readFileText(new File(floorplan, "modules.js").getPath());
        assertTrue(modules, modules.startsWith("var modules = {\"levels\":[{\"id\":1860,\"name\":\"Ground floor\",\"image\":\"level-ground\",\"width\":800,\"height\":500,\"level\":0},"));
        assertTrue(modules, modules.contains("{\"id\":1810,\"name\":\"Green Pharmacy\",\"booth\":\"Booth 12\"}"));
        assertTrue(modules, modules.contains("\"waypoints\":[{\"id\":1871,\"name\":\"Foyer\"},{\"id\":1872,\"name\":\"Lift lobby\"}]"));
        assertTrue(scriptTag(floorplan), scriptTag(floorplan).matches("<script src=\"\\.\\./modules\\.js\\?param=[0-9a-f-]{36}\">"));
        assertTrue("the level's own bundle", new File(floorplan, "level-ground/plan.png").isFile());

        app.open(96, 1800);
        assertEquals(CorePageFloorplan.class, app.activity().getClass());
        app.waitFor(1000);
        String url = shadowOf(web(app)).getLastLoadedUrl();
        assertTrue(url, url.endsWith(floorplan.getPath() + "/venue-floorplan/index.html?platform=android&screenWidth=1233&screenHeight=2673&api=35&meshId=stmary-mesh"));

        shadowOf(web(app)).getWebViewClient().onPageFinished(web(app), url);
        assertEquals(Arrays.asList("init({\"headerType\":-1,\"bodyType\":-1,\"footerType\":-1,\"additionalQueryString\":{},"
                + "\"floorplanArguments\":{\"viewType\":0,\"floorModuleId\":1860,\"currentLocation\":{\"templateId\":0,\"moduleId\":0},"
                + "\"destination\":{\"templateId\":0,\"moduleId\":0},\"targetPoints\":[]}}, {\"s711\":\"1860\",\"s1\":\"Venue floorplan\"}, "
                + "{\"bookmarkedBooths\": [], \"capturedBooths\": []});"), ScriptedWebView.scripts);
        page(app, "{\"type\":\"initComplete\"}");
        assertEquals(View.VISIBLE, web(app).getVisibility());

        page(app, "{\"type\":\"showBanner\",\"templateId\":86,\"moduleId\":1810}");
        assertEquals("Green Pharmacy", text(app, "floorplan_banner_title"));
        assertEquals("Booth 12", text(app, "floorplan_banner_subtitle"));
        assertEquals(View.VISIBLE, app.find("floorplan_banner_directions").getVisibility());
        assertEquals(View.GONE, app.activity().findViewById(R.id.footer).getVisibility());
    }

    @Test
    public void directionsTakeTheirEndsFromTheBannerAndTheSearchAndWalkThePagesSteps() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        File floorplan = withFloorplan(app);
        String firstTag = scriptTag(floorplan);
        openFloorplan(app);

        page(app, "{\"type\":\"showBanner\",\"templateId\":86,\"moduleId\":1810}");
        app.tap("floorplan_banner_directions");
        assertEquals("Green Pharmacy", text(app, "floorplan_directions_destination"));
        assertEquals("", text(app, "floorplan_directions_current"));

        // the start from the search: the exhibitors, filtered by what is typed
        app.tap("floorplan_directions_current");
        RecyclerView list = (RecyclerView) app.find("floorplan_search_list");
        assertTrue(list.getAdapter().getItemCount() >= 2);
        app.type("floorplan_search_input", "local health");
        assertEquals(1, list.getAdapter().getItemCount());
        app.tap("Parramatta Health");
        app.waitFor(500);
        assertEquals("Parramatta Health", text(app, "floorplan_directions_current"));

        ScriptedWebView.scripts.clear();
        app.tap("floorplan_directions_swap");
        assertEquals("Green Pharmacy", text(app, "floorplan_directions_current"));
        assertEquals("Parramatta Health", text(app, "floorplan_directions_destination"));
        app.tap("floorplan_directions_go");
        assertEquals(Arrays.asList("setCurrentLocation(86, 1810);", "setDestination(86, 1811);",
                "setCurrentLocation(86, 1810);", "setDestination(86, 1811);", "getStepsForDirection();"), ScriptedWebView.scripts);

        // the page's steps, one at a time
        page(app, "{\"type\":\"receiveSteps\",\"steps\":[{\"text\":\"Walk to the lift\",\"mode\":\"walk\"},"
                + "{\"text\":\"Take the lift to Level 1\",\"mode\":\"elevator\"},{\"text\":\"Walk to Booth 4\",\"mode\":\"walk\"}]}");
        assertEquals("Step 1/3", text(app, "floorplan_steps_counter"));
        assertEquals("Walk to the lift", text(app, "directions_popup_text"));
        assertEquals("Parramatta Health", text(app, "floorplan_steps_destination"));
        app.tap("floorplan_steps_back");
        assertEquals("Step 1/3", text(app, "floorplan_steps_counter"));
        ScriptedWebView.scripts.clear();
        app.tap("floorplan_steps_next");
        assertEquals("Step 2/3", text(app, "floorplan_steps_counter"));
        assertEquals("Take the lift to Level 1", text(app, "directions_popup_text"));
        assertEquals(Arrays.asList("setStep(1);"), ScriptedWebView.scripts);

        // closing the steps clears every banner and the page's highlight; the footer is back
        ScriptedWebView.scripts.clear();
        app.tap("floorplan_steps_close");
        assertEquals(View.VISIBLE, app.find("footer").getVisibility());
        assertEquals(Arrays.asList("showItems([]);"), ScriptedWebView.scripts);

        // the export again (the next start): the page's link to the modules gets a new stamp, not a second one
        withFloorplan(app);
        assertNotEquals(firstTag, scriptTag(floorplan));
        assertTrue(scriptTag(floorplan), scriptTag(floorplan).matches("<script src=\"\\.\\./modules\\.js\\?param=[0-9a-f-]{36}\">"));
    }

    @Test
    public void backTakesOffOneBannerAtATimeAndOpenReturnsTheItemAndAnItemOpensItsPage() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        withFloorplan(app);
        openFloorplan(app);
        Activity floorplan = app.activity();

        page(app, "{\"type\":\"showBanner\",\"templateId\":86,\"moduleId\":1811}");
        app.tap("floorplan_banner_directions");
        app.back();
        assertEquals("Parramatta Health", text(app, "floorplan_banner_title"));
        ScriptedWebView.scripts.clear();
        app.back();
        assertEquals(View.VISIBLE, app.find("footer").getVisibility());
        assertEquals(Arrays.asList("showItems([]);"), ScriptedWebView.scripts);

        // a code scanned from the footer shows its item; one of another event is refused
        app.tap("floorplan_footer_camera");
        app.tap("floorplan_footer_camera");
        app.scan("sa~" + AppConfig.getInstance(floorplan).projectId.toUpperCase() + "~booth~86,1810");
        assertEquals("showItems([{\"templateId\":86,\"moduleId\":1810}]);", shadowOf(web(app)).getLastEvaluatedJavascript());
        app.tap("floorplan_footer_camera");
        app.scan("sa~a7d2e9b4-1c3f-4e8a-b5d6-0f9e8c7b6a52~booth~86,1811");
        assertEquals("Invalid QR Code", ShadowToast.getTextOfLatestToast());

        page(app, "{\"type\":\"showBanner\",\"templateId\":86,\"moduleId\":1810}");
        app.tap("floorplan_banner_open");
        assertEquals(Activity.RESULT_OK, shadowOf(floorplan).getResultCode());
        assertEquals(86, shadowOf(floorplan).getResultIntent().getIntExtra("templateId", 0));
        assertEquals(1810, shadowOf(floorplan).getResultIntent().getIntExtra("moduleId", 0));
        assertTrue(floorplan.isFinishing());

        // opened for an item (as a web page's "floorplan" message opens it): the page is told it
        app.waitFor(500);
        PageHeader header = new PageHeader();
        header.floorplanArguments.destination = new ModuleLocation(97, 1802);
        TemplateLoader.loadAndShow(app.activity(), (ContentHost) app.activity(), 96, 1, header, null, 1, 0);
        app.waitFor(2000);
        ScriptedWebView.scripts.clear();
        shadowOf(web(app)).getWebViewClient().onPageFinished(web(app), shadowOf(web(app)).getLastLoadedUrl());
        assertTrue(ScriptedWebView.scripts.get(0), ScriptedWebView.scripts.get(0).startsWith("init({\"headerType\":-1,\"bodyType\":-1,"
                + "\"footerType\":-1,\"additionalQueryString\":{},\"floorplanArguments\":{\"viewType\":0,\"floorModuleId\":0,"
                + "\"currentLocation\":{\"templateId\":0,\"moduleId\":0},\"destination\":{\"templateId\":97,\"moduleId\":1802},"));
    }

    @Test
    public void anItemShownAgainTakesOffEveryBannerAboveItsBanner() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        withFloorplan(app);
        openFloorplan(app);
        CorePageFloorplan floorplan = (CorePageFloorplan) app.activity();

        page(app, "{\"type\":\"showBanner\",\"templateId\":86,\"moduleId\":1810}");
        app.tap("floorplan_banner_directions");
        app.tap("floorplan_directions_current");
        page(app, "{\"type\":\"showBanner\",\"templateId\":86,\"moduleId\":1811}");
        assertEquals(Arrays.asList(floorplan.banner), floorplan.bannerStack);
        assertEquals("Parramatta Health", text(app, "floorplan_banner_title"));
        assertEquals(View.VISIBLE, floorplan.banner.getVisibility());
        assertNotEquals(View.VISIBLE, floorplan.directionsBanner.getVisibility());
        assertNotEquals(View.VISIBLE, floorplan.search.getVisibility());
    }

    @Test
    public void nearestKnownBeaconInRangeIsWhereTheUserIs() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        shadowOf(app.activity().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        withFloorplan(app);
        // the beacon library's part: distances from signal strength (here -20 dBm a metre), ranging results
        Beacon.setDistanceCalculator((txPower, rssi) -> -rssi / 20.0);
        openFloorplan(app);
        View here = app.activity().findViewById(R.id.current_position_layout);

        // the lift lobby's beacon 2 m away, the foyer's 3.5 m (beyond the 3 m the floorplan allows)
        range(app, beacon("101", -70), beacon("102", -40));
        assertEquals(View.VISIBLE, here.getVisibility());
        ScriptedWebView.scripts.clear();
        app.tap("current_position_layout");
        assertEquals(Arrays.asList("showItems([{\"templateId\":713,\"moduleId\":1872}]);", "setCurrentLocation(713, 1872);"), ScriptedWebView.scripts);

        // only a far one: no position; none at all: the control goes
        range(app, beacon("101", -70));
        ScriptedWebView.scripts.clear();
        app.tap("current_position_layout");
        assertEquals("setCurrentLocation(713, 0);", ScriptedWebView.scripts.get(1));
        range(app);
        assertEquals(View.GONE, here.getVisibility());
    }

    static Beacon beacon(String major, int rssi) {
        return new Beacon.Builder().setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2(major).setId3("1")
                .setTxPower(-59).setRssi(rssi).build();
    }

    static void range(AppDriver app, Beacon... beacons) {
        for (RangeNotifier notifier : BeaconManager.getInstanceForApplication(app.activity()).getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Arrays.asList(beacons), null);
        }
        app.waitFor(300);
    }
}
