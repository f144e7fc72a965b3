/*
 * Shows a social media screen with a row of source buttons above a content area. onCreateView
 * reads six strings for source types 160 to 165, adds an equal-width button for each non-empty
 * one, then simulates a click on the first. A click highlights that button and swaps the content:
 * type 160 shows a list feed, and each other type shows a new JavaScript-enabled WebView on that
 * site's page. The webView field holds the current page, or null while the feed is shown, and the
 * back, forward and refresh buttons act on it. One type code keys the config lookup, icon,
 * description and click dispatch.
 */
package app.ui3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.LinkOpener;
import au.com.welvavan.stmary.R;

@SuppressLint("SetJavaScriptEnabled")
public class SocialMediaFragment extends Fragment
        implements View.OnClickListener
{
    private LinearLayout navHolder;
    private WebView webView;
    RelativeLayout contentHolder;
    ProgressBar loadingBar;
    private ImageButton backButton, forwardButton, refreshButton, composeButton;
    private LinearLayout buttonHolder;
    /**
     * Index passed to AppConfig.getString for every source string; setSourceIndex must run before
     * onCreateView to have any effect.
     */
    private int sourceIndex = 1;
    String twitterUser;
    private String shareText, facebookPage, instagramUser, linkedinProfile, googlePlusId;
    /**
     * hasTwitter is set in onCreateView from whether the Twitter app package is installed. It
     * decides whether the feed shows the compose button and whether feed items react to clicks.
     */
    boolean hasTwitter, hasFacebook;
    /**
     * Maps each source type to its configured string and holds only the non-empty ones; its size
     * sets the button count and each button's weight.
     */
    private SparseArray<String> buttonTypes;
    /**
     * Read by openTweet, so it must hold an object with id_str and user.screen_name before that
     * method runs.
     */
    JSONObject tweet;

    /**
     * Replaces the content with a fresh WebView on the mobile profile page of twitterUser, with
     * back and forward shown and compose hidden.
     */
    private void loadTwitter()
    {
        contentHolder.removeAllViews();
        setNavButtonsVisible(true);
        composeButton.setVisibility(View.GONE);

        webView = new WebView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                   RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        contentHolder.addView(webView);

        webView.setWebViewClient(new ProgressWebViewClient(this));
        webView.loadUrl("http://mobile.twitter.com/" + twitterUser);
    }

    /**
     * Shows the list feed. Setting webView to null makes the nav buttons ignore presses and makes
     * refresh call back here to rebuild the feed. The loading bar is made visible before
     * ResultListCallback executes with the share text.
     */
    private void loadFeed()
    {
        contentHolder.removeAllViews();
        webView = null;
        setNavButtonsVisible(false);

        if(hasTwitter)
            composeButton.setVisibility(View.VISIBLE);
        else
            composeButton.setVisibility(View.GONE);

        ListView listView = new ListView(getActivity());
        listView.setLayoutParams(new RelativeLayout.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                                                                 ListView.LayoutParams.MATCH_PARENT));
        listView.setDivider(getResources().getDrawable(R.drawable.list_seperator_inset_short));
        listView.setDividerHeight(AppUtils.dpToPx(4, getActivity()));

        contentHolder.addView(listView);
        loadingBar.setVisibility(View.VISIBLE);

        ResultListCallback callback = new ResultListCallback(this, getActivity(), shareText);
        callback.execute();

        // Item clicks are wired only when the Twitter app is installed, the same condition that
        // shows the compose button.
        if(hasTwitter)
            listView.setOnItemClickListener(new ItemClickHandler(this));
    }

    /**
     * Returns the icon file name that is appended to ApiConfig.iconButtonUrl for a source button:
     * 161 gives "bi_3.png", and any type outside 160 to 165 gives "bi_45.png".
     */
    private String getButtonIcon(int type)
    {
        String baseUrl = "bi_";
        switch(type)
        {
            case 160:
                baseUrl += "70.png";
                break;

            case 161:
                baseUrl += "3.png";
                break;

            case 162:
                baseUrl += "1.png";
                break;

            case 163:
                baseUrl += "68.png";
                break;

            case 164:
                baseUrl += "2.png";
                break;

            case 165:
                baseUrl += "69.png";
                break;

            default:
                baseUrl = "bi_45.png";
                break;
        }

        return baseUrl;
    }

    /**
     * Returns the accessibility label for a source button, using the same type codes as
     * getButtonIcon; unknown types get the CODE_532 menu string.
     */
    private String getButtonDescription(int type)
    {
        AppConfig appConfig = AppConfig.getInstance(getContext());
        String baseUrl;
        switch(type)
        {
            case 160:
                baseUrl = appConfig.getMenuString(AppLogger.CODE_531);
                break;

            case 161:
                baseUrl = appConfig.getMenuString(46);
                break;

            case 162:
                baseUrl = appConfig.getMenuString(47);
                break;

            case 163:
                baseUrl = appConfig.getMenuString(AppLogger.CODE_529);
                break;

            case 164:
                baseUrl = appConfig.getMenuString(48);
                break;

            case 165:
                baseUrl = appConfig.getMenuString(AppLogger.CODE_789);
                break;

            default:
                baseUrl = appConfig.getMenuString(AppLogger.CODE_532);
                break;
        }

        return baseUrl;
    }

    /**
     * Opens the status page of the tweet field, built from its user's screen name and its id_str.
     * If either key is missing, the JSONException is swallowed and nothing opens.
     */
    final void openTweet()
    {
        try
        {
            String id = tweet.getString("id_str");
            String user = tweet.getJSONObject("user").getString("screen_name");
            LinkOpener.openUrl(getActivity(), "https://twitter.com/" + user + "/status/" + id);
        }
        catch(JSONException ignored)
        {

        }
    }

    /**
     * Paints every button in the row black, and onClick calls it before highlighting the pressed
     * button, so only one source is highlighted. Buttons start light grey, so after the first
     * click every unselected button is black.
     */
    private void resetButtonColors()
    {
        for(int i = 0; i < buttonHolder.getChildCount(); i++)
        {
            buttonHolder.getChildAt(i).setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Back and forward only apply to a WebView, so loadFeed hides them and the web loaders show
     * them.
     */
    private void setNavButtonsVisible(boolean show)
    {
        if(show)
        {
            backButton.setVisibility(View.VISIBLE);
            forwardButton.setVisibility(View.VISIBLE);
        }
        else
        {
            backButton.setVisibility(View.GONE);
            forwardButton.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as loadTwitter, for facebookPage with TimelineWebViewClient.
     */
    public void loadFacebook()
    {
        contentHolder.removeAllViews();
        setNavButtonsVisible(true);
        composeButton.setVisibility(View.GONE);

        webView = new WebView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                   RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        contentHolder.addView(webView);

        webView.setWebViewClient(new TimelineWebViewClient(this));
        webView.loadUrl("https://m.facebook.com/" + facebookPage);
    }

    /**
     * Same pattern, loading the basic page for googlePlusId with PlainWebViewClient.
     */
    public void loadGooglePlus()
    {
        contentHolder.removeAllViews();
        setNavButtonsVisible(true);
        composeButton.setVisibility(View.GONE);

        webView = new WebView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                   RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        contentHolder.addView(webView);

        webView.setWebViewClient(new PlainWebViewClient(this));
        webView.loadUrl("https://plus.google.com/app/basic/" + googlePlusId);
    }

    /**
     * Same pattern, loading the profile page of instagramUser with PlayStoreWebViewClient.
     */
    public void loadInstagram()
    {
        contentHolder.removeAllViews();
        setNavButtonsVisible(true);
        composeButton.setVisibility(View.GONE);

        webView = new WebView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                   RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        contentHolder.addView(webView);

        webView.setWebViewClient(new PlayStoreWebViewClient(this));
        webView.loadUrl("http://www.instagram.com/" + instagramUser);
    }

    /**
     * Same pattern with DefaultWebViewClient, but linkedinProfile may be a full URL, a bare host,
     * an id parameter or a vanity name, so the URL is derived below.
     */
    public void loadLinkedIn()
    {
        contentHolder.removeAllViews();
        setNavButtonsVisible(true);
        composeButton.setVisibility(View.GONE);

        webView = new WebView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                   RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        contentHolder.addView(webView);

        webView.setWebViewClient(new DefaultWebViewClient(this));

        String url;
        if(linkedinProfile.startsWith("http"))
        {
            url = linkedinProfile;
        }
        else if(linkedinProfile.startsWith("ln.") || linkedinProfile.startsWith("www.") || linkedinProfile.startsWith("au."))
        {
            url = "https://" + linkedinProfile;
        }
        else
        {
            if(linkedinProfile.contains("id="))
            {
                // Takes the text after the first "id=" and cuts it at the first &, so any later
                // query parameters are dropped.
                String id = linkedinProfile.substring(linkedinProfile.indexOf("id=") + 3);
                if(id.contains("&"))
                    id = id.substring(0, id.indexOf("&"));
                url = "https://www.linkedin.com/profile/view?id=" + id;
            }
            else
                url = "https://www.linkedin.com/in/" + linkedinProfile;
        }
        webView.loadUrl(url);
    }

    /**
     * Builds a plain-text share of shareText and sends it to the first resolved activity whose
     * package name starts with the Twitter app's package. Without such a match, no chooser opens
     * and the CODE_533 menu string appears as a long toast.
     */
    public void shareViaTwitter()
    {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        intent.setType("text/plain");
        final PackageManager pm = getActivity().getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean foundClient = false;
        for(final ResolveInfo info : matches)
        {
            if(info.activityInfo.packageName.startsWith("com.twitter.android"))
            {
                // Setting the class makes the intent explicit, so only that Twitter activity
                // receives it.
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                foundClient = true;
                break;
            }
        }

        if(foundClient)
        {
            startActivity(intent);
        }
        else
        {
            Toast.makeText(getActivity(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_533), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v)
    {
        // onCreateView passes its first source button here, which is null when no source string is
        // configured.
        if(v == null)
            return;

        if(v.equals(backButton))
        {
            if(webView != null)
                webView.goBack();
        }
        else if(v.equals(forwardButton))
        {
            if(webView != null)
                webView.goForward();
        }
        else if(v.equals(refreshButton))
        {
            // When a site is shown, refresh reloads the page in place through JavaScript;
            // otherwise it rebuilds the feed.
            if(webView != null)
                webView.loadUrl("javascript:window.location.reload( true )");
            else
            {
                loadFeed();
            }
        }
        else if(v.equals(composeButton))
        {
            shareViaTwitter();
        }
        else
        {
            // Any other view is taken to be a source button whose tag is its Integer type; a type
            // outside 160 to 165 gets highlighted but loads nothing.
            resetButtonColors();
            v.setBackgroundColor(AppConfig.getInstance(getActivity()).getColor(8));

            int type = (Integer) v.getTag();
            switch(type)
            {
                case 160:
                    loadFeed();
                    break;

                case 161:
                    loadTwitter();
                    break;

                case 162:
                    loadFacebook();
                    break;

                case 163:
                    loadInstagram();
                    break;

                case 164:
                    loadLinkedIn();
                    break;

                case 165:
                    loadGooglePlus();
                    break;

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppConfig appConfig = AppConfig.getInstance(getActivity());
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.social_media, null);

        // Pushes the top button row down by the status bar height when AppUtils.hasStatusBar()
        // reports one.
        if(AppUtils.hasStatusBar())
        {
            View topBar = rootView.findViewById(R.id.social_media_button_holder);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            params.setMargins(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
            topBar.setLayoutParams(params);
        }

        buttonHolder = (LinearLayout) rootView.findViewById(R.id.social_media_button_holder);
        // With a weight sum of 1 and each button weighted 1/n, n buttons split the row evenly;
        // with 4 sources, each button gets 0.25.
        buttonHolder.setWeightSum(1.0f);
        contentHolder = (RelativeLayout) rootView.findViewById(R.id.social_media_content_holder);
        navHolder = (LinearLayout) rootView.findViewById(R.id.social_media_nav_holder);
        navHolder.setBackgroundColor(appConfig.getColor(8));
        loadingBar = (ProgressBar) rootView.findViewById(R.id.social_media_loading);

        backButton = (ImageButton) rootView.findViewById(R.id.social_media_back);
        backButton.setOnClickListener(this);
        backButton.setContentDescription(appConfig.getMenuString(AppLogger.CODE_310));
        Picasso.get()
                               .load(ApiConfig.iconButtonUrl + "bi_71.png")
                               .into(backButton);

        forwardButton = (ImageButton) rootView.findViewById(R.id.social_media_forward);
        forwardButton.setOnClickListener(this);
        forwardButton.setContentDescription(appConfig.getMenuString(AppLogger.CODE_526));
        Picasso.get()
                                  .load(ApiConfig.iconButtonUrl + "bi_72.png")
                                  .into(forwardButton);

        refreshButton = (ImageButton) rootView.findViewById(R.id.social_media_refresh);
        refreshButton.setOnClickListener(this);
        refreshButton.setContentDescription(appConfig.getMenuString(AppLogger.CODE_527));
        Picasso.get()
                                   .load(ApiConfig.iconButtonUrl + "bi_73.png")
                                   .into(refreshButton);

        composeButton = (ImageButton) rootView.findViewById(R.id.social_media_compose_tweet);
        composeButton.setOnClickListener(this);
        composeButton.setContentDescription(appConfig.getMenuString(AppLogger.CODE_727));
        Picasso.get()
                                    .load(ApiConfig.iconButtonUrl + "bi_74.png")
                                    .into(composeButton);

        shareText = appConfig.getString(135, sourceIndex, 160);
        twitterUser = appConfig.getString(135, sourceIndex, 161);
        facebookPage = appConfig.getString(135, sourceIndex, 162);
        instagramUser = appConfig.getString(135, sourceIndex, 163);
        linkedinProfile = appConfig.getString(135, sourceIndex, 164);
        googlePlusId = appConfig.getString(135, sourceIndex, 165);

        hasTwitter = AppUtils.isPackageInstalled(getActivity(), "com.twitter.android");
        hasFacebook = AppUtils.isPackageInstalled(getActivity(), "com.facebook.katana");

        // Keys are appended in rising order, so keyAt(0) is the lowest configured type and its
        // button is clicked first. For example, with no share text but a Twitter user, the first
        // tab is 161.
        buttonTypes = new SparseArray<>();
        if(!TextUtils.isEmpty(shareText))
            buttonTypes.append(160, shareText);
        if(!TextUtils.isEmpty(twitterUser))
            buttonTypes.append(161, twitterUser);
        if(!TextUtils.isEmpty(facebookPage))
            buttonTypes.append(162, facebookPage);
        if(!TextUtils.isEmpty(instagramUser))
            buttonTypes.append(163, instagramUser);
        if(!TextUtils.isEmpty(linkedinProfile))
            buttonTypes.append(164, linkedinProfile);
        if(!TextUtils.isEmpty(googlePlusId))
            buttonTypes.append(165, googlePlusId);

        int buttonHeight = AppUtils.dpToPx(65, getActivity());
        // When buttonTypes is empty, the float division yields infinity, which goes unused because
        // the loop then adds no buttons.
        float buttonWeight = 1.0f / buttonTypes.size();
        ImageButton firstButton = null;
        int padding = AppUtils.dpToPx(20, getActivity());

        for(int i = 0; i < buttonTypes.size(); i++)
        {
            int buttonType = buttonTypes.keyAt(i);
            ImageButton img = new ImageButton(getActivity());
            img.setBackgroundColor(0xFFDDDDDD);
            Picasso.get()
                         .load(ApiConfig.iconButtonUrl + getButtonIcon(buttonType))
                         .into(img);
            img.setTag(buttonType);
            img.setContentDescription(getButtonDescription(buttonType));
            img.setOnClickListener(this);
            img.setPadding(padding, padding, padding, padding);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                              buttonHeight,
                                                              buttonWeight));
            buttonHolder.addView(img);

            if(i == 0)
                firstButton = img;
        }

        // Loads the first source as if it had been clicked, so the screen opens with content and a
        // highlighted tab.
        onClick(firstButton);

        //Make shadow
        padding = padding / 6;
        // The shadow's height is a sixth of the 20 dp padding in whole pixels, so 60 px padding
        // gives a 10 px strip placed below the nav holder.
        View shadow = new View(getActivity());
        RelativeLayout.LayoutParams paramsShadow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                   padding);
        paramsShadow.addRule(RelativeLayout.BELOW, R.id.social_media_nav_holder);
        shadow.setLayoutParams(paramsShadow);
        shadow.setBackgroundResource(R.drawable.below_shadow);

        rootView.addView(shadow);

        return rootView;
    }

    /**
     * Must be called before onCreateView, because later calls do not reload the strings.
     */
    public void setSourceIndex(int sourceIndex)
    {
        this.sourceIndex = sourceIndex;
    }
}
