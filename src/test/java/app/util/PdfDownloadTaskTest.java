package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.template.StartedIntents;
import run.AppDriver;

/**
 * PDF links (page type 405, link type 5): the PDF is downloaded into the device's downloads and
 * handed to a PDF viewer. The download writes through a ParcelFileDescriptor, which Robolectric
 * closes by reflection into java.io: the JVM needs --add-opens java.base/java.io=ALL-UNNAMED.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfDownloadTaskTest {

    static byte[] read(Intent viewer) throws Exception {
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(viewer.getData())) {
            in.transferTo(saved);
        }
        return saved.toByteArray();
    }

    @Test
    public void pdfLinkDownloadsThePdfOnceAndOpensItInAViewer() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        StartedIntents.take();
        StartedIntents.open(app, 1211, 1201);
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        Intent viewer = StartedIntents.only();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/assets/documents/floor-plan.pdf")), read(viewer));

        int toasts = ShadowToast.shownToastCount();
        StartedIntents.open(app, 1211, 1201);
        Intent again = StartedIntents.only();
        assertEquals("the saved file, not a second download", toasts, ShadowToast.shownToastCount());
        assertEquals(ContentUris.parseId(viewer.getData()), ContentUris.parseId(again.getData()));
    }

    @Test
    public void missingPdfShowsTheFailureAndOpensNothing() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        StartedIntents.take();
        StartedIntents.open(app, 1211, 1204);
        String screen = app.screen();
        assertTrue(screen, screen.contains("#alert_header \"Something went wrong\"") && screen.contains("#alert_message \"Could not reach the server. Please try again.\""));
        assertTrue(StartedIntents.take().isEmpty());
    }
}
