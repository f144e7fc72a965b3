package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.ui2.MenuFragmentTest;
import run.AppDriver;

/** The points pages (page type 529, module 1460/1460): the top ten page first, the achievements page on its tab. */
@RunWith(RobolectricTestRunner.class)
public class PointsFragmentTest {

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    @Test
    public void showsTheTopTenThenTheAchievementsOfTheSignedInDelegate() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();
        app.open(1460, 1460);

        WebView leaderboard = (WebView) app.find("leaderboard_webview");
        WebView achievements = app.activity().findViewById(au.com.welvavan.stmary.R.id.achievement_webview);
        String topTen = get(shadowOf(leaderboard).getLastLoadedUrl());
        assertTrue(topTen, topTen.indexOf("Dr Priya Raman") < topTen.indexOf("Alex Morgan") && topTen.contains("<tr class=\"me\"><td>2</td><td>Alex Morgan"));
        // the achievements page waits for its tab
        assertNull(shadowOf(achievements).getLastLoadedUrl());

        app.tap("achievement_button_holder");
        String page = get(shadowOf(achievements).getLastLoadedUrl());
        assertTrue(page, page.contains("<li><b>First steps</b> You took your first steps at the forum</li><li><b>Networker</b> You met other delegates</li>"));
        assertEquals(android.view.View.VISIBLE, achievements.getVisibility());
    }
}
