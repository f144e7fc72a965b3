package app.ui2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import au.com.welvavan.stmary.R;
import run.AppDriver;

/**
 * Plays the browser's part in the app's web sign-in popup (app.popup.WebLoginPopup): loads the
 * page the popup's WebView was sent to, posts the form with the delegate's email and password,
 * and follows the page's "callback:" links through the popup's WebViewClient, as a WebView does.
 */
public final class SignIn {
    private SignIn() {
    }

    /** Signs in through the sign-in popup showing now; returns the page the server answered. */
    public static String through(AppDriver app, String email, String password) throws IOException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = dialog.findViewById(R.id.webview_popup_webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        String page = post(url, "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
        follow(webView, page);
        app.waitFor(1000);
        return page;
    }

    /** Follows the page's "callback:" links (but a cancel) through the web view's client, as the web view does. */
    public static void follow(WebView webView, String page) {
        Matcher link = Pattern.compile("href=\"(callback:[^\"]*)\"").matcher(page);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        while (link.find()) {
            if (link.group(1).contains("cancel")) continue;
            client.shouldOverrideUrlLoading(webView, link.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
    }

    /** The page a web view loading the url gets. */
    public static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
