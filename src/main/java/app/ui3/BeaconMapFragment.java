/*
 * Shows a module's header and a WebView page and can range nearby Bluetooth beacons to report one
 * to that page. onCreateView builds the view once and caches it. When a Module was set with
 * setItem, the page HTML comes from AppConfig; otherwise it loads the url given to setContent.
 * startBeaconTracking asks for coarse location, clears any earlier tracking, registers a parser
 * and binds this fragment as the BeaconConsumer. onBeaconServiceConnect then attaches a
 * BeaconRangingListener and starts ranging, and stopBeaconTracking, also run from onDestroyView,
 * undoes both.
 */
package app.ui3;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;
import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.BottomSheetButton;
import app.bridge.BridgeCallbacks;
import app.bridge.WebMessageHandler;
import app.model.Module;
import app.ui.BaseActivity;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import au.com.welvavan.stmary.R;

public class BeaconMapFragment extends Fragment implements BridgeCallbacks, org.altbeacon.beacon.BeaconConsumer{

    /**
     * When non-null, this decides that the page is rendered from AppConfig entries rather than
     * loaded from url.
     */
    private Module item;
    /**
     * Header text, used only when item is null.
     */
    private String title;
    /**
     * Cached root view, reused by later onCreateView calls and as the fallback target for
     * showLoading and hideLoading.
     */
    View rootView;
    WebView webView;
    /**
     * Passed to the WebMessageHandler when handleUrl creates it.
     */
    private int kind;

    ProgressBar progressBar;
    /**
     * Created on first use in handleUrl, so it captures the activity, kind and item current at
     * that moment.
     */
    WebMessageHandler urlHandler;
    int counter = 0;
    int counterMax = 5;
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hierarchy is built only once; a later call returns the same root, so WebView
		// settings and the loaded page carry over.
		if (rootView != null)
			return rootView;
		AppConfig config = AppConfig.getInstance(getActivity());

        rootView = inflater.inflate(R.layout.mapping, null, false);
        webView = rootView.findViewById(R.id.map_holder);
        new BottomSheetButton(getContext(),webView,rootView.findViewById(R.id.web_fragment_refresh_external_settings),null);
        progressBar = rootView.findViewById(R.id.mapping_loading);

