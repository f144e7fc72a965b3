package app.news;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.AppUtils;

/**
 * Downloads an RSS 2.0 feed on a background thread and hands its items to the callback.
 */
public class NewsLoader {

    private ResultCallback callback;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts loading the feed at the given address; the callback is called on the loader's thread.
     */
    public void load(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NewsItem> items;
                try {
                    String xml = AppUtils.httpGetString(url);
                    if (xml == null) {
                        throw new IOException("No response from " + url);
                    }
                    items = parse(xml);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(items);
                }
            }
        }).start();
    }

    static List<NewsItem> parse(String xml) throws Exception {
        List<NewsItem> items = new ArrayList<NewsItem>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));

        NewsItem item = null;
        String content = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("item")) {
                    item = new NewsItem();
                    content = null;
                } else if (item == null) {
                    continue;
                } else if (name.equals("title")) {
                    item.setTitle(parser.nextText().trim());
                } else if (name.equals("author") || name.equals("dc:creator")) {
                    item.setAuthor(parser.nextText().trim());
                } else if (name.equals("description")) {
                    item.setSummary(parser.nextText().trim());
                } else if (name.equals("content:encoded")) {
                    content = parser.nextText().trim();
                } else if (name.equals("pubDate")) {
                    item.setTimestamp(parseDate(parser.nextText().trim()));
                } else if (name.equals("enclosure") || name.equals("media:content") || name.equals("media:thumbnail")) {
                    String imageUrl = parser.getAttributeValue(null, "url");
                    String type = parser.getAttributeValue(null, "type");
                    if (item.getImageUrl() == null && imageUrl != null
                            && (type == null || type.startsWith("image"))) {
                        item.setImageUrl(imageUrl);
                    }
                }
            } else if (event == XmlPullParser.END_TAG && item != null && parser.getName().equals("item")) {
                item.setBody(content != null ? content : item.getSummary());
                items.add(item);
                item = null;
            }
        }
        return items;
    }

    /**
     * Reads an RFC 822 date ("Tue, 10 Jun 2003 04:00:00 GMT"); 0 when it can't be read.
     */
    static long parseDate(String date) {
        String[] patterns = {"EEE, d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm:ss zzz", "d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm Z"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date).getTime();
            } catch (ParseException e) {
            }
        }
        return 0;
    }
}
