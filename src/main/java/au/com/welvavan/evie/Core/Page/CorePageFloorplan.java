/*
 * Floorplan screen that shows a cached HTML floorplan bundle in a WebView, with native banners
 * layered over it and optional beacon ranging. onCreate wires the views, callback objects and
 * floor spinner, then posts RefreshLayoutTask. loadFloorplan builds a file URL into pageUrl,
 * configures the WebView and posts UiThreadLoadTask. Java drives the page through evaluateJs calls
 * such as changeFloor, setCurrentLocation, setDestination and getStepsForDirection. The page
 * answers through BridgeCallbacks methods such as onInitComplete, showBanner, receiveSteps and
 * onFloorChanged; many of these are empty here. bannerStack holds the banners on screen with the
 * top one last. pushBanner, popBanner and clearBannerStack keep the footer hidden while any banner
 * is shown.
 */
package au.com.welvavan.evie.Core.Page;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import au.com.welvavan.evie.Views.Floorplan.FloorplanBanner;
import au.com.welvavan.evie.Views.Floorplan.FloorplanDirectionsBanner;
import au.com.welvavan.evie.Views.Floorplan.FloorplanDirectionsStepsBanner;
import au.com.welvavan.evie.Views.Floorplan.FloorplanFooter;
import au.com.welvavan.evie.Views.Floorplan.FloorplanSearch;
import au.com.welvavan.evie.Views.Floorplan.OverlayView;
import au.com.welvavan.stmary.R;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;
import org.json.JSONArray;
import org.json.JSONObject;

import app.bridge.BridgeCallbacks;
import app.bridge.WebMessageHandler;
import app.model.Identifiable;
import app.model.Module;
import app.model.ModuleQueries;
import app.popup.CameraDialog;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

public class CorePageFloorplan extends FragmentActivity implements BridgeCallbacks, BeaconConsumer, Identifiable {
	AppConfig settings;
	CameraDialog cameraDialog;
	FloorplanFooter footer;
	FloorplanBanner banner;
	FloorplanDirectionsBanner directionsBanner;
	FloorplanDirectionsStepsBanner directionsStepsBanner;
	WebView webView;
	BeaconManager beaconManager;
	NearbyBeaconListener beaconListener;
	FloorplanSearch search;

	private String floorplanZip;
	private ProgressBar loadingBar;
	private LinearLayout currentPositionLayout;
	private MaterialSpinner floorSpinner;
	private WebMessageHandler locator;

	/**
	 * Coordinates sent to the page by sendCurrentLocation and sendDestination; receiveSteps also
	 * passes the destination to the steps banner. They start at 0.
	 */
	int currentX = 0;
	int currentY = 0;
	int destinationX = 0;
	int destinationY = 0;
	/**
	 * Parsed from settings in onCreate; stays 1.0 when the setting cannot be parsed as a float.
	 */
	float mapScale = 1.0f;
	int pendingIndex = 0;
	/**
	 * Index order matches the floor spinner's items, so a spinner index maps straight to a floor
	 * module.
	 */
	ArrayList<Module> floors = new ArrayList<>();
	ArrayList<Module> directionsFloors = new ArrayList<>();
	String pluginData = "";
	String pageUrl = "";
	LocationMode mode = LocationMode.CURRENT;
	/**
	 * Last element is the top banner. pushBanner appends only when no entry has the same class, so
	 * each class appears at most once.
	 */
	ArrayList<OverlayView> bannerStack = new ArrayList();

	/**
	 * Lets the page undo whatever it drew for the banner; banners with an empty close script are
	 * skipped.
	 */
	private void runCloseJs(OverlayView overlayView) {
		String jsResetMethod = overlayView.getCloseJs();
		if (!TextUtils.isEmpty(jsResetMethod)) {
			evaluateJs(jsResetMethod);
		}
	}

	/**
	 * Closes every banner at once. All are hidden, reset and have their close script run; then
	 * only the top one is shown again so it can slide down by its own height over 150 ms. The list
	 * is cleared straight away, without waiting for the animation. The empty check is needed
	 * because get(size-1) would throw.
	 */
	final void clearBannerStack() {
		if (bannerStack.size() == 0) {
			return;
		}
		for (OverlayView bannerLayer : bannerStack) {
			bannerLayer.setVisibility(View.INVISIBLE);
			bannerLayer.reset();
			runCloseJs(bannerLayer);
		}

		footer.setVisibility(View.VISIBLE);
		bannerStack.get(bannerStack.size()-1).setVisibility(View.VISIBLE);
		bannerStack.get(bannerStack.size()-1).animate().translationY(bannerStack.get(bannerStack.size() -1).getHeight()).setDuration(150).start();
		bannerStack.clear();
	}

