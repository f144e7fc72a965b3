package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import au.com.welvavan.evie.Loader;
import run.AppDriver;
import server.DeviceApi;

/** The push token (PushManager): registered when the event's menu starts, unregistered when the user changes event. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    static final String PROJECT = "3f6c1a2e-8b4d-4c7a-9e15-6a2b7d9c0e41";

    @Test
    public void theMenuRegistersTheTokenAndChangingEventUnregistersIt() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        String device = AppUtils.getOrCreateDeviceId(app.activity());
        DeviceApi devices = DeviceApi.of(AppDriver.server());
        // the token comes when the menu starts, then goes out in the background
        for (int i = 0; i < 20 && devices.pushToken(PROJECT, device) == null; i++) app.waitFor(500);
        assertFalse(PushManager.getPushToken().isEmpty());
        assertEquals(PushManager.getPushToken(), devices.pushToken(PROJECT, device));

        app.tap("pm_settings");
        app.tap("pm_settings_change");
        app.waitFor(1500);
        assertEquals(Loader.class, app.activity().getClass());
        assertNull(devices.pushToken(PROJECT, device));
    }
}
