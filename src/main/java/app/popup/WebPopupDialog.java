package app.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import au.com.welvavan.stmary.R;

import org.json.JSONObject;

import app.bridge.BridgeCallbacks;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.LinkOpener;

/**
 * Full-screen WebView dialog that loads the profile EULA page and reports through onResult whether
 * it was completed.
 */
public abstract class WebPopupDialog implements BridgeCallbacks {

    /**
     * A reference to the context
     */
    private Context context;

    /**
     * The main popup dialog
     */
    Dialog dialog;

    /**
     * The main webview object
     */
    private WebView webView;

    /**
     * The time the popup was created
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Set when the action was completed successfully
     */
    boolean completed = false;

    /**
     * Receives the outcome of the popup
     */
    protected abstract void onResult(boolean success);

    /**
     * Creates a new web popup
     *
     * @param context
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebPopupDialog(Context context) {

        this.context = context;

        // Create the dialog
        this.dialog = new Dialog(this.context, R.style.WebviewDialog);

        // Load the popup view
        this.dialog.setContentView(R.layout.webview_popup);

        // Set transparent background
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Set animation style
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.AccountAnimation;

        Window window = this.dialog.getWindow();

        // let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(AppConfig.getInstance(context).getColor(8));

        // Enable webview remote debugging when allowed
        if (AppUtils.hasStatusBar()) {
            // Remote debugging is switched on for the whole process, not only for this WebView.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Catch any dismissals
        this.dialog.setOnDismissListener(new DialogDismissListener(this));

        // Disable cancel
        this.dialog.setCancelable(false);

        // Disable cancel on touch outside
        this.dialog.setCanceledOnTouchOutside(false);

        // Catch back button presses
        this.dialog.setOnKeyListener(new BackKeyListener(this));

        // The dialog is shown before its views are looked up, so findViewById finds the inflated
        // layout.
        this.dialog.show();

        // Get the webview reference
        this.webView = (WebView) this.dialog.findViewById(R.id.webview_popup_webview);

        // Set the webview background to white
        this.webView.setBackgroundColor(Color.WHITE);

        final ProgressBar fullProgressBar = (ProgressBar) this.dialog.findViewById(R.id.web_view_progress);
        fullProgressBar.setVisibility(View.VISIBLE);
        fullProgressBar.setProgress(0);
        this.webView.setWebChromeClient(new PopupProgressClient(this, fullProgressBar));

        try {
            // Clear cookies
            AppUtils.clearCookies(context);
        } catch (Exception e) {
            // Ignore this case
        }

        // Enable javascript
        this.webView.getSettings().setJavaScriptEnabled(true);

        // Set default user agent
        this.webView.getSettings().setUserAgentString(AppUtils.buildUserAgent(this.webView).replace("Version/4.0", "Gone"));

        // Clear cache
        this.webView.clearCache(true);
        this.webView.clearHistory();

        // Show any errors
        this.webView.setWebViewClient(new ErrorWebViewClient(this));

        // Build the url
        String url = ApiConfig.getProfileEulaUrl() + AppConfig.buildQueryString(this.context);

        // This placeholder content shows until loadUrl below replaces it.
        this.webView.loadData(AppConfig.getInstance(context).getMenuString(8), "text/html", null);

        // Load the url
        this.webView.loadUrl(url);
    }

    private void showExitConfirm() {
        AppAlertDialog exitDialog = new AppAlertDialog(this.context);
        exitDialog.setTitle(AppConfig.getInstance(this.context).getMenuString(AppLogger.CODE_370));
        exitDialog.setMessage(AppConfig.getInstance(this.context).getMenuString(AppLogger.CODE_430));
        exitDialog.setOkButton(AppConfig.getInstance(this.context).getMenuString(AppLogger.CODE_371), new CancelClickListener(this, exitDialog));
        exitDialog.setCancelButton(AppConfig.getInstance(this.context).getMenuString(40), null);
        exitDialog.show();
    }

    /**
     * Handles the android back button. Once the page has loaded it requests confirmation
     * of exit; while it is still loading, the dialog closes after 4 seconds
     */
    final void handleBack() {
        // Check whether the page is still loading
        ProgressBar progressBar = (ProgressBar) this.dialog.findViewById(R.id.web_view_progress);

        // A hidden progress bar means the page has finished loading.
        if (progressBar.getVisibility() == View.GONE) {
            showExitConfirm();
        } else {
            // Only allow back after 4 seconds
            if (System.currentTimeMillis() - startTime > 4000) {
                completed = true;
                this.dialog.dismiss();
            }
        }
    }

    @Override
    public void onLoggedIn(JSONObject params) {

    }

    @Override
    public void onSuccess() {
        completed = true;
        this.dialog.dismiss();
    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public void stopBeaconTracking() {

    }

    @Override
    public void startBeaconTracking() {

    }

    @Override
    public void onCancelled() {
        this.dialog.dismiss();
    }

    @Override
    public void openProfileNotes(String publicId, String title) {
    }

    @Override
    public void onUpload(JSONObject data) {

    }

    @Override
    public void setKey(String key, String value) {

    }

    @Override
    public void getKey(String key, String callback) {

    }

    @Override
    public void onFloorChanged(JSONObject data) {

    }

    @Override
    public void receiveSteps(JSONObject data) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void showDetails(JSONObject data) {

    }

    @Override
    public void onCallback(String callback, String value) {

    }

    @Override
    public void blockProfile(String publicProfileId, String callback) {

    }

    @Override
    public void unblockProfile(String publicProfileId, String callback) {

    }

    @Override
    public void getProfileStorage(String key, int dataType, String callback) {

    }

    @Override
    public void setProfileStorage(String key, int dataType, String value) {

    }

    @Override
    public void openPluginNotes(String notesKey, String title) {

    }

    @Override
    public void openPageNotes(String storageKey, int storageType, String pageTitle) {

    }

    @Override
    public void queryViewModel(String json, String callback) {

    }

    @Override
    public void closeBanners() {

    }

    @Override
    public void showBanner(JSONObject data) {

    }

    @Override
    public void onLogin(JSONObject data) {

    }

    @Override
    public void showFilter() {

    }

    /**
     * Process any callbacks from the webview
     *
     * @param url
     */
    protected void handleCallback(String url) {
        try {
            String json;

            // Check if we've got a valid callback
            if (url.startsWith("callback:")) {
                // Remove the callback prefix
                json = url.substring(9);
            } else {
                // Use the data straight up
                json = url;
            }

            JSONObject data = new JSONObject(json);

            // Get the callback type
            String type = data.getString("type");

            // Check if the user clicked cancel
            if (type.equals("cancel")) {
                showExitConfirm();
                return;
            }

            if (type.equals("success")) {
                completed = true;
                this.dialog.dismiss();
                return;
            }

            // Both spellings of the external web type are accepted.
            if (type.equals("externalweb") || type.equals("externalWeb")) {
                String externalUrl = "";
                if (data.has("url"))
                    externalUrl = data.getString("url");

                if (!TextUtils.isEmpty(externalUrl))
                    LinkOpener.openUrl(this.context, externalUrl);
            }
        } catch (Exception e) {
            // Didn't get anything that we know about
        }
    }
}
