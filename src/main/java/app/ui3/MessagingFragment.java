/*
 * Hosts a chat web page in a WebView and turns the page's JSON messages into native navigation.
 * buildViewUrl addresses the page by partner or by topic, depending on whether conversationData is
 * a UUID. handleJsMessage dispatches on the message type. It updates the header, opens a
 * full-screen image, opens a web page, a profile or a nested conversation, or notifies a menu
 * fragment. Nested pages are shown one level deeper via pageIndex + 1. Image-picker results are
 * returned to the page through filePathCallback.
 */
package app.ui3;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import au.com.welvavan.stmary.R;

import imagepicker.BackPressListener;
import com.google.gson.Gson;
import app.template.PageHeader;
import app.ui.BaseActivity;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.Toggleable;

public class MessagingFragment extends Fragment implements Toggleable, BackPressListener
{
   private TextView titleView;
   private TextView subtitleView;

   WebView webView;
   ProgressBar progressBar;
   /**
    * Created with the fragment and used to delay the first page load.
    */
   final Handler handler = new Handler();
   /**
    * Set by "details" messages and passed to the settings page.
    */
   @Nullable
   private String topicId = null;
   /**
    * Position of this page in the activity's stack; each page it opens is given pageIndex + 1.
    */
   private int pageIndex = 0;

   public MessagingFragment() {
   }

   boolean isFirstLoad = true;

   /**
    * WebView expects each file-chooser callback to get exactly one value, so a cancel answers with
    * an empty array and clears the field so it is not answered twice.
    */
   @Override
   public void onCancelled() {
      if (filePathCallback != null) {
         filePathCallback.onReceiveValue(new Uri[]{});
         filePathCallback = null;
      }
   }

   @Override
   public void onImageUriReady(Uri uri)
   {
      AppLogger.logMessage("getPhotoUri: " + uri.toString());
      if (filePathCallback != null) {
         filePathCallback.onReceiveValue(new Uri[]{uri});
         filePathCallback = null;
      }
   }

   @Override
   public void onBitmapReady(Bitmap bitmap)
   {
      AppLogger.logMessage("getPhotoImage");
   }

   /**
    * The chat URL template gets a key, the conversation value and the query string; a UUID is sent
    * as "partnerId", and anything else as "topicId".
    */
   final String buildViewUrl() {
      if (AppUtils.isUuid(conversationData)) {
         return String.format(Locale.ENGLISH, ApiConfig.getChatUrl(), "partnerId", conversationData, AppConfig.buildQueryString(getActivity()));
      } else {
         return String.format(Locale.ENGLISH, ApiConfig.getChatUrl(), "topicId", conversationData, AppConfig.buildQueryString(getActivity()));
      }
   }

   public String getTopicId() {
      return topicId;
   }

   /**
    * Opens the settings page for the current topicId one level deeper than this page.
    */
   final void openViewSettings() {
      WebContentFragment wc = new WebContentFragment();
      wc.setTopicAndAction(topicId, "Messaging/ViewSettings");
      wc.setParentIndex(pageIndex + 1);
      ((BaseActivity) getActivity()).showFragment(wc, pageIndex, true);

   }