		// Any failure while configuring the WebView is logged, and the fragment goes on with
		// whatever settings were already applied.
		try {
            webView.setInitialScale(50);
            webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setUserAgentString(AppUtils.buildUserAgent(webView));
			webView.setWebChromeClient(new PermissionWebChromeClient(this));
			webView.setWebViewClient(new WebPageClient(this));
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);

        } catch (Exception e) {
			AppLogger.logMessageIfNotEmpty("Map: " + e.getMessage());
		}
        View details = rootView.findViewById(R.id.mapping_details);
		// Top padding adds the status-bar height to the margin; e.g. 10dp at density 3 is 30px,
		// and with a 72px status bar the top padding becomes 102px.
		if (AppUtils.hasStatusBar()) {
			int margin = AppUtils.dpToPx(10, getActivity());
			details.setPadding(margin,
					margin + AppUtils.getStatusBarHeight(getActivity()), margin,
					margin);
		}
		details.setBackgroundColor(config.getColor(8));

		if (item != null) {
			TextView pageName = rootView.findViewById(R.id.mapping_name);
			pageName.setText(config.getString(item.getTemplateId(),
					item.getModuleId(), 1));
			pageName.setTextColor(config.getColor(9));

			// Mode 3 builds the page from separate CSS (key 43) and HTML (key 44) entries; any
			// other mode treats key 43 as plain body content.
			int contentMode = config.getInt(10, item.getModuleId(), 42);
			if (contentMode == 3) {
				String css = config.getString(item.getTemplateId(),
						item.getModuleId(), 43);
				String html = config.getString(item.getTemplateId(),
						item.getModuleId(), 44);

				StringBuilder builder = new StringBuilder();
				builder.append("<html>");
				builder.append("<head>");
				builder.append("<meta http-equiv=Content-Type content='text/html; charset=utf-8'/>");
				builder.append("<meta name=viewport content='width=device-width, initial-scale=1, maximum-scale=1 user-scalable=no'>");
				builder.append("<title></title>");
				builder.append("<style>");
				builder.append("body,html{font-family:Arial,Helvetica,sans-serif;font-size:medium;margin:0}");
				builder.append(".main-wrapper{width:94%;min-height:94%;margin:0 auto;padding:3%}");
				// A null CSS entry adds nothing, so only the built-in body and wrapper styles
				// apply.
				builder.append(css == null ? "" : css);
				builder.append("</style>");
				builder.append("</head>");
				builder.append("<body>");
				builder.append("<div class='main-wrapper'>");
				builder.append(html);
				builder.append("</div>");
				builder.append("</body>");
				// applyPadding lets page script push the body down in proportion to window width;
				// e.g. a ratio of 0.1 on a 400px-wide window gives 40px of top padding.
				builder.append("<script type='text/javascript'>function applyPadding(ratio){ document.getElementsByTagName('body')[0].style.paddingTop = (window.innerWidth * ratio) + 'px'; }</script>");
				builder.append("</html>");

				// With a null base URL, the page has no origin for resolving relative links.
				webView.loadDataWithBaseURL(null, builder.toString(),
						"text/html", "UTF-8", null);
			} else {
				String content = config.getString(item.getTemplateId(),
						item.getModuleId(), 43);
				// Windows line breaks become HTML breaks; a null content is treated as empty.
				content = content == null ? "" : content.replace("\r\n", "<br />");

				StringBuilder builder = new StringBuilder();
				builder.append("<html>");
				builder.append("<head>");
				builder.append("<meta http-equiv=Content-Type content='text/html; charset=utf-8'/>");
				builder.append("<meta name=viewport content='width=device-width, initial-scale=1, maximum-scale=1 user-scalable=no'>");
				builder.append("<title></title>");
				builder.append("<style>");
				builder.append("body,html{font-family:Arial,Helvetica,sans-serif;font-size:medium;margin:0}");
				builder.append(".main-wrapper{width:94%;min-height:94%;margin:0 auto;padding:3%}");
				builder.append("</style>");
				builder.append("</head>");
				builder.append("<body>");
				builder.append("<div class='main-wrapper'>");
				builder.append(content);
				builder.append("</div>");
				builder.append("</body>");
				builder.append("<script type='text/javascript'>function applyPadding(ratio){ document.getElementsByTagName('body')[0].style.paddingTop = (window.innerWidth * ratio) + 'px'; }</script>");
				builder.append("</html>");

				webView.loadDataWithBaseURL(null, builder.toString(),
						"text/html", "UTF-8", null);
			}
		} else {
			// Without an item, title and url come from setContent; each is skipped when null.
			if (title != null) {
				TextView pageName = rootView.findViewById(R.id.mapping_name);
				pageName.setText(title);
				pageName.setTextColor(config.getColor(9));
			}

			if (url != null) {
				webView.loadUrl(url);
			}
		}

		return rootView;
	}


    /**
     * Must be called before the view is created for the title and first load to take effect; a
     * later url still reaches refresh.
     */
    public void setContent(String name, String url) {
		this.title = name;
		this.url = url;
	}

	/**
	 * Read when the view is first built and when handleUrl creates its handler.
	 */
	public void setItem(Module item) {
		this.item = item;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	/**
	 * Does nothing while detached or when the host is not a BaseActivity; a null argument falls
	 * back to the cached root.
	 */
	protected void showLoading(View rootView) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof BaseActivity) {
			if (rootView == null) {
				rootView = this.rootView;
			}
			((BaseActivity) getActivity()).showProgressBar((ViewGroup) rootView);
		}
	}

	protected void hideLoading(View rootView) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof BaseActivity) {
			if (rootView == null) {
				rootView = this.rootView;
			}
			((BaseActivity) getActivity())
					.removeProgressBar((ViewGroup) rootView);
		}
	}

	/**
	 * The handler's boolean result is returned as is; PageWebViewClient-style callers treat true
	 * as the url being consumed.
	 */
	protected boolean handleUrl(String url) {
        if (urlHandler == null)
            urlHandler = new WebMessageHandler(getActivity(),kind,this,item,this);
		return urlHandler.handleCallbackUrl(url);
	}

	BeaconManager mBeaconManager;
	BeaconRangingListener rangeListener;
	/**
	 * A non-zero check result means not granted (PERMISSION_GRANTED is 0). If a rationale is due,
	 * a dialog with localized menu strings is shown instead of asking directly. The direct request
	 * goes through the activity, so its result is delivered to the activity.
	 */
	private void requestLocationPermission(){

        if(ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)!= 0)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                //show rationale
                new AlertDialog.Builder(getContext())
                        .setTitle(AppConfig.getInstance(getContext()).getMenuString(AppLogger.MENU_LOCATION_TITLE))
                        .setMessage(AppConfig.getInstance(getContext()).getMenuString(AppLogger.MENU_LOCATION_MESSAGE))
                        .setPositiveButton(AppConfig.getInstance(getContext()).getMenuString(AppLogger.MENU_POSITIVE), new LocationPermissionClickListener(this))
                        .setNegativeButton(AppConfig.getInstance(getContext()).getMenuString(AppLogger.MENU_NEGATIVE), new ShowMessageClickListener(this))
                        .create()
                        .show();
            } else
            {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
            }
        }

    }

	@Override
	public void startBeaconTracking() {
        // The permission request is asynchronous; tracking setup continues without waiting for the
        // user's answer.
        requestLocationPermission();
        // Clearing earlier tracking first keeps a repeated start from leaving a second listener or
        // binding on the manager.
        stopBeaconTracking();

		//manages the locations
		mBeaconManager = BeaconManager.getInstanceForApplication(getActivity());
		BeaconParser parser = new BeaconParser()
				.setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24");
		mBeaconManager.getBeaconParsers().add(parser);
		// Binding is asynchronous; ranging starts only when onBeaconServiceConnect is called back.
		mBeaconManager.bind(this);
    }

    @Override
    public void stopBeaconTracking() {
		// Clearing the listener and manager means a second call finds nothing to undo and returns.
		if (mBeaconManager != null) {
			if (rangeListener != null) {
				mBeaconManager.removeRangeNotifier(rangeListener);
				rangeListener = null;
			}
			mBeaconManager.unbind(this);
			mBeaconManager = null;
		}
    }

    final void showClosest(String id){
		AppLogger.logMessageIfNotEmpty("Closest is " + id);
		if (webView != null){
			// Posting queues the script on the WebView's UI thread, so this can be called from a
			// thread other than the UI thread.
			webView.post(new BeaconScriptRunnable(this)
					.withScript(id));
		}
    }



    @Override
    public void onDestroyView() {
        // Stopping here keeps the beacon binding and range listener from outliving the view they
        // update.
        stopBeaconTracking();
        super.onDestroyView();
    }



    @Override
    public void refresh() {
		// Only a url given through setContent is reloaded; item-based pages built from AppConfig
		// are left as they are.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
    }


    @Override
    public void closeBanners() {

    }

    @Override
    public void blockProfile(String profileId, String otherId) {

    }

    @Override
    public void unblockProfile(String profileId, String otherId) {

    }

    @Override
    public void onUpload(JSONObject json) {

    }

    @Override
    public void receiveSteps(JSONObject json) {

    }

    @Override
    public void queryViewModel(String modelToQuery, String callback) {

    }

    @Override
    public void onCallback(String methodName, String data) {

    }




    @Override
    public void showBanner(JSONObject json) {

    }

    @Override
    public void showDetails(JSONObject json) {

    }

    @Override
    public void onLogin(JSONObject response) {
		String result = null;
		// A response without a string "code" is logged and leaves result null.
		try {
			result = response.getString("code");
		} catch (JSONException e) {
			AppLogger.logMessage(e.getMessage());
		}

		if ((TextUtils.isEmpty(result)))
			return;
    }

    @Override
    public void openPageNotes(String templateId, int pageId, String title) {

    }

    @Override
    public void openPluginNotes(String item, String title) {

    }

    @Override
    public void showFilter() {

    }

    @Override
   public void onResume(){
        super.onResume();
    }


    /**
     * Set by setContent and loaded both when the view is built without an item and on refresh.
     */
    String url;

    @Override
    public void onFloorChanged(JSONObject e) {

    }
    @Override
    public void onLoggedIn(JSONObject user) {

    }

    @Override
    public void getKey(String keyName, String callback) {

    }

    @Override
    public void getProfileStorage(String keyName, int profile, String callback) {

    }

    @Override
    public void setProfileStorage(String keyName, int profile, String dataToSet) {

    }

    @Override
    public void setKey(String keyName, String dataToSet) {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public void openProfileNotes(String publicId, String title) {

    }

    @Override
    public void onBeaconServiceConnect() {
        AppLogger.logMessageIfNotEmpty("Connected to this shit");
        // Any notifier from an earlier connection is removed before a new one is added.
        if (rangeListener != null) {
            mBeaconManager.removeRangeNotifier(rangeListener);
        }
        rangeListener = new BeaconRangingListener(this);
        mBeaconManager.addRangeNotifier(rangeListener);
        try {
            // A region with all identifiers null matches every beacon the registered parsers
            // recognize; the string only names the region.
            mBeaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
        } catch (RemoteException e) {   }
    }

    /**
     * These BeaconConsumer methods route service binding through the host activity, so they need
     * the fragment to be attached.
     */
    @Override
    public Context getApplicationContext(){
        return getActivity().getApplicationContext();
    }
    @Override
    public void unbindService(ServiceConnection serviceConnection){
        getActivity().unbindService(serviceConnection);
    }
    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i){
        return getActivity().bindService(intent,serviceConnection,i);
    }
}