	/**
	 * Returns true only when the permission is already granted. Otherwise it either shows a
	 * rationale dialog whose positive button goes to PermissionRequestListener, or requests the
	 * permission directly, and returns false; the answer arrives in onRequestPermissionsResult
	 * under permissionRequestCode.
	 */
	private boolean ensurePermission(String requiredPermission, int permissionRequestCode, String explanation) {
		if (ContextCompat.checkSelfPermission(this, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, requiredPermission)) {
				AlertDialog.Builder permissionDialog = new AlertDialog.Builder(this);
				permissionDialog.setTitle(AppConfig.getInstance(getApplicationContext()).getMenuString(AppLogger.PERMISSION_TITLE));
				permissionDialog.setMessage(explanation);
				permissionDialog.setPositiveButton(AppConfig.getInstance(this).getMenuString(AppLogger.POSITIVE_BUTTON), new PermissionRequestListener(this, requiredPermission, permissionRequestCode));
				permissionDialog.setNegativeButton(AppConfig.getInstance(this).getMenuString(AppLogger.NEGATIVE_BUTTON), new NoOpClickListener(this));
				permissionDialog.create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{requiredPermission}, permissionRequestCode);
			}
			return false;
		}
		return true;
	}

	/**
	 * Needs a non-empty stack, since with none the index size-2 is -1. A single banner is reset,
	 * the footer shown, and the banner slides down before HideOverlayTask runs. With two or more,
	 * the top slides right by its width over 150 ms, and the banner below jumps instantly
	 * (duration 0) to its left offset before ResetViewPositionTask runs.
	 */
	final void popBanner() {
		if (bannerStack.size() == 1) {
			OverlayView b = bannerStack.get(0);
			b.reset();
			footer.setVisibility(View.VISIBLE);
			runCloseJs(b);
			b.animate().translationY(b.getHeight()).setDuration(150).withEndAction(new HideOverlayTask(this, b)).start();
		} else {
			ViewPropertyAnimator currentAnimator = bannerStack.get(bannerStack.size()-1).animate();
			ViewPropertyAnimator nextAnimator = bannerStack.get(bannerStack.size()-2).animate();

			OverlayView current = (OverlayView) bannerStack.get(bannerStack.size()-1);
			OverlayView next = (OverlayView) bannerStack.get(bannerStack.size()-2);

			current.reset();
			runCloseJs(current);
			currentAnimator.translationX(current.getWidth()).setDuration(150).withEndAction(new HideViewTask(this, current)).start();

			next.setVisibility(View.VISIBLE);
			nextAnimator.translationX(-next.getWidth()).translationY(0).setDuration(0).withEndAction(new ResetViewPositionTask(this, next)).start();
		}
	}

	final void loadFloorplan() {
		if (!TextUtils.isEmpty(floorplanZip)) {
			// The bundle unpacks under cacheDir/projectId/floorplan/name. Example: floorplanZip
			// "map.zip" gives ".../floorplan/map".
			String cacheDir = String.format(Locale.ENGLISH, "%s/%s/%s/%s", AppUtils.getCacheDirectory(this).getPath(), settings.projectId, "floorplan", floorplanZip.replace(".zip", ""));
			// pageUrl is set only when index.html exists in the cache; otherwise it keeps its
			// earlier value, "" on first use.
			if (new File(cacheDir, "index.html").exists()) {
				int[] sizes = AppUtils.getScreenSize(this);
				// Screen size, SDK level and a configured value go to the page as query
				// parameters.
				pageUrl = String.format(Locale.ENGLISH, "file:///%s/index.html?platform=android&screenWidth=%s&screenHeight=%s&api=%s&meshId=%s", cacheDir, sizes[0], sizes[1], Build.VERSION.SDK_INT, AppConfig.getInstance(this).getString(710, 1, 12));
				AppLogger.logMessageIfNotEmpty(pageUrl);
			}
		}

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setUserAgentString(AppUtils.buildUserAgent(webView));
		webView.getSettings().setAllowFileAccess(true);
		webView.setWebViewClient(new FloorplanWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		// Loading waits for UiThreadLoadTask, posted one second after the WebView is configured.
		new Handler().postDelayed(new UiThreadLoadTask(this), 1000L);
	}

	@Override
	public void blockProfile(String profileId, String userId) {
	}

	/**
	 * Floor names are added in the same order as floors, which keeps spinner indexes and list
	 * indexes aligned.
	 */
	private void setupFloorSpinner() {
		floorSpinner.setBackgroundColor(settings.getColor(8));
		floorSpinner.setTextColor(0xFFFFFFFF);
		floorSpinner.setArrowColor(0xFFFFFFFF);
		floorSpinner.setTextSize(20.0f);
		floors = ModuleQueries.loadVisibleChildren(this, 710, 1);
		directionsFloors = ModuleQueries.loadVisibleModulesByParentTemplate(this, 712, 713);
		ArrayList<String> floorNames = new ArrayList<>();
		for (Module m: floors) {
			floorNames.add(settings.getStringForModule(m,1));
		}
		floorSpinner.setOnItemSelectedListener(new FloorplanSpinnerListener(this));
		floorSpinner.setItems(floorNames);
	}

	@Override
	public void closeBanners() {
		clearBannerStack();
	}

	@Override
	public void getKey(String name, String key) {

	}

	@Override
	public void getProfileStorage(String name, int profileId, String key) {

	}

	/**
	 * Pushing a banner whose class is already stacked unwinds back to that entry instead of adding
	 * it again. toclose counts the entries above the first match. Example: stack [A,B,C,D] with B
	 * pushed gives toclose 2, so the loop takes C off at once and popBanner slides D away. With
	 * [A,B,C], toclose is 1: no removals, and C is popped.
	 */
	final void pushBanner(OverlayView overlayView) {
		if (bannerStack.size() > 0) {
			boolean save = false;
			int toclose = 0;
			for (OverlayView bannerLayer : bannerStack) {
				if (save) { toclose++; }
				if (overlayView.getClass().equals(bannerLayer.getClass())) { save = true; }
			}

			// When the match is already on top, toclose is 0, nothing moves and the banner is not
			// added again.
			if (save == true) {
				// popBanner leaves the stack to its animation's end, so the banners between the
				// kept one and the top are taken off here at once; the top then slides away.
				for (int count=1; count < toclose; count++) {
					OverlayView above = bannerStack.remove(bannerStack.size()-2);
					above.reset();
					runCloseJs(above);
					above.setVisibility(View.INVISIBLE);
				}
				if (toclose > 0) {
					popBanner();
				}
				return;
			}
		}

		// Add the banner to the stack
		bannerStack.add(overlayView);
		overlayView.setVisibility(View.VISIBLE);

		// A shown banner hides the footer
		footer.setVisibility(View.GONE);

		// Reset the new top as a starting position
		overlayView.prepare();

		// The first banner slides up from the bottom of the screen
		if (bannerStack.size() == 1) {
			// The first banner jumps below the screen by its own height, with no animation, before
			// ResetTranslationYTask runs.
			ViewPropertyAnimator m = overlayView.animate();
			m.translationX(0.0f).translationY(overlayView.getHeight()).setDuration(0).withEndAction(new ResetTranslationYTask(this, overlayView)).start();
		} else {
			// Slide off the old banner and slide on the new one
			ViewPropertyAnimator a = bannerStack.get(bannerStack.size()-2).animate();
			// The old top slides left by its full width over 150 ms, and HideSecondLastViewTask
			// runs when it ends.
			a.translationX(-bannerStack.get(bannerStack.size()-2).getWidth()).translationY(0.0F).setDuration(150).withEndAction(new HideSecondLastViewTask(this)).start();
			ViewPropertyAnimator m = overlayView.animate();
			// The new top is placed off-screen to the right instantly, and ResetPanelPositionTask
			// runs afterwards.
			m.translationX(overlayView.getWidth()).translationY(0.0F).setDuration(0).withEndAction(new ResetPanelPositionTask(this, overlayView)).start();
		}
	}

	final void sendCurrentLocation() {
		// Example: currentX 120 and currentY 45 evaluate setCurrentLocation(120, 45); in the page.
		evaluateJs(String.format(Locale.ENGLISH, "setCurrentLocation(%s, %s)", currentX, currentY));
	}

	final void sendDestination() {
		evaluateJs(String.format(Locale.ENGLISH, "setDestination(%s, %s)", destinationX, destinationY));
	}

	@Override
	public void openPageNotes(String name, int moduleId, String key) {

	}

	@Override
	public void openPluginNotes(String name, String key) {

	}

	@Override
	public void onCallback(String name, String arg) {

	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void openProfileNotes(String name, String arg) {

	}

	@Override
	public void onLogin(JSONObject data) {

	}

	@Override
	public void onLoggedIn(JSONObject data) {

	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onUpload(JSONObject data) {

	}

	@Override
	public void queryViewModel(String name, String query) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void setKey(String name, String val) {
	}

	@Override
	public void setProfileStorage(String name, int profileId, String key) {
	}

	@Override
	public void onInitComplete() {
		// The page reports it has finished loading: the progress bar is swapped for the WebView
		// and beacon tracking may start.
		loadingBar.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		startBeaconTracking();
	}

	@Override
	public void showBanner(JSONObject data) {
		try {
			// Both keys must be ints in the data; if either is missing, the JSONException is
			// logged and no banner is shown.
			int templateId = data.getInt("templateId");
			int moduleId = data.getInt("moduleId");
			banner.templateId = templateId;
			banner.moduleId = moduleId;
			// Push comes before show, so the same banner instance is stacked and then filled with
			// the new template and module.
			pushBanner(banner);
			banner.show(templateId, moduleId, AppConfig.getInstance(this).hasProjectElement(16));
		} catch (Exception ex) {
			AppLogger.logMessage(ex.getMessage());
		}
	}

	@Override
	public void showDetails(JSONObject data) {

	}

	@Override
	public void showFilter() {

	}

	@Override
	public void unblockProfile(String profileId, String userId) {
	}

	/**
	 * Creates one WebMessageHandler on first use and reuses it; the result is whatever
	 * handleCallbackUrl returns for the uri.
	 */
	protected boolean requestLocationUpdate(String uri) {
		if (this.locator == null) {
			this.locator = new WebMessageHandler(this.getApplication(), 1, null, this, this);
		}

		return this.locator.handleCallbackUrl(uri);
	}

	@Override
	public void startBeaconTracking() {
		// Beacon tracking runs only when this setting is exactly "1"; the same check hides the
		// current-position control in onCreate.
		if (!settings.getString(710, 1, 5).equals("1")) { return; }
		// Without location permission, any running tracking is stopped. A grant under request code
		// 4 calls this method again.
		if (!ensurePermission(Manifest.permission.ACCESS_COARSE_LOCATION, 4, AppConfig.getInstance(this).getMenuString(AppLogger.LOCATION_RATIONALE))) {
			stopBeaconTracking();
			return;
		}
		// Stopping first means a repeated call unbinds the previous binding before binding again.
		stopBeaconTracking();
		beaconManager = BeaconManager.getInstanceForApplication(this);
		beaconManager.getBeaconParsers().add((new BeaconParser()).setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
		// Binding is asynchronous; ranging begins in onBeaconServiceConnect.
		beaconManager.bind(this);
	}

	public void showCameraDialog(final OverlayView activeView) {
		// Returns without a dialog when camera permission is not yet granted.
		if (!ensurePermission(Manifest.permission.CAMERA, 3, settings.getMenuString(AppLogger.CAMERA_RATIONALE)))
			return;

		cameraDialog = new QrScanDialog(this, this, false, activeView);
		cameraDialog.setCanceledOnTouchOutside(true);
		cameraDialog.setCancelable(true);
		cameraDialog.show();
	}

	@Override
	public void stopBeaconTracking() {
		// Does nothing when not bound. Both fields are nulled, so the next startBeaconTracking
		// creates them again.
		if (beaconManager != null) {
			if (beaconListener != null) {
				beaconManager.removeRangeNotifier(beaconListener);
				beaconListener = null;
			}
			this.beaconManager.unbind(this);
			beaconManager = null;
		}
	}

	@Override
	public void receiveSteps(JSONObject data) {
		try {
			// A missing or malformed steps array skips the push and the setters, and the exception
			// is swallowed.
			JSONArray steps = data.getJSONArray("steps");
			pushBanner(directionsStepsBanner);
			directionsStepsBanner.setSteps(steps);
			directionsStepsBanner.setDestination(destinationX, destinationY);
		} catch (Exception ex) {
		}

		// The steps banner is made visible whether or not the JSON was read.
		directionsStepsBanner.setVisibility(View.VISIBLE);
	}

	/**
	 * Back closes the top banner first; the activity handles back only when no banner is stacked.
	 */
	@Override
	public void onBackPressed() {
		if (bannerStack.size() > 0) {
			popBanner();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.floorplan);
		settings = AppConfig.getInstance(this);
		// Name of the floorplan bundle, read later by loadFloorplan.
		floorplanZip = settings.getString(710, 1, 2);
		webView = (WebView) findViewById(R.id.webview);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		footer = (FloorplanFooter) findViewById(R.id.footer);
		banner = (FloorplanBanner) findViewById(R.id.banner);
		currentPositionLayout = (LinearLayout) findViewById(R.id.current_position_layout);
		floorSpinner = (MaterialSpinner) findViewById(R.id.floor_dropdown);
		directionsBanner = (FloorplanDirectionsBanner) findViewById(R.id.directions_banner);
		directionsStepsBanner = (FloorplanDirectionsStepsBanner) findViewById(R.id.floorplan_directions_step_banner);
		search = (FloorplanSearch) findViewById(R.id.floorplan_search);
		directionsStepsBanner.setPopup((RelativeLayout) findViewById(R.id.directions_popup));
		((TextView) findViewById(R.id.no_data_text)).setText(settings.getMenuString(6));
		findViewById(R.id.back).setOnClickListener(new BackButtonListener(this));
		findViewById(R.id.search).setOnClickListener(new PointModeClickListener(this));
		// mutate gives this view its own drawable state, so the color filter does not tint other
		// users of the same drawable.
		Drawable menuBackground = currentPositionLayout.getBackground().mutate();
		menuBackground.setColorFilter(settings.getColor(8), PorterDuff.Mode.SRC_IN);
		currentPositionLayout.setBackground(menuBackground);
		currentPositionLayout.setOnClickListener(new ShowItemsClickListener(this));
		if (!settings.getString(710, 1, 5).equals("1")) {
			// 8 is View.GONE.
			currentPositionLayout.setVisibility(8);
		}
		try {
			// Any parse failure leaves mapScale at 1.0.
			mapScale = Float.parseFloat(settings.getString(710, 1, 9));
		} catch (Exception ex) {
		}
		// getStringExtra returns null when the intent has no pluginData.
		pluginData = getIntent().getStringExtra("pluginData");
		footer.setFloorplanFooterInterface(new DirectionsCallback(this));
		directionsBanner.setFloorplanDirectionsInterface(new RouteCallback(this));
		search.setFloorplanSearchCallback(new MapCallback(this));
		banner.setFloorplanBannerInterface(new SelectionResultCallback(this));
		directionsStepsBanner.setFloorplanDirectionsStepsInterface(new DirectionsPopupCallback(this));
		findViewById(R.id.header).setBackgroundColor(settings.getColor(8));
		setupFloorSpinner();
		new Handler().postDelayed(new RefreshLayoutTask(this), 500L);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			System.gc();
		}
		stopBeaconTracking();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Tracking is stopped on every pause. onResume restarts it only when coarse location is
		// granted.
		stopBeaconTracking();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 5 loads pageUrl on grant and finishes the activity on denial. Code 4 retries beacon
		// tracking and is what ensurePermission uses for location.
		if (requestCode == 5) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				webView.loadUrl(pageUrl);
			} else {
				finish();
			}
		} else if (requestCode == 4) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startBeaconTracking();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
			startBeaconTracking();
		}
	}

	@Override
	public void onFloorChanged(JSONObject floor) {
		try {
			int moduleId = floor.getInt("moduleId");
			// Every matching floor selects its index, so with duplicate ids the last match wins.
			// With no match, the spinner is left unchanged.
			for (int count=0; count < floors.size(); count++) {
				if (floors.get(count).getModuleId() == moduleId) {
					floorSpinner.setSelectedIndex(count);
				}
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onBeaconServiceConnect() {
		beaconListener = new NearbyBeaconListener(this);
		beaconManager.addRangeNotifier(beaconListener);
		try {
			// A region with null identifiers matches every beacon. The random UUID only gives the
			// region a unique name.
			beaconManager.startRangingBeaconsInRegion(new Region(UUID.randomUUID().toString(), null, null, null));
		} catch (RemoteException ex) {
		}
	}

	final void evaluateJs(String js) {
		// The semicolon ends the statement. The result is discarded because the callback is null.
		js = js + ";";
		webView.evaluateJavascript(js, null);
	}

	final void requestSteps() {
		evaluateJs("getStepsForDirection()");
	}

	final void hideCurrentPosition() {
		currentPositionLayout.setVisibility(View.GONE);
	}

	final void updateOnUi(int templateId, int moduleId) {
		// runOnUiThread runs the task at once when already on the UI thread, and queues it
		// otherwise.
		runOnUiThread(new SelectBoothTask(this, templateId, moduleId));
	}

	final void showCurrentPosition() {
		currentPositionLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public int getModuleId() {
		// Fixed ids for this page: module 1 of template 710, the same pair used for the settings
		// lookups above.
		return 1;
	}

	@Override
	public int getTemplateId() {
		return 710;
	}
}
