package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The RSS reading the news list rests on. */
@RunWith(RobolectricTestRunner.class)
public class NewsLoaderTest {

    @Test
    public void itemTakesFullContentElseItsDescriptionAndOnlyAnImageEnclosure() throws Exception {
        List<NewsItem> items = NewsLoader.parse("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>"
                + "<title>Channel title</title><description>Channel text</description>"
                + "<item><title> One </title><description>Short</description><content:encoded><![CDATA[<p>Long</p>]]></content:encoded>"
                + "<enclosure url=\"http://x.example/talk.mp3\" type=\"audio/mpeg\"/><media:thumbnail url=\"http://x.example/one.jpg\"/>"
                + "<pubDate>Mon, 21 Sep 2026 09:30:00 +1000</pubDate></item>"
                + "<item><title>Two</title><dc:creator>Venue</dc:creator><description>Only this</description><pubDate>someday</pubDate></item>"
                + "</channel></rss>");
        assertEquals(2, items.size());
        NewsItem one = items.get(0);
        assertEquals("One", one.getTitle());
        assertEquals("<p>Long</p>", one.getBody());
        assertEquals("Short", one.getSummary());
        assertEquals("the image, not the audio", "http://x.example/one.jpg", one.getImageUrl());
        assertEquals(1789947000000L, one.getTimestamp());
        NewsItem two = items.get(1);
        assertEquals("Only this", two.getBody());
        assertEquals("Venue", two.getAuthor());
        assertNull(two.getImageUrl());
        assertEquals("an unreadable date", 0L, two.getTimestamp());
    }

    @Test
    public void unreachableFeedIsReportedAsAnError() throws Exception {
        final Exception[] error = new Exception[1];
        final List<?>[] results = new List<?>[1];
        NewsLoader loader = new NewsLoader();
        loader.setCallback(new ResultCallback() {
            @Override
            public void onSuccess(List<NewsItem> items) {
                results[0] = items;
            }

            @Override
            public void onError(Exception e) {
                error[0] = e;
            }
        });
        loader.load("http://127.0.0.1:1/feed.rss");
        for (int i = 0; i < 100 && error[0] == null && results[0] == null; i++) Thread.sleep(50);
        assertNull(results[0]);
        assertEquals(java.io.IOException.class, error[0].getClass());
    }
}
