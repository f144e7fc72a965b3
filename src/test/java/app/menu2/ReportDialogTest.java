package app.menu2;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import app.util.PushManager;
import au.com.welvavan.stmary.R;
import run.AppDriver;
import server.DeviceApi;

/** The technical report (ReportDialog): About's build row, tapped ten times, offers it; DeviceTechnicalReport/SendReport keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    @Test
    public void theReportIsSentWithTheNotesAndTheDevicesDetails() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.tap("pm_settings");
        app.tap("pm_settings_about");
        String build = "Build v" + app.activity().getResources().getInteger(R.integer.sourceVersion);
        for (int i = 0; i < 10; i++) app.tap(build);
        app.tap("Send a technical report");
        app.type("technical_report_input", "The programme shows no sessions");
        app.tap("technical_report_submit");
        app.waitFor(1500);

        assertEquals("Thank you, the report was sent.", ((TextView) app.find("technical_report_header")).getText().toString());
        List<Map<String, Object>> reports = DeviceApi.of(AppDriver.server()).reports();
        Map<String, Object> report = reports.get(reports.size() - 1);
        assertEquals("The programme shows no sessions", report.get("notes"));
        assertEquals(AppUtils.getOrCreateDeviceId(app.activity()), report.get("deviceId"));
        assertEquals(PushManager.getPushToken(), report.get("pushId"));
        assertEquals("3f6c1a2e-8b4d-4c7a-9e15-6a2b7d9c0e41", report.get("projectId"));
    }
}
