package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import run.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class BeaconMapFragmentTest {

    @Test
    public void page() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        shadowOf(app.activity().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        app.open(10, 1950);
        app.waitFor(1000);
        System.out.println(app.screen());
        WebView web = (WebView) app.find("map_holder");
        System.out.println(shadowOf(web).getLastLoadDataWithBaseURL().data);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "callback:{\"type\":\"startBeaconTracking\"}");
        app.waitFor(1000);
        org.altbeacon.beacon.BeaconManager m = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(app.activity());
        System.out.println("notifiers " + m.getRangingNotifiers().size() + " bound " + m.isBound((org.altbeacon.beacon.BeaconConsumer) ((androidx.fragment.app.FragmentActivity) app.activity()).getSupportFragmentManager().getFragments().get(0)));
        System.out.println(m.getRangedRegions());
        System.out.println(java.util.Arrays.toString(shadowOf(app.activity()).getLastRequestedPermission() == null ? null : shadowOf(app.activity()).getLastRequestedPermission().requestedPermissions));
        org.altbeacon.beacon.Beacon b = new org.altbeacon.beacon.Beacon.Builder().setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2("101").setId3("7").setTxPower(-59).setRssi(-60).build();
        for (org.altbeacon.beacon.RangeNotifier n : m.getRangingNotifiers()) n.didRangeBeaconsInRegion(java.util.Collections.singletonList(b), null);
        app.waitFor(300);
        System.out.println(shadowOf(web).getLastLoadedUrl());
    }
}