   /**
    * The type is compared in lower case, and unknown types are ignored. Any exception, such as
    * malformed JSON, a missing key or a failed decode, is swallowed and leaves the rest of that
    * message undone.
    */
   final void handleJsMessage(String request) {
      // Deserialize to Type
      try {
         JSONObject messageObject = new JSONObject(request);
         String messageType = messageObject.getString("type").toLowerCase();
         if (messageType.equals("viewimage")) {
            // Open full screen
            ((BaseActivity) getActivity()).openFullImage(messageObject.getString("url"));
         }
         else if(messageType.equals("details")) {
            // topicId is stored before the names are decoded, so a decode failure still keeps the
            // new topic id.
            topicId = messageObject.getString("topicId");
            // Names arrive URL-encoded as UTF-8, so "+" and "%20" both become spaces.
            titleView.setText(URLDecoder.decode(messageObject.getString("name"), "UTF-8"));
            subtitleView.setText(URLDecoder.decode(messageObject.getString("subtitle"), "UTF-8"));
         }
         else if(messageType.equals("actionpage")) {
            WebContentFragment wc = new WebContentFragment();
            // Topic "0" is used when the message carries no topicId.
            String newTopicid = "0";
            if (messageObject.has("topicId")) {
               newTopicid = messageObject.getString("topicId");
            }
            String actionUrl = messageObject.getString("action");
            wc.setTopicAndAction(newTopicid, actionUrl);
            wc.setParentIndex(pageIndex + 1);
            ((BaseActivity) getActivity()).showFragment(wc, pageIndex, true);
         }
         else if(messageType.equals("profilegeneric")) {
            ((BaseActivity) getActivity()).openProfileFromActivity(getActivity(), messageObject.getString("profileId"), pageIndex);
         }
         else if(messageType.equals("conversation")) {
            MessagingFragment fragment = new MessagingFragment();
            fragment.setConversationData(messageObject.getString("data"));
            fragment.setPageIndex(pageIndex + 1);
            ((BaseActivity) getActivity()).showFragment(fragment, pageIndex, true);
         }
         else if(messageType.equals("content")) {
            // Bad or empty arguments just leave pageArguments null, and a "parameters" object
            // takes precedence over them when both are present.
            String strArguments = messageObject.has("arguments") ? messageObject.getString("arguments") : "";
            HashMap parameters = null;

            PageHeader pageArguments = null;
            try {
               if (!TextUtils.isEmpty(strArguments)) {
                  Gson serializer = new Gson();
                  pageArguments = (PageHeader) serializer.fromJson(strArguments, PageHeader.class);
               }
            } catch (Exception e) {
               pageArguments = null;
            }
            if (messageObject.has("parameters")) {
               Gson json = new Gson();
               // Gson maps into a raw HashMap, so JSON numbers come back as Double values.
               parameters = (HashMap) json.fromJson(
                  messageObject.getJSONObject("parameters").toString(),
                  HashMap.class
               );
            }
            ((BaseActivity) getActivity()).notifyMenuFragmentWithData(
               messageObject.getInt("templateId"),
               messageObject.getInt("moduleId"),
               pageIndex,
               parameters != null ? parameters : pageArguments
            );
         }
      } catch (Exception e) {
      }
   }

   /**
    * Either a partner UUID or a topic id; buildViewUrl chooses the URL key from its form.
    */
   @Nullable
   private String conversationData = null;

   public void setConversationData(String conversationData) {
      this.conversationData = conversationData;
   }

   public void setPageIndex(int pageIndex) {
      this.pageIndex = pageIndex;
   }

   @SuppressLint("SetJavaScriptEnabled")
   @Nullable
   @Override
   public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
   {
      final AppConfig appConfig = AppConfig.getInstance(getActivity());
      final View layout = inflater.inflate(R.layout.messagingv2, null, false);
      layout.setBackgroundColor(Color.WHITE);
      progressBar = (ProgressBar) layout.findViewById(R.id.web_loading);

      titleView = (TextView) layout.findViewById(R.id.web_title);
      subtitleView = (TextView) layout.findViewById(R.id.web_subtitle);
      // A blank two-line placeholder until a "details" message sets the real subtitle.
      subtitleView.setText(" \n ");
      subtitleView.setVisibility(View.VISIBLE);

      layout.findViewById(R.id.web_details).setBackgroundColor(appConfig.getColor(8));
      titleView.setTextColor(appConfig.getColor(9));
      subtitleView.setTextColor(appConfig.getColor(9));

      webView = (WebView) layout.findViewById(R.id.web_webview);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setUserAgentString(AppUtils.buildUserAgent(webView));
      webView.setWebViewClient(new ChatWebClient(this));
      webView.setWebChromeClient(new FileChooserClient(this));
      webView.getSettings().setDomStorageEnabled(true);
      webView.getSettings().setAllowContentAccess(true);
      webView.getSettings().setAllowFileAccess(true);
      layout.findViewById(R.id.web_settings).setOnClickListener(new DelegatingClickListener(this));

      // The first page load runs 300 ms after the view is built.
      handler.postDelayed(new LoadUrlRunnable(this), 300);

      return layout;
   }

   /* Schedules a delayed content refresh */
   @Override
   public void onResume()
   {
      super.onResume();
      Handler h = new Handler();
      Runnable r = new RefreshRunnable(this);
      // Runs on every resume, including the first, which comes after the 300 ms initial load.
      h.postDelayed(r, 1000);
   }

   @Override
   public void onDestroy()
   {
      try {
         // Clears the page before destruction; a failure, such as the view never having been
         // created, is ignored.
         webView.loadUrl("about:blank");
      } catch (Exception e) {
      }
      super.onDestroy();
   }

   /**
    * Pending WebView file-chooser callback; it is cleared after it receives its one value.
    */
   ValueCallback<Uri[]> filePathCallback;

   @Override
   public boolean isChecked()
   {
      // Always reports true.
      return true;
   }
}
