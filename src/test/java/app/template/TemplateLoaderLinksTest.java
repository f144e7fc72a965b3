package app.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import au.com.welvavan.evie.SharedUI.VideoPlayerActivity;
import run.AppDriver;

/**
 * The page types that open no page of their own: links (400, 405), YouTube videos (508), links to
 * other modules (527) and redirects (505, template 10) to modules, links and documents.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateLoaderLinksTest {

    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void linkPageOpensItsAddressInTheBrowser() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        StartedIntents.take();
        StartedIntents.open(app, 1210, 1200);
        Intent browser = StartedIntents.only();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.springforum.example/register", browser.getDataString());
    }

    @Test
    public void typedLinkBrowsesPlaysOrEmbedsByItsType() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        StartedIntents.take();
        StartedIntents.open(app, 1211, 1200);
        assertEquals("http://www.springforum.example/travel", StartedIntents.only().getDataString());

        StartedIntents.open(app, 1211, 1202);
        Intent video = StartedIntents.only();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(AppDriver.server().url() + "assets/videos/welcome.mp4", video.getStringExtra("videoAddress"));
        HttpURLConnection served = (HttpURLConnection) new URL(video.getStringExtra("videoAddress")).openConnection();
        assertEquals("video/mp4", served.getContentType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/assets/videos/welcome.mp4")), served.getInputStream().readAllBytes());

        StartedIntents.open(app, 1211, 1203);
        assertTrue(app.screen().contains("#mapping_name \"Live stream\""));
        assertEquals("https://live.springforum.example/main-hall", shadowOf(first(app.topView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void youTubePageOpensTheVideoOnYouTube() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        StartedIntents.take();
        StartedIntents.open(app, 1224, 1200);
        Intent browser = StartedIntents.only();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.youtube.com/watch?v=sf26hlights", browser.getDataString());
    }

    @Test
    public void moduleLinkOpensItsTargetUnlessTheTargetIsHidden() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1226, 1200);
        assertTrue(app.screen().contains("TextView \"Visitor information\""));
        app.back();
        app.open(1226, 1201);
        assertFalse("a hidden module (flag 4) doesn't open", app.screen().contains("Staff only"));
        assertTrue(app.screen().contains("ViewPager #pm_pager"));
    }

    @Test
    public void redirectOpensAModuleOrALinkOfItsType() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        StartedIntents.take();
        StartedIntents.open(app, 10, 1202);
        assertTrue(app.screen().contains("TextView \"Visitor information\""));

        StartedIntents.open(app, 10, 1203);
        assertEquals("http://www.springforum.example/faq", StartedIntents.only().getDataString());

        StartedIntents.open(app, 10, 1204);
        assertEquals(AppDriver.server().url() + "assets/videos/welcome.mp4", StartedIntents.only().getStringExtra("videoAddress"));
    }

    @Test
    public void redirectRefusesAnUnknownActionAndALinkToItself() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(10, 1206);
        assertEquals("This action is not available.", ShadowToast.getTextOfLatestToast());
        app.open(10, 1207);
        assertEquals("This link leads back to itself.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen().contains("ViewPager #pm_pager"));
    }

    @Test
    public void documentRedirectOpensTheModulesDocumentThroughAFileToken() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        StartedIntents.take();
        StartedIntents.open(app, 10, 1200);
        assertTrue(app.screen().contains("\"Email the document to yourself, or open it now?\""));
        app.find("Open").performClick();
        StartedIntents.settle(4000);

        Intent viewer = StartedIntents.only();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(viewer.getData())) {
            in.transferTo(saved);
        }
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/events/spring-forum/documents/forum-programme.pdf")), saved.toByteArray());
    }

    @Test
    public void documentRedirectEmailsTheDocumentToAnAddressTheServerTakes() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(10, 1205);
        app.tap("Email");
        Dialog email = ShadowDialog.getLatestDialog();
        first(email.getWindow().getDecorView(), EditText.class).setText(" alex.morgan@example.org ");
        app.tap("OK");
        app.waitFor(1500);
        assertEquals("The document was emailed to you.", ShadowToast.getTextOfLatestToast());

        app.open(10, 1205);
        app.tap("Email");
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("alex.morgan");
        app.tap("OK");
        app.waitFor(1500);
        assertEquals("The document could not be emailed.", ShadowToast.getTextOfLatestToast());
    }
}
