/*
 * Hosts a web page in a GestureTouchView and answers the page's bridge requests through
 * WebMessageHandler. populateContent builds and configures the view, installs the bridge, then
 * calls the subclass's setupWebContent, which refresh calls again later. Replies to the page go
 * through onCallback, which quotes a callback name and value into a window[...] call run on the
 * view's thread. Page keys and profile data live in DataStore, login codes go out through
 * AccessCodeTask with at most three tries per login, and blocking or unblocking a user waits for a
 * confirmation dialog.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

import app.bridge.BridgeCallbacks;
import app.bridge.WebMessageHandler;
import app.bundle.CompoundTraversalSpec;
import app.bundle.ViewModelBuilder;
import profile.BlockedProfileRepository;
import profile.DataStore;
import profile.NoteRecord;
import imagepicker.BackPressListener;
import app.popup.AppAlertDialog;
import app.popup.GestureTouchView;
import app.ui3.NotesFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ProfileCallbacks;
import app.util.SwipeCallback;

public abstract class BaseWebFragment extends BaseModuleFragment implements BridgeCallbacks, ProfileCallbacks, BackPressListener, SwipeCallback {
    /**
     * Created in populateContent; the methods that post to or script it expect that call to have
     * run first.
     */
    public GestureTouchView webView;
    /**
     * Fraction of the window width used as top padding; with zoomScale 0.25 and a 400px wide
     * window the body gets 100px.
     */
    public float zoomScale;
    /**
     * Built in populateContent and exposed to page scripts; handleUrl forwards to it.
     */
    protected WebMessageHandler bridge;
    /**
     * Pending file-chooser answer; onImageUriReady and onCancelled each reply once and then clear
     * it, so a later result is not delivered twice.
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Access-code attempts for the current login; onLogin resets it and submitAccessCode counts up
     * from there.
     */
    protected int retryCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        // ResumeRunnable runs one second after the fragment resumes.
        new Handler().postDelayed(new ResumeRunnable(this), 1000);
    }

    @Override
    public void onDestroyView() {
        try {
            if (webView != null) {
                // Replaces the page with a blank one before the view goes away; failures are
                // ignored so the superclass teardown still runs.
                webView.loadUrl("about:blank");
            }
        }
        catch (Exception ex) {
            // Do nothing
        }
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        setupWebContent();
    }

    @Override
    public void openPageNotes(String storageKey, int storageType, String pageTitle) {
        // An empty title falls back to the module's configured string 1; pageTitle must not be
        // null.
        if (pageTitle.isEmpty()) {
            pageTitle = AppConfig.getInstance(getContext()).getString(getTemplateId(), getModuleId(), 1);
        }

        final NotesFragment noteFragment = new NotesFragment();
        noteFragment.setNoteArgs(storageKey, storageType, pageTitle);

        // Posting to the web view moves the fragment switch onto the UI thread, whatever thread
        // made the request.
        webView.post(() -> sendMessage(noteFragment));
    }

    public boolean handleUrl(String url) {
        // Returns whatever the bridge reports for the URL; bridge must already be set by
        // populateContent.
        return bridge.handleCallbackUrl(url);
    }

    @Override
    public void setKey(String key, String value) {
        // Null or empty keys are ignored.
        if (TextUtils.isEmpty(key)) return;

        // Page keys are stored under a "pg-" prefix with type 4, the same pair getKey reads, so
        // key "score" becomes "pg-score".
        DataStore.saveEntry(getContext(), "pg-" + key, 4, value, true);
    }

    @Override
    public void getKey(String key, String callback) {
        DataStore dataStore = new DataStore(getAppContext());
        String pageKey = "pg-" + key;
        NoteRecord note = dataStore.getEntry(pageKey, 4);
        // A missing entry reaches the page as an empty string.
        onCallback(callback, note != null ? note.data : "");
    }

    @Override
    public void queryViewModel(String json, String callback) {
        Gson parser = new Gson();

        CompoundTraversalSpec spec = parser.fromJson(json, CompoundTraversalSpec.class);

        // Any ids carried in the JSON are overwritten, so the query always runs against this
        // fragment's own template and module.
        spec.templateId = getTemplateId();
        spec.moduleId = getModuleId();

        ViewModelBuilder builder = new ViewModelBuilder(getContext());
        JSONObject articles = builder.buildViewModel(spec);

        JSONArray list = new JSONArray();
        try {
            // If the result has no Results array, the error is printed and an empty array is sent
            // instead.
            list = articles.getJSONArray("Results");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        onCallback(callback, list.toString());
    }

    @Override
    public void onCallback(String callback, String value) {
        // Both strings are JSON-quoted so they become valid JavaScript string literals; callback
        // done with value ok gives window["done"]("ok");.
        final String jsMethod = String.format(Locale.ENGLISH, "window[%s](%s);", JSONObject.quote(callback), JSONObject.quote(value));

        // WebView methods must run on its UI thread, hence the post.
        webView.post(() -> runJavascript(jsMethod));
    }

    @Override
    public void onLogin(JSONObject payload) {
        String code = "";
        try {
            // A missing code leaves it empty, which makes the rest of the method do nothing.
            code = payload.getString("code");
        } catch (JSONException ex) {
            AppLogger.logMessage(ex.getMessage());
        }

        if (!TextUtils.isEmpty(code)) {
            // A payload carrying a silent key skips the progress dialog.
            if (!payload.has("silent")) {
                showProgressDialog(AppConfig.getInstance(getAppContext()).getMenuString(7));
            }
            // Starting each login at zero gives the new code its full three attempts.
            retryCount = 0;
            submitAccessCode(code);
        }
    }

    /**
     * This and the empty callbacks that follow are no-ops here; subclasses override the ones they
     * use.
     */
    @Override
    public void onLoggedIn(JSONObject payload) {

    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onConnectionChanged() {

    }

    @Override
    public void onUpload(JSONObject event) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFloorChanged(JSONObject event) {

    }

    @Override
    public void showBanner(JSONObject event) {

    }

    @Override
    public void closeBanners() {

    }

    @Override
    public void startBeaconTracking() {

    }

    @Override
    public void stopBeaconTracking() {

    }

    @Override
    public void receiveSteps(JSONObject stepCount) {

    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public void showFilter() {

    }

    @Override
    public void showDetails(JSONObject event) {

    }

    @Override
    public void onDownloadComplete() {

    }

    /**
     * Any swipe on the page; subclasses react to it.
     */
    public void onSwipeGesture() {

    }

    @Override
    public void onSwipeLeft() {
        // All four swipe directions funnel into onSwipeGesture.
        onSwipeGesture();
    }

    @Override
    public void onSwipeRight() {
        onSwipeGesture();
    }

    @Override
    public void onSwipeUp() {
        onSwipeGesture();
    }

    @Override
    public void onSwipeDown() {
        onSwipeGesture();
    }

    @Override
    public void getProfileStorage(String key, int dataType, String callback) {
        DataStore dataStore = new DataStore(getAppContext());
        // Unlike getKey, the key and type come from the caller unchanged; a missing entry replies
        // with an empty string.
        NoteRecord note = dataStore.getEntry(key, dataType);
        onCallback(callback, note != null ? note.data : "");
    }

    @Override
    public void setProfileStorage(String key, int dataType, String value) {
        // Empty keys are ignored, as in setKey.
        if (TextUtils.isEmpty(key)) return;

        DataStore.saveEntry(getContext(), key, dataType, value, true);
    }

    @Override
    public void openPluginNotes(String notesKey, String pageTitle) {
        final NotesFragment noteFragment = new NotesFragment();
        // Plugin notes use the "pn-" prefix with type 3 and are shown at once, not posted as in
        // openPageNotes.
        noteFragment.setNoteArgs("pn-" + notesKey, 3, pageTitle);
        getHostActivity().showFragment(noteFragment, pageNumber, Boolean.TRUE);
    }

    @Override
    public void openProfileNotes(String publicId, String pageTitle) {
        final NotesFragment noteFragment = new NotesFragment();
        // Profile notes use the "prfn-" prefix with type 7.
        noteFragment.setNoteArgs("prfn-" + publicId, 7, pageTitle);
        getHostActivity().showFragment(noteFragment, pageNumber, Boolean.TRUE);
    }

    @Override
    public void blockProfile(String userId, String callback) {
        AppAlertDialog dialog = new AppAlertDialog(getContext());
        dialog.setTitle("Block this user");
        dialog.setMessage("Are you sure you want to block this user?");
        // The Yes button goes to BlockConfirmListener and Cancel to DismissClickListener, both
        // given this dialog and the same callback.
        dialog.setOkButton("Yes", new BlockConfirmListener(this, userId, dialog, callback));
        dialog.setCancelButton("Cancel", new DismissClickListener(this, dialog, callback));
        dialog.show();
    }

    /**
     * Package-private so listeners in this package can call it; records userId through
     * BlockedProfileRepository.
     */
    final void saveStoredValue(String userId) {
        new BlockedProfileRepository().block(getContext(), userId);
    }

    @Override
    public void unblockProfile(String userId, String callback) {
        AppAlertDialog dialog = new AppAlertDialog(getContext());
        dialog.setTitle("Unblock this user");
        dialog.setMessage("Are you sure you want to unblock this user?");
        // UnblockConfirmListener removes the block, dismisses this dialog and reports "true" to
        // the callback.
        dialog.setOkButton("Yes", new UnblockConfirmListener(this, userId, dialog, callback));
        dialog.setCancelButton("Cancel", new DismissClickListener(this, dialog, callback));
        dialog.show();
    }

    final void clearStoredValue(String userId) {
        new BlockedProfileRepository().unblock(getContext(), userId);
    }

    @Override
    public void onBitmapReady(Bitmap image) {
        AppLogger.logMessage("getPhotoImage");
    }

    @Override
    public void onImageUriReady(Uri uri) {
        AppLogger.logMessage("getPhotoUri: " + uri.toString());
        if (filePathCallback != null) {
            // The chosen image goes back as a one-element array.
            filePathCallback.onReceiveValue(new Uri[] { uri });
            filePathCallback = null;
        }
    }

    @Override
    public void onCancelled() {
        if (filePathCallback != null) {
            // An empty array answers the pending request with no file.
            filePathCallback.onReceiveValue(new Uri[] {});
            filePathCallback = null;
        }
    }

    final void submitAccessCode(String accessCode) {
        // Counted before the check: after onLogin resets to 0, calls one to three send requests
        // and the fourth reaches 4, dismisses the progress dialog and stops.
        retryCount++;
        if (retryCount > 3) {
            // We've tried enough and aborted
            dismissProgressDialog();
            return;
        }

        // The body is the app's default JSON plus the code; if adding it fails, the progress
        // dialog is dismissed and nothing is sent.
        JSONObject jsonPostData = AppConfig.buildDefaultJson(getAppContext());
        try {
            jsonPostData.put("accessCode", accessCode);

            AccessCodeTask task = new AccessCodeTask(this, ApiConfig.getProfileLoginUrl(), accessCode);
            task.execute(jsonPostData);
        } catch (JSONException e) {
            dismissProgressDialog();
        }
    }

    @Override
    public void populateContent(RelativeLayout contentLayout) {
        AppConfig appConfig = AppConfig.getInstance(getAppContext());

        webView = new GestureTouchView(getAppContext(), this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setBackgroundColor(Color.WHITE);
        // Starts at 50 percent scale, with wide viewport and zoom support on.
        webView.setInitialScale(50);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUserAgentString(AppUtils.buildUserAgent(webView));

        // Sits above the bottom banner when one exists, otherwise stretches to the bottom edge.
        if (bottomBannerId > 0)
            params.addRule(RelativeLayout.ABOVE, bottomBannerId);
        else
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        webView.setLayoutParams(params);

        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setWebChromeClient(new FileChooserClient(this));

        // Remote debugging of page content is turned on only in debug mode.
        if (ApiConfig.isDebugMode())
            WebView.setWebContentsDebuggingEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        try {
            // Cookie setup failures are ignored so the page still loads.
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Exception ex) {
            // Do nothing on cookies for now
        }

        bridge = new WebMessageHandler(getAppContext(), pageNumber, this, this, this);
        // Page scripts reach the bridge through the global name $callback.
        webView.addJavascriptInterface(new DelayedShowRunnable(bridge), "$callback");

        // Needs webView to exist, so it follows its creation.
        setupScrollListener();

        // Index 0 puts the page beneath the layout's other children.
        contentLayout.addView(webView, 0);

        // Loading comes after the clients, bridge and listeners are in place.
        setupWebContent();

        addRefreshButton(webView, null);
    }

    private static void ignoreResult(String result)
    {}

    private void runJavascript(String jsMethod)
    {
        // The script's return value is discarded.
        webView.evaluateJavascript(jsMethod, BaseWebFragment::ignoreResult);
    }

    private void sendMessage(NotesFragment fragment) {
        getHostActivity().showFragment(fragment, pageNumber, Boolean.TRUE);
    }

    private String buildPaddingScript() {
        // Locale.ENGLISH keeps a dot as the decimal separator in %f, which prints six decimals,
        // e.g. 0.25 as 0.250000.
        return String.format(Locale.ENGLISH,
                "javascript:(function () { document.getElementsByTagName('body')[0].style.paddingTop = (window.innerWidth * %f) + 'px'; })()",
                zoomScale);
    }

    protected void setupScrollListener() {
        int statusBarHeight = 0;
        // The status-bar band is used only on phones with a status bar; tablets get height 0.
        if (AppUtils.hasStatusBar() && !(getHostActivity().isTablet()))
            statusBarHeight = AppUtils.getStatusBarHeight(getAppContext());

        View overlayHeader = new View(getAppContext());
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        overlayHeader.setLayoutParams(headerParams);
        overlayHeader.setBackgroundColor(AppConfig.getInstance(getAppContext()).getColor(8));
        overlayHeader.setAlpha(0f);

        // The band is added only when it has height, but the scroll listener receives it either
        // way.
        if (statusBarHeight > 0)
            contentLayout.addView(overlayHeader);

        webView.setScrollingListener(new SafeScrollParallaxListener(this, statusBarHeight, overlayHeader));
        // WebPreDrawListener is called before each draw pass of the content layout.
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new WebPreDrawListener(this));
    }

    public void applyPadding2(WebView view) {
        try {
            final String padScript = buildPaddingScript();
            // Runs the padding script in the current page; the progress bar is removed only if
            // that call does not throw.
            view.loadUrl(padScript);
            removeProgressBar();
        } catch (Exception ex) {
            // Do nothing
        }
    }

    /**
     * Called from populateContent and refresh to load the page.
     */
    public abstract void setupWebContent();
}
