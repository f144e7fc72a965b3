package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/**
 * A redirect module's web page with beacon ranging (505, actions 2 and 3). The beacon library finds
 * no beacons here: the device is given Bluetooth LE, and the library's part, the ranging results,
 * is played by handing beacons to the range notifiers the app registered.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconMapFragmentTest {

    private static final String TRACK = "callback:{\"type\":\"startBeaconTracking\"}";

    static AppDriver openWithBluetooth() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        shadowOf(app.activity().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        return app;
    }

    /** The beacon library's part: a ranging result of the given beacons (major ids), to every notifier. */
    static void range(AppDriver app, String... majors) {
        List<Beacon> beacons = new java.util.ArrayList<>();
        for (String major : majors) {
            beacons.add(beacon(major, -60));
        }
        range(app, beacons);
    }

    static Beacon beacon(String major, int rssi) {
        return new Beacon.Builder().setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2(major).setId3("1")
                .setTxPower(-59).setRssi(rssi).build();
    }

    static void range(AppDriver app, List<Beacon> beacons) {
        for (RangeNotifier notifier : BeaconManager.getInstanceForApplication(app.activity()).getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(beacons, new Region("myRangingUniqueId", null, null, null));
        }
        app.waitFor(300);
    }

    static BeaconMapFragment page(AppDriver app) {
        return (BeaconMapFragment) ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentById(au.com.welvavan.stmary.R.id.fragment_holder);
    }

    @Test
    public void pageRangesBeaconsAndIsToldTheClosest() throws Exception {
        AppDriver app = openWithBluetooth();
        app.open(10, 1950);

        assertEquals("Near you", ((TextView) app.find("mapping_name")).getText().toString());
        WebView web = (WebView) app.find("map_holder");
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<style>body,html{font-family:Arial,Helvetica,sans-serif;font-size:medium;margin:0}"
                + ".main-wrapper{width:94%;min-height:94%;margin:0 auto;padding:3%}#nearest{font-size:large;color:#1B5E20}</style>"));
        assertTrue(html, html.contains("<div class='main-wrapper'><h2>Where am I?</h2><p id=\"nearest\">"));

        // the page asks the app to range beacons
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TRACK));
        app.waitFor(300);
        assertTrue(BeaconManager.getInstanceForApplication(app.activity()).isBound(page(app)));

        range(app, "101");
        assertEquals("javascript:(function () { window['updateWithBeacon'](101); })()", shadowOf(web).getLastLoadedUrl());

        // the library's distances (here -20 dBm a metre): 101 at 4 m, 102 at 0.5 m, the nearest
        Beacon.setDistanceCalculator((txPower, rssi) -> -rssi / 20.0);
        try {
            range(app, java.util.Arrays.asList(beacon("101", -80), beacon("102", -10)));
        } finally {
            Beacon.setDistanceCalculator(null);
        }
        assertEquals("javascript:(function () { window['updateWithBeacon'](102); })()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rangingStopsWhenThePageSaysSoOrIsLeftAndAPlainPageKeepsItsLines() throws Exception {
        AppDriver app = openWithBluetooth();
        app.open(10, 1950);
        WebView web = (WebView) app.find("map_holder");
        BeaconManager beacons = BeaconManager.getInstanceForApplication(app.activity());
        BeaconMapFragment page = page(app);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TRACK);
        app.waitFor(300);
        range(app, "102");
        // no beacon in range: the page keeps the last one it was told
        range(app);
        assertEquals("javascript:(function () { window['updateWithBeacon'](102); })()", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "callback:{\"type\":\"stopBeaconTracking\"}");
        app.waitFor(300);
        assertFalse(beacons.isBound(page));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TRACK);
        app.waitFor(300);
        assertTrue(beacons.isBound(page));
        app.back();
        assertFalse(beacons.isBound(page));

        // a page given whole: its CR LF line breaks become HTML breaks
        app.open(10, 1951);
        assertEquals("Venue notes", ((TextView) app.find("mapping_name")).getText().toString());
        String html = shadowOf((WebView) app.find("map_holder")).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<div class='main-wrapper'>Doors open at 8:30.<br />The cloakroom is by the entrance.</div>"));
    }

    @Test
    public void rangingStartedAgainTellsThePageOnce() throws Exception {
        AppDriver app = openWithBluetooth();
        app.open(10, 1950);
        WebView web = (WebView) app.find("map_holder");
        BeaconManager beacons = BeaconManager.getInstanceForApplication(app.activity());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TRACK);
        app.waitFor(300);
        int notifiers = beacons.getRangingNotifiers().size();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TRACK);
        app.waitFor(300);
        assertEquals(notifiers, beacons.getRangingNotifiers().size());
    }
}
