package app.ui2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.File;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.menu.MenuFragmentTest;
import run.AppDriver;

/** A template with a bundle (the Harbour Leaders Summit's venue guide): the shared page, which goes on to the bundle's. */
@RunWith(RobolectricTestRunner.class)
public class WebPageFragmentTest {

    @Test
    public void aBundlesPageOpensTheDownloadedSharedPageBesideTheBundle() throws Exception {
        AppDriver app = MenuFragmentTest.openHarbour("English");
        app.tap("Venue guide");
        String url = shadowOf(app.findView(WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.contains("/bundles/shared/index.html?bundle=venue-guide&"));
        File shared = new File(URI.create(url).getPath());
        assertTrue(shared.isFile());
        assertTrue(new File(shared.getParentFile().getParentFile(), "venue-guide/index.html").isFile());
    }
}
