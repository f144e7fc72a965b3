/*
 * Displays a server page for a topic and action in a WebView below a themed title and subtitle
 * header. onCreateView configures the WebView and posts a DelayedUrlLoader 300 ms later, which
 * calls buildUrl, so setTopicAndAction must run before then. The page reports back through
 * handleBridgeMessage, which parses a JSON message and dispatches on its type. It can open an
 * image, update the header and topicId, or open a nested page, profile or conversation one level
 * deeper through parentIndex.
 */
package app.ui3;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONObject;

import app.ui.BaseActivity;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;
import au.com.welvavan.stmary.R;

public class WebContentFragment extends Fragment
{
    ProgressBar progressBar;
    WebView webView;
    private TextView titleView, subtitleView;
    /**
     * Bound to the looper of the thread that constructs the fragment; its only use here is the
     * delayed first load.
     */
    final Handler handler = new Handler();
    private String action;
    private String topicId = null;
    private int parentIndex = 0;
    boolean firstLoad = true;

    /**
     * Formats ApiConfig.getTopicUrl() with action, topicId and the shared query string, in that
     * argument order; Locale.ENGLISH keeps locale-sensitive formatting the same on every device.
     */
    final String buildUrl()
    {
        return String.format(Locale.ENGLISH, ApiConfig.getTopicUrl(), action, topicId, AppConfig.buildQueryString(getActivity()));
    }

    final void handleBridgeMessage(String message)
    {
        // A missing key, bad JSON or an activity that is not a BaseActivity stops the handling
        // silently. In the details case, the title may already have been updated when that
        // happens.
        try
        {
            JSONObject json = new JSONObject(message);
            // Types are lower-cased, so "ViewImage" matches viewimage; unknown types are ignored.
            String type = json.getString("type").toLowerCase();

            if(type.equals("viewimage"))
            {
                ((BaseActivity) getActivity()).openFullImage(json.getString("url"));
            }
            else if(type.equals("details"))
            {
                // A new topicId changes what later buildUrl calls return.
                if(json.has("topicId"))
                    topicId = json.getString("topicId");

                titleView.setText(json.getString("name"));
                // The subtitle arrives URL-encoded, so "a%20b" is shown as "a b".
                subtitleView.setText(URLDecoder.decode(json.getString("subtitle"), "UTF-8"));
            }
            else if(type.equals("actionpage"))
            {
                WebContentFragment webContentFragment = new WebContentFragment();
                // A missing topicId defaults to "0"; the child records one level deeper, while
                // showFragment receives this fragment's own level.
                webContentFragment.setTopicAndAction(json.has("topicId") ? json.getString("topicId") : "0", json.getString("action"));
                webContentFragment.setParentIndex(parentIndex + 1);
                ((BaseActivity) getActivity()).showFragment(webContentFragment, parentIndex, true);
            }
            else if(type.equals("profilegeneric"))
            {
                ((BaseActivity) getActivity()).openProfileFromActivity(getActivity(), json.getString("profileId"), parentIndex);
            }
            else if(type.equals("conversation"))
            {
                MessagingFragment chatScreen = new MessagingFragment();
                chatScreen.setConversationData(json.getString("data"));
                chatScreen.setPageIndex(parentIndex + 1);
                ((BaseActivity) getActivity()).showFragment(chatScreen, parentIndex, true);
            }
        }
        catch(Exception ignored)
        {

        }
    }

    public void setTopicAndAction(String topicId, String action)
    {
        this.topicId = topicId;
        this.action = action;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppConfig appConfig = AppConfig.getInstance(getActivity());
        View view = inflater.inflate(R.layout.messagingv2, null, false);
        view.setBackgroundColor(Color.WHITE);

        progressBar = (ProgressBar) view.findViewById(R.id.web_loading);
        titleView = (TextView) view.findViewById(R.id.web_title);
        subtitleView = (TextView) view.findViewById(R.id.web_subtitle);
        subtitleView.setVisibility(View.VISIBLE);

        View detailsHolder = view.findViewById(R.id.web_details);
        detailsHolder.setBackgroundColor(appConfig.getColor(8));

        if(AppUtils.hasStatusBar())
        {
            int padding = AppUtils.dpToPx(10, getActivity());
            detailsHolder.setPadding(padding, AppUtils.getStatusBarHeight(getActivity()) + padding, padding, padding);
        }

        titleView.setTextColor(appConfig.getColor(9));
        subtitleView.setTextColor(appConfig.getColor(9));

        webView = (WebView) view.findViewById(R.id.web_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(AppUtils.buildUserAgent(webView));
        webView.setWebViewClient(new CallbackWebViewClient(this));

        // Because the load is posted, the URL is built only after onCreateView returns, so a topic
        // and action set in the meantime are still used.
        handler.postDelayed(new DelayedUrlLoader(this), 300);

        View settings = view.findViewById(R.id.web_settings);
        settings.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroy()
    {
        // Blanks the page before teardown so the content stops running; failures are ignored so
        // super.onDestroy() always runs.
        try
        {
            webView.loadUrl("about:blank");
        }
        catch(Exception ignored)
        {

        }
        super.onDestroy();
    }

    public void setParentIndex(int parentIndex)
    {
        this.parentIndex = parentIndex;
    }
}
