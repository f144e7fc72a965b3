package app.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.model.BoothRepository;
import app.model.Module;
import run.AppDriver;

/** Page type 518: a notice shown in a dialog and marked viewed. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDialogTest {

    @Test
    public void noticeShowsItsTextIsMarkedViewedAndCloses() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1215, 1200);
        String screen = app.screen();
        assertTrue(screen, screen.contains("#notification_title \"Room change\""));
        assertTrue(screen, screen.contains("#notification_body \"The closing panel moves to Room 2.\""));
        assertTrue(BoothRepository.getStatus(app.activity(), new Module(1200, 1215)).viewed);
        app.tap("Cancel");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
