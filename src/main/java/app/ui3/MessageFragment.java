/*
 * Shows a web-based messaging page under a contact header, with a new-message button. onCreateView
 * builds the views and gives the JavaScript-enabled WebView a MapWebClient. It then posts
 * DelayedLoadRunnable, which loads the page 300 ms later, so currentUrl should be set before then.
 * "callback:" links from the page fill the header through showContactInfo. The new-message button
 * opens showEditDialog, whose send button passes the text to sendMessage2, which calls the page's
 * sendMessage function.
 */
package app.ui3;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.BottomSheetButton;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import au.com.welvavan.stmary.R;

public class MessageFragment extends androidx.fragment.app.Fragment {
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    final Handler handler = new Handler();
    WebView mapView;
    ProgressBar loadingBar;
    /**
     * Starts true and is cleared by MapWebClient after a page finishes loading.
     */
    boolean pageLoading = true;
    /**
     * Path inserted into the message URL by DelayedLoadRunnable; it stays null until setCurrentUrl
     * is called.
     */
    String currentUrl = null;
    private TextView nameView;
    private TextView detailView;

    /**
     * Builds a three-line text prompt with sentence capitalisation. The positive button sends the
     * text through SendTextClickListener, and the negative one cancels.
     */
    final void showEditDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_519));
        final EditText input = new EditText(getActivity());
        input.setLines(3);
        input.setGravity(Gravity.TOP);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        alert.setView(input);
        alert.setPositiveButton(AppConfig.getInstance(getContext()).getMenuString(34), new SendTextClickListener(this, input));
        alert.setNegativeButton(AppConfig.getInstance(getContext()).getMenuString(40), new CancelClickListener(this));
        AlertDialog popup = alert.create();
        // Requests the soft keyboard as the dialog appears, so typing can start at once.
        popup.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        popup.show();
    }

    /**
     * Expects a JSON object with "name", "position" and "company"; only position and company are
     * URL-decoded as UTF-8. On a parse error or missing key the exception is swallowed: views set
     * before the failure keep their new text, and the rest keep their old text.
     */
    final void showContactInfo(String address) {
        try {
            JSONObject addressInfo = new JSONObject(address);

            nameView.setText(addressInfo.getString("name"));

            String position = addressInfo.getString("position");
            position = URLDecoder.decode(position, "UTF-8");

            String company = addressInfo.getString("company");
            company = URLDecoder.decode(company, "UTF-8");

            // For example, position "Head%20Nurse" and company "Ward+B" are shown as "Head Nurse"
            // and "Ward B" on two lines.
            detailView.setText(position + "\n" + company);
        } catch (JSONException | UnsupportedEncodingException e) {
        }
    }

    final void sendMessage2(String message) {
        String baseUrl = "javascript:sendMessage(\"%s\")";
        // Escape backslashes and quotes so the text stays inside the JS string literal
        String encoded = message.replace("\\", "\\\\").replace("\"", "\\\"");
        // Backslashes are doubled before quotes are escaped; the reverse order would double the
        // backslashes just added for the quotes. For example, He said "hi" becomes
        // javascript:sendMessage("He said \"hi\"").
        String escaped = String.format(baseUrl, encoded);
        // A javascript: URL runs the call inside the current page instead of navigating away.
        mapView.loadUrl(escaped);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppConfig config = AppConfig.getInstance(getActivity());

        // Inflated with no parent and not attached; the fragment framework attaches the returned
        // view.
        View rootView = inflater.inflate(R.layout.messaging, null, false);
        rootView.setBackgroundColor(Color.WHITE);

        loadingBar = (ProgressBar) rootView.findViewById(R.id.mapping_loading);
        nameView = (TextView) rootView.findViewById(R.id.mapping_name);
        detailView = (TextView) rootView.findViewById(R.id.mapping_showing);
        // Two blank lines reserve the detail text's height before any contact data arrives.
        detailView.setText(" \n ");
        detailView.setVisibility(View.VISIBLE);

        View topPanel = rootView.findViewById(R.id.mapping_details);
        topPanel.setBackgroundColor(config.getColor(8));

        // When the app draws under the status bar, the header gets 10 dp of padding on each side,
        // plus the status-bar height on top.
        if (AppUtils.hasStatusBar()) {
            int margin = AppUtils.dpToPx(10, getActivity());
            topPanel.setPadding(margin, margin + AppUtils.getStatusBarHeight(getActivity()), margin, margin);
        }

        nameView.setTextColor(config.getColor(9));
        detailView.setTextColor(config.getColor(9));


        mapView = (WebView) rootView.findViewById(R.id.map_holder);
        mapView.getSettings().setJavaScriptEnabled(true);
        mapView.getSettings().setUserAgentString(AppUtils.buildUserAgent(mapView));

        mapView.setWebViewClient(new MapWebClient(this));

        // Links a bottom-sheet control to mapView through the settings view in the layout; the
        // object is not kept in a field.
        new BottomSheetButton(getContext(), mapView, rootView.findViewById(R.id.web_fragment_refresh_external_settings), null);

        // Deferred 300 ms through the handler, so the page loads after this method has returned
        // the view.
        handler.postDelayed(new DelayedLoadRunnable(this), 300);

        Button sendButton = rootView.findViewById(R.id.new_message);
        sendButton.setBackgroundColor(config.getColor(8));
        sendButton.setTextColor(config.getColor(9));
        sendButton.setText(config.getMenuString(AppLogger.CODE_NEW_MESSAGE));
        sendButton.setOnClickListener(new ShowDialogClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        try {
            // Blanks the WebView so its page stops running. Any exception, for example a null
            // mapView when no view was ever created, is ignored so super.onDestroy still runs.
            mapView.loadUrl("about:blank");
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Affects the page only if called before DelayedLoadRunnable runs, 300 ms after onCreateView.
     */
    public void setCurrentUrl(String url) {
        currentUrl = url;
    }
}
