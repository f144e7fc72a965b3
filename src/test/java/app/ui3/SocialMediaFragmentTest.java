package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import run.AppDriver;

/** Social media (512): a tab for each network with an account, the event's news feed, the networks' pages. */
@RunWith(RobolectricTestRunner.class)
public class SocialMediaFragmentTest {

    private static ViewGroup bar(AppDriver app) {
        return (ViewGroup) app.find("social_media_button_holder");
    }

    /** The tabs' descriptions, left to right. */
    private static List<String> tabs(AppDriver app) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < bar(app).getChildCount(); i++) out.add(bar(app).getChildAt(i).getContentDescription().toString());
        return out;
    }

    private static void tapTab(AppDriver app, int type) {
        for (int i = 0; i < bar(app).getChildCount(); i++) {
            if (Integer.valueOf(type).equals(bar(app).getChildAt(i).getTag())) bar(app).getChildAt(i).performClick();
        }
        app.waitFor(300);
    }

    /** The feed's posts as "title: text". */
    private static List<String> posts(AppDriver app) {
        ViewGroup holder = (ViewGroup) app.find("social_media_content_holder");
        ListView list = (ListView) holder.getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(au.com.welvavan.stmary.R.id.list_title)).getText() + ": "
                    + ((TextView) row.findViewById(au.com.welvavan.stmary.R.id.list_subtitle)).getText());
        }
        return out;
    }

    private static WebView page(AppDriver app) {
        return (WebView) ((ViewGroup) app.find("social_media_content_holder")).getChildAt(0);
    }

    private static View view(AppDriver app, int id) {
        return app.activity().findViewById(id);
    }

    private static ShadowApplication system() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensOnTheEventsFeedWithATabForEachNetwork() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(135, 1900);

        assertEquals(Arrays.asList("News feed", "Twitter", "Facebook", "LinkedIn"), tabs(app));
        assertEquals(Arrays.asList(
                "Parramatta Health (@parrahealth): Standing room only for the closing panel #SpringForum26",
                "Dr Ana Ruiz (@anaruiz_md): Notes from Health in the neighbourhood are up on our site #springforum26"), posts(app));
        // without the Twitter app: no posting, and the feed has no page history
        assertEquals(View.GONE, view(app, au.com.welvavan.stmary.R.id.social_media_compose_tweet).getVisibility());
        assertEquals(View.GONE, view(app, au.com.welvavan.stmary.R.id.social_media_back).getVisibility());
    }

    @Test
    public void networksOpenTheirPagesInTheAppAndTheirAppLinksGoOut() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(135, 1900);

        tapTab(app, 161);
        WebView twitter = page(app);
        assertEquals("http://mobile.twitter.com/springforum", shadowOf(twitter).getLastLoadedUrl());
        assertEquals(View.VISIBLE, app.find("social_media_back").getVisibility());
        // a link in the page stays in it; an app link or sign-up goes out to the system
        assertTrue(shadowOf(twitter).getWebViewClient().shouldOverrideUrlLoading(twitter, "https://mobile.twitter.com/springforum/status/1"));
        assertEquals("https://mobile.twitter.com/springforum/status/1", shadowOf(twitter).getLastLoadedUrl());
        assertNull(system().peekNextStartedActivity());
        shadowOf(twitter).getWebViewClient().shouldOverrideUrlLoading(twitter, "https://mobile.twitter.com/signup?lang=en");
        Intent out = system().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://mobile.twitter.com/signup?lang=en", out.getDataString());
        // refresh reloads the page
        app.tap("social_media_refresh");
        assertEquals("javascript:window.location.reload( true )", shadowOf(twitter).getLastLoadedUrl());

        // a profile given as a host and path
        tapTab(app, 164);
        assertEquals("https://www.linkedin.com/company/spring-health-forum", shadowOf(page(app)).getLastLoadedUrl());

        // back on the feed, refresh asks for the posts again
        tapTab(app, 160);
        assertEquals(View.GONE, view(app, au.com.welvavan.stmary.R.id.social_media_back).getVisibility());
        app.tap("social_media_refresh");
        assertEquals(2, posts(app).size());
    }

    @Test
    public void withTheTwitterAppPostsOpenAndTheShareTextGoesToIt() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        PackageInfo twitterApp = new PackageInfo();
        twitterApp.packageName = "com.twitter.android";
        shadowOf(app.activity().getPackageManager()).installPackage(twitterApp);
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        shadowOf(app.activity().getPackageManager()).addActivityIfNotPresent(composer);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(app.activity().getPackageManager()).addIntentFilterForActivity(composer, send);
        app.open(135, 1900);

        ListView feed = (ListView) ((ViewGroup) app.find("social_media_content_holder")).getChildAt(0);
        feed.performItemClick(feed.getChildAt(0), 0, 0);
        assertEquals("https://twitter.com/parrahealth/status/1843000000000000003", system().getNextStartedActivity().getDataString());

        app.find("social_media_compose_tweet").performClick();
        Intent post = system().getNextStartedActivity();
        assertEquals(composer, post.getComponent());
        assertEquals("#SpringForum26", post.getStringExtra(Intent.EXTRA_TEXT));
    }
}
