/*
 * Startup activity. It shows a splash screen and loading text, loads the event list and a "design"
 * JSON from the server, downloads any image assets that are neither bundled nor cached, and then
 * builds one of several portal views chosen by design "portalType". From the portal the user can
 * enter an access code, scan a QR code, browse all apps or tap an item, and these paths lead to
 * ProjectSetup.checkRegion. The ExportCallback methods then drive the next step, with onComplete
 * opening the phone or tablet main activity. Overlays are found by fixed view ids, and the
 * transitioning flag blocks back and click handling while a view fades out.
 */
package au.com.welvavan.evie;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.welvavan.evie.Models.ANLoadingView;
import au.com.welvavan.evie.PhoneUI.PhoneMain;
import au.com.welvavan.evie.TabletUI.TabletRootView;
import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.popup.FeedbackDialog;
import app.popup.LoginDialog;

import app.util.AppConfig;
import app.util.ApiConfig;
import app.util.AppUtils;
import app.util.AppLogger;
import app.util.ContentDbUtils;
import app.util.Event;
import app.util.ExportCallback;
import app.util.ImageLoader;
import app.util.LocationUtils;
import app.util.ProjectLoader;
import app.util.ProjectSetup;
import app.util.ProjectStore;

import app.menu2.PortalViewFactory;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.tasks.AssetDownloader;

import app.model.ScreenConfig;
import app.model.ScreenItem;

/**
 * Acts as the ExportCallback for the downloaders and ProjectSetup instances it creates, and as the
 * click listener for portal buttons and message overlays; most shared state lives in the fields
 * below.
 */
public class Loader extends Activity implements ExportCallback, View.OnClickListener {
    /**
     * Every parsed event, in the order left by sortEvents; filled only by parseEvents.
     */
    ArrayList<Event> events;
    /**
     * Subset of events matching the current search text; cleared and refilled on each filterEvents
     * call.
     */
    ArrayList<Event> filteredEvents;
    int cellStyle = 1;
    /**
     * 1 sorts by end date, 2 by distance, 3 by start date (see sortEvents); parseEvents sets 2 or
     * 3 from design "sort".
     */
    int sortMode = 1;
    /**
     * Keyed by Event.title, which holds the ProjectId or EventId; a later event with the same key
     * replaces the earlier one here but both stay in events.
     */
    private HashMap<String, Event> eventsById;
    /**
     * Only read in onCancel: while it is null, onCancel requests build settings instead of
     * rebuilding the portal.
     */
    JSONObject buildSettings;
    private TextView textView;
    /**
     * Server-supplied look and portal settings; may be null before parsing and is reset to an
     * empty object when screen setup fails, which makes showPortalByType fall back to the default
     * portal.
     */
    private JSONObject design;
    private ANLoadingView loadingView;
    /**
     * Set by fadeOutAndRemove; while true, onBackPressed and onClick return without acting.
     */
    boolean transitioning = false;
    RelativeLayout rootLayout;
    /**
     * Access code that opens the all-apps list instead of a project (see submitAccessCode).
     */
    private String allProjectsCode;
    boolean selectProjectMode = false;
    private View.OnClickListener screenClickListener;
    /**
     * Screens of portal type 6 by id; for duplicate ids the first parsed screen wins.
     */
    private HashMap<String, ScreenConfig> screensById;
    /**
     * Top is the screen currently shown, and the bottom is "main" when it exists; null means
     * screen mode was abandoned after an error.
     */
    private Stack<String> screenStack;

    /**
     * Set once events were actually sorted by distance.
     */
    boolean locationApplied = false;

    @Override
    public void onComplete() {
        openWhenReady();
    }

    /**
     * Loads the current screen onto the view
     */
    final void loadScreen() {
        // Queues every item image of the current screen that is neither a top-level bundled asset
        // nor cached. If anything is queued the downloader starts; otherwise the screen is shown
        // at once.
        try {
            hidePortalUi();
            // An empty stack (no "main" screen) makes peek throw, and an unknown id gives a null
            // screen whose items access throws; both land in the catch below.
            ScreenConfig screen = screensById.get(screenStack.peek());
            AssetDownloader downloader;
            downloader = new AlternateProgressCallback(Loader.this, this);
            AssetManager am = this.getAssets();
            // Base download URL, formatted with this build's id.
            String url = String.format(Locale.ENGLISH, ApiConfig.buildsUrl, getString(R.string.buildId));
            List<String> appAssets;
            try {
                // Only top-level asset names are listed, so an image path is treated as bundled
                // only when it matches one of those names exactly.
                appAssets = Arrays.asList(am.list(""));
            } catch (IOException e) {
                // If the asset list can't be read, nothing counts as bundled, so every uncached
                // image is downloaded.
                appAssets = new ArrayList<>();
            }
            for (ScreenItem si : screen.items) {
                if (TextUtils.isEmpty(si.imageUrl)) continue;
                if (!appAssets.contains(si.imageUrl)) {
                    if (ImageLoader.existsInCacheDir(si.imageUrl, this)) continue;
                    downloader.addDownload(url, si.imageUrl);
                }
            }
            if (downloader.getPendingCount() > 0) {
                downloader.start();
            } else {
                showScreenPortal();
            }
        } catch (Exception e) {
            // Any failure abandons screen mode. With an empty design, showPortalByType can't read
            // portalType, keeps 1 and builds the default portal.
            design = new JSONObject();
            screenStack = null;
            showPortalByType();
        }
    }

    final void hidePortalUi() {
        // Searches only inside rootLayout, where every portal view is added.
        View portalUi = rootLayout.findViewById(R.id.def_portal_ui);
        if (portalUi != null) {
            fadeOutAndRemove(portalUi);
        }
    }

    private void requestBuildSettings() {
        // Shows the request message as loading text before the request starts.
        onFilename(getString(R.string.get_build_settings));
        JSONObject outgoingJson = new JSONObject();
        try {
            outgoingJson.put("buildId", getString(R.string.buildId));
        } catch (JSONException e) {
            // If the request body can't be built, the fatal error overlay is shown and no request
            // is sent.
            showFatalError();
            return;
        }
        AppLogger.logMessageIfNotEmpty(outgoingJson.toString());
        // The server answer is handled by BuildResponseCallback, which gets this activity and the
        // build-details URL.
        new BuildResponseCallback(Loader.this, ApiConfig.getBuildDetailsUrl()).execute(new JSONObject[]{outgoingJson});
    }

    private void requestLanguages() {
        onFilename("Getting available languages");
        JSONObject outgoingJson = AppConfig.buildDefaultJson(this);
        new LanguagesCallback(Loader.this, ApiConfig.getLanguagesUrl()).execute(new JSONObject[]{outgoingJson});
    }

    private void populateRecentApps(ViewGroup me) {
        // Fills the "recently viewed" strip from stored projects. With none, the heading and strip
        // are hidden and only the details bar is coloured.
        ArrayList<Event> loadedEvents = ProjectLoader.loadProjects(this);
        LayoutInflater inflater = getLayoutInflater();

        if (loadedEvents == null || loadedEvents.size() == 0) {
            me.findViewById(R.id.loader_recently_viewed).setVisibility(View.GONE);
            me.findViewById(R.id.loader_recent_apps_scroll).setVisibility(View.GONE);
            me.findViewById(R.id.loader_recent_apps_details).setBackgroundColor(getColour("colourDetailsBar"));
            return;
        }

        ViewGroup recentHolder = (ViewGroup) me.findViewById(R.id.loader_recent_apps_holder);

        TextView recentHeading = (TextView) me.findViewById(R.id.loader_recently_viewed);
        recentHeading.setBackgroundColor(getColour("colourCellBackground"));
        recentHeading.setTextColor(getColour("colourRecentlyViewed"));
        me.findViewById(R.id.loader_recent_apps_scroll).setBackgroundColor(getColour("colourCellBackground"));
        me.findViewById(R.id.loader_recent_apps_details).setBackgroundColor(getColour("colourDetailsBar"));
        int itemColour = getColour("colourCellHeader");

        for (Event e : loadedEvents) {
            View recentApp = inflater.inflate(R.layout.recent_app, null);

            ImageView imageView = (ImageView) recentApp.findViewById(R.id.recent_image);

            String iconUrl;
            // Prefers the icon of the freshly parsed event with the same title, so a stored entry
            // shows the current server icon; otherwise the stored icon is used.
            if (eventsById.containsKey(e.title)) {
                iconUrl = eventsById.get(e.title).imageUrl;
            } else {
                iconUrl = e.imageUrl;
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                // Icon paths are relative to projectIconsRootUrl, and the blank thumbnail shows
                // until Picasso finishes loading.
                final String url = ApiConfig.projectIconsRootUrl + iconUrl;
                Picasso.get().load(url)
                        .placeholder(R.drawable.blank_thumbnail)
                        .into(imageView);
            }

            // The Event is kept as the view tag so the click listener can tell which project was
            // chosen.
            recentApp.setTag(e);
            final TextView recentName = (TextView) recentApp.findViewById(R.id.recent_name);
            recentName.setText(e.venue);
            recentName.setTextColor(itemColour);

            recentApp.setOnClickListener(new TagClickListener(this, recentName));
            recentHolder.addView(recentApp);
        }
    }

    /**
     * Searches the whole activity for each overlay id and fades out every one that is present.
     */
    private void hideOverlays() {
        View allApps = findViewById(R.id.def_all_apps);
        if (allApps != null) {
            fadeOutAndRemove(allApps);
        }
        View enterCode = findViewById(R.id.def_enter_code);
        if (enterCode != null) {
            fadeOutAndRemove(enterCode);
        }
        View portalUi = findViewById(R.id.def_portal_ui);
        if (portalUi != null) {
            fadeOutAndRemove(portalUi);
        }
    }

    @SuppressLint("NewApi")
    final void hideLoading() {
        // INVISIBLE rather than GONE, because onFilename checks for INVISIBLE before fading the
        // text back in.
        textView.setVisibility(View.INVISIBLE);
        loadingView.setRunning(false);
    }

    /**
     * Chooses the target activity from the is_tablet resource and forwards the Type, Data and
     * Message strings and the TemplateId and ModuleId ints (0 when absent) from the current
     * intent.
     */
    private void openEventActivity() {
        AppConfig appConfig = AppConfig.getInstance(this);

        // getIntent returns the newest intent, because onNewIntent calls setIntent.
        Intent parent = getIntent();
        Intent i;
        if (isTablet()) {
            i = new Intent(this, TabletRootView.class);
        } else {
            i = new Intent(this, PhoneMain.class);
        }

        i.putExtra("Type", parent.getStringExtra("Type"));
        i.putExtra("Data", parent.getStringExtra("Data"));
        i.putExtra("Message", parent.getStringExtra("Message"));
        i.putExtra("TemplateId", parent.getIntExtra("TemplateId", 0));
        i.putExtra("ModuleId", parent.getIntExtra("ModuleId", 0));

        startActivity(i);
        // Finishing removes the loader from the back stack, so pressing back in the main activity
        // does not return here.
        finish();
    }

    final void openWhenReady() {
        hideLoading();
        AppConfig appConfig = AppConfig.getInstance(this);
        // Only access types 1 and 2 get extra checks; any other value goes straight to
        // openEventActivity.
        int accessType = appConfig.getInt(1, 1, 2);

        if (accessType == 1) {
            final boolean currentPasswordProtected = ProjectStore.isCurrentPasswordProtected(this);
            // When the current project is not password protected, a LoginDialog is shown and the
            // method returns; whatever happens next depends on ConfirmDialogListener.
            if (!currentPasswordProtected) {
                ConfirmDialogListener listener = new ConfirmDialogListener(this);
                // Showing a dialog on a finishing activity would fail, so it is skipped, and the
                // method still returns without opening anything.
                if (!isFinishing()) {
                    LoginDialog loginDialog = new LoginDialog(this, 1);
                    loginDialog.setListener(listener);
                    loginDialog.show();
                }
                return;
            }
        } else if (accessType == 2) {
            ProjectStore store = new ProjectStore();
            store.load(this, appConfig.projectId);
            // When the stored project id is not valid, a PromptListener is created and nothing is
            // opened here.
            if (!store.isIdValid()) {
                new PromptListener(Loader.this, this);
                return;
            }
        }
        openEventActivity();
    }

    /**
     * item.type selects the action: 1 opens the target project, 2 pushes the target screen, 3 to 5
     * replace the portal with code entry, QR scanner or all apps, 6 acts as back, 7 shows a
     * coming-soon message; other types do nothing.
     */
    final void onPortalItemClicked(ScreenItem item) {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb(item.type + " clicked.");
        switch (item.type) {
            case 1:
                openProject(item.target);
                break;
            case 2:
                if (!TextUtils.isEmpty(item.target)) {
                    // An id that is not in screensById gets pushed too; loadScreen then fails on
                    // the null screen and falls back to the default portal.
                    screenStack.push(item.target);
                    loadScreen();
                }
                break;
            case 3:
                hidePortalUi();
                showEnterCode();
                break;
            case 4:
                hidePortalUi();
                showQrScanner();
                break;
            case 5:
                hidePortalUi();
                showAllApps();
                break;
            case 6:
                onBackPressed();
                break;
            case 7:
                try {
                    hideOverlays();
                    String comingSoonTerm;
                    // design may supply its own wording for the coming-soon message; otherwise the
                    // string resource is used.
                    if (design.has("comingSoonTerm")) {
                        comingSoonTerm = design.getString("comingSoonTerm");
                    } else {
                        comingSoonTerm = getString(R.string.content_currently_unavail);
                    }
                    onError(getString(R.string.coming_soon), comingSoonTerm, R.drawable.loader_icon_unavailable, false);
                } catch (Exception ignore) {
                }
                break;
        }
    }

    /**
     * Builds events from "availableEvents", stores the design and its settings, sorts, and queues
     * required assets. Any missing key or bad date throws and skips the rest of the try block, but
     * events added before that stay in the list.
     */
    final void parseEvents(JSONObject response) {
        AssetDownloader downloader;
        downloader = new DocumentTask(Loader.this, this);
        try {
            JSONArray eventItems = response.getJSONArray("availableEvents");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            for (int i = 0; i < eventItems.length(); i++) {
                JSONObject item = eventItems.getJSONObject(i);
                Event newEvent = new Event();
                // ProjectId is preferred over EventId as the event key.
                if (item.has("ProjectId")) {
                    newEvent.title = item.getString("ProjectId");
                } else {
                    newEvent.title = item.getString("EventId");
                }
                newEvent.venue = item.getString("Name");
                newEvent.category = item.getString("ShortName");
                newEvent.address = item.getString("ShortDescription");
                newEvent.description = item.getString("Location");
                newEvent.latitude = item.getDouble("Latitude");
                newEvent.longitude = item.getDouble("Longitude");
                // Dates must be in year-month-day form; otherwise parse throws and parsing stops
                // at this entry.
                newEvent.startDate = dateFormat.parse(item.getString("StartDate"));
                newEvent.endDate = dateFormat.parse(item.getString("EndDate"));
                newEvent.priority = item.getInt("Type");
                newEvent.imageUrl = item.getString("Icon");
                events.add(newEvent);
                eventsById.put(newEvent.title, newEvent);
            }

            if (response.has("design")) {
                design = response.getJSONObject("design");
                // Runs before the checks below, so if screen setup fails they read the empty
                // design that parseScreens leaves behind.
                parseScreens();
            } else {
                design = new JSONObject();
            }

            if (design.has("buildExitTerm")) {
                String buildExitTerm = design.getString("buildExitTerm");
                // Saved in shared preferences so it is still available after this activity
                // finishes.
                AppUtils.putPrefString(this, "KEY_BUILD_EXIT_TERM", buildExitTerm);
                com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added KEY_BUILD_EXIT_TERM to SharedPref. ");
            }

            // Matching is case-insensitive; any other value keeps the current sortMode, which is 1
            // by default.
            if (design.has("sort")) {
                String requestedSort = design.getString("sort");
                if (requestedSort.equalsIgnoreCase("location")) {
                    sortMode = 2;
                } else if (requestedSort.equalsIgnoreCase("date")) {
                    sortMode = 3;
                }
            }

            if (design.has("cellStyle")) {
                cellStyle = design.getInt("cellStyle");
            }

            // The result is ignored: if distance sorting can't run yet, events keep their server
            // order.
            sortEvents();

            // Required assets go through the same bundled-or-cached check as screen images and
            // share one downloader.
            if (design.has("requiredAssets")) {
                AssetManager am = this.getAssets();
                String url = String.format(Locale.ENGLISH, ApiConfig.buildsUrl, getString(R.string.buildId));
                List<String> appAssets;
                try {
                    appAssets = Arrays.asList(am.list(""));
                } catch (IOException e) {
                    appAssets = new ArrayList<>();
                }
                JSONArray requiredAssetsUri = design.getJSONArray("requiredAssets");
                for (int i = 0; i < requiredAssetsUri.length(); i++) {
                    String asset = requiredAssetsUri.getString(i);
                    if (!appAssets.contains(asset)) {
                        if (ImageLoader.existsInCacheDir(asset, this)) continue;
                        downloader.addDownload(url, asset);
                    }
                }
            }

            if (design.has("allProjectsCode")) {
                allProjectsCode = design.getString("allProjectsCode");
            }
        } catch (Exception e) {
            AppLogger.logMessageIfNotEmpty(e.getMessage());
        }

        // Runs even after a parse error, so the user still gets a portal, built from whatever
        // design was set by then (possibly null).
        if (downloader.getPendingCount() > 0) {
            downloader.start();
        } else {
            showPortalByType();
        }
    }

    private void parseScreens() {
        try {
            // Only portal type 6 uses screens; getInt throws when "portalType" is missing, and the
            // catch below handles that.
            if (design.getInt("portalType") == 6) {
                screensById = new HashMap<>();
                screenStack = new Stack<>();
                JSONArray screens = design.getJSONArray("screens");
                for (int i = 0; i < screens.length(); i++) {
                    ScreenConfig screen = new ScreenConfig();
                    screen.parse(screens.getJSONObject(i));
                    // Screens with an empty id are dropped, and for a repeated id only the first
                    // is kept.
                    if (!TextUtils.isEmpty(screen.id) && !screensById.containsKey(screen.id)) {
                        screensById.put(screen.id, screen);
                    }
                }
                // "main" is the root screen; without it the stack stays empty and loadScreen falls
                // back to the default portal.
                if (screensById.containsKey("main")) {
                    screenStack.push("main");
                }
                screenClickListener = new ItemTagClickListener(this);
            }
        } catch (Exception e) {
            AppLogger.logMessageIfNotEmpty(e.getMessage());
            // Clearing design and the stack turns screen mode off for showPortalByType and
            // onBackPressed.
            design = new JSONObject();
            screenStack = null;
        }
    }

    @SuppressLint("NewApi")
    private void fadeOutAndRemove(final View theView) {
        // Taps and back presses are ignored from here on; the flag is not cleared in this method.
        transitioning = true;
        // Removing the listener first stops a second tap from acting during the 300 ms fade.
        theView.setOnClickListener(null);
        // Fades to transparent while shrinking to 75 % size; the view is handed to
        // RemoveViewAnimatorListener when the animation ends.
        theView.animate().alpha(0).scaleX(0.75f).scaleY(0.75f).setDuration(300).setListener(new RemoveViewAnimatorListener(this, theView)).start();
    }

    private boolean isTablet() {
        return getResources().getBoolean(R.bool.is_tablet);
    }

    private void showAllApps() {
        // On tablets the list is 500 dp wide and centred; on phones it fills the width.
        ViewGroup allAppsUi = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.portal_all_apps_ui, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                isTablet() ? AppUtils.dpToPx(500, this) : RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        allAppsUi.setLayoutParams(layoutParams);
        LayoutAnimationController transition = AnimationUtils.loadLayoutAnimation(this, R.anim.table_layout);
        allAppsUi.setLayoutAnimation(transition);
        // This id is how hideOverlays and onBackPressed find and remove the list.
        allAppsUi.setId(R.id.def_all_apps);
        final TextView recentText = (TextView) allAppsUi.findViewById(R.id.loader_recently_viewed);
        recentText.setText(getString(R.string.recently_viewed));
        final View recently = allAppsUi.findViewById(R.id.loader_recently_viewed);
        final View recentApps = allAppsUi.findViewById(R.id.loader_recent_apps_scroll);

        populateRecentApps(allAppsUi);

        final ListView listView = (ListView) allAppsUi.findViewById(R.id.loader_view_apps_list);
        Drawable divider = getResources().getDrawable(R.drawable.list_seperator_inset_short);
        listView.setDivider(divider);
        listView.setDividerHeight(AppUtils.dpToPx(4, this));
        listView.setBackgroundColor(getColour("colourCellBackground"));
        ListAdapter listAdapter = new ItemListAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ListItemClickListener(this));

        final EditText searchField = (EditText) allAppsUi.findViewById(R.id.loader_all_apps_search);
        // The watcher gets the recent heading and strip along with the list.
        searchField.addTextChangedListener(new ClearingFilterTextWatcher(this, recently, recentApps, listView));
        rootLayout.addView(allAppsUi);
    }

    final void showEnterCode() {
        ViewGroup enterCodeUi = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.portal_enter_code_ui, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        enterCodeUi.setLayoutParams(layoutParams);
        LayoutAnimationController transition = AnimationUtils.loadLayoutAnimation(this, R.anim.table_layout);
        enterCodeUi.setLayoutAnimation(transition);
        enterCodeUi.setId(R.id.def_enter_code);

        final EditText searchText = (EditText) enterCodeUi.findViewById(R.id.loader_enter_code);
        searchText.setHint(getString(R.string.enter_code_elps));
        // design may be null before any parse, hence the null check before reading the hint.
        if (design != null && design.has("enterCodeTerm")) {
            try {
                String enterCodeTerm = design.getString("enterCodeTerm");
                searchText.setHint(enterCodeTerm);
            } catch (Exception ignore) {
            }
        }
        searchText.setOnKeyListener(new EnterKeyListener(Loader.this, searchText));

        // Posted before the view is added below, so by the time the keyboard runnable runs 100 ms
        // later the field is attached.
        new Handler().postDelayed(new ShowKeyboardRunnable(Loader.this, searchText), 100);
        rootLayout.addView(enterCodeUi);
    }

    /**
     * Replaces any overlays with the portal built for the top screen. Unlike loadScreen, a failure
     * here shows the fatal error instead of the default portal.
     */
    final void showScreenPortal() {
        try {
            hideOverlays();
            hideLoading();
            ScreenConfig screen = screensById.get(screenStack.peek());
            View portalUi = PortalViewFactory.createAppPortal(Loader.this, screenClickListener, screen, isTablet());
            portalUi.setId(R.id.def_portal_ui);
            rootLayout.addView(portalUi);
        } catch (Exception e) {
            design = new JSONObject();
            screenStack = null;
            showFatalError();
        }
    }

    /**
     * @return True if we have sorted, otherwise False
     */
    private boolean sortEvents() {
        // sortMode 3 sorts by start date, 2 by distance; 1 and any other value sort by end date.
        switch (sortMode) {
            case 2:
                double[] currentLatLong = new double[2];
                // Without location access nothing is sorted now; request code 7 in
                // onRequestPermissionsResult runs this again once permission is granted.
                if (!LocationUtils.requestLocationAccess(this)) return false;
                // Fills the array with latitude then longitude; returns false when no last
                // location is known, and the events keep their order.
                if (LocationUtils.getLastLocation(this, currentLatLong)) {
                    Event.sortByDistance(events, currentLatLong[0], currentLatLong[1]);
                    locationApplied = true;
                    return true;
                }
                return false;
            case 3:
                Event.sortByStartDate(events);
                break;
            default:
                Event.sortByEndDate(events);
        }
        return true;
    }

    private void showQrScanner() {
        // Three cases: when a rationale is due, the user is asked first in a dialog; when
        // permission was never asked for, it is requested with code 4; when it is granted, the
        // scanner dialog opens.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                AlertDialog.Builder ab = new AlertDialog.Builder(this);
                ab.setTitle(getString(R.string.permission_denied))
                        .setMessage(getString(R.string.permission_scanner))
                        .setPositiveButton(R.string.permission_yes, new CameraPermissionGrantedListener(this))
                        .setNegativeButton(R.string.permission_no, new CameraPermissionDeniedListener(this))
                        .create().show();
            } else {
                // Request code 4 is answered in onRequestPermissionsResult, which calls this
                // method again once permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
            }
        } else {
            SelectionDialog selectionDialog = new SelectionDialog(this, this, isTablet());
            selectionDialog.setCanceledOnTouchOutside(true);
            selectionDialog.setCancelable(true);
            // Cancelling the scanner runs CancelListener, created with this activity.
            selectionDialog.setOnCancelListener(new CancelListener(this));
            selectionDialog.show();
        }
    }

    final void submitAccessCode(String accessCode) {
        View enterCodeView = findViewById(R.id.def_enter_code);
        if (enterCodeView != null) {
            fadeOutAndRemove(enterCodeView);
        }

        // Null codes and codes shorter than 4 characters are rejected with a message before any
        // request; for example "123" fails, while "1234" goes on.
        if (accessCode == null || accessCode.length() < 4) {
            onError(getString(R.string.invalid_code), getString(R.string.access_code_invalid), R.drawable.loader_icon_code, false);
        } else {
            // A code equal to allProjectsCode opens the full list instead of starting a project
            // lookup.
            if (!TextUtils.isEmpty(allProjectsCode) && allProjectsCode.equals(accessCode)) {
                showAllApps();
                return;
            }
            ProjectSetup ps = new ProjectSetup(Loader.this, this);
            // Access codes go through checkRegion with 0; openProject uses 1.
            ps.checkRegion(accessCode, 0);
        }
    }

    protected void filterEvents(CharSequence charSequence, ListView listView) {
        // Case-insensitive substring match on venue, address and description. For example, typing
        // "Hall" becomes "hall", which matches venue "Main Hall".
        String filterString = charSequence.toString().toLowerCase();
        filteredEvents.clear();
        // Empty text turns search mode off, so the adapter's list is no longer the filtered one.
        if (filterString.length() == 0) {
            ((ItemListAdapter) listView.getAdapter()).setSearchMode(false);
        } else {
            for (Event e : events) {
                if (e.venue.toLowerCase().contains(filterString) || e.address.toLowerCase().contains(filterString) || e.description.toLowerCase().contains(filterString)) {
                    filteredEvents.add(e);
                }
            }
            ((ItemListAdapter) listView.getAdapter()).setSearchMode(true);
        }
    }

    /**
     * Builds the portal for design "portalType": 5 main image, 2 predefined, 3 searchable list, 6
     * screens. A missing type, any other value, or an exception while building gives the default
     * portal.
     */
    protected void showPortalByType() {
        hideLoading();
        int portalType = 1;
        if (design != null) {
            try {
                // A null or empty design keeps portalType 1, which matches no case and so gives
                // the default portal.
                portalType = design.getInt("portalType");
            } catch (Exception ignore) {
            }
        }

        View portal = null;

        try {
            switch (portalType) {
                case 5:
                    portal = PortalViewFactory.createMainImage(Loader.this, new CodeOnlyClickListener(this), design, isTablet());
                    break;
                case 2:
                    // Pre-defined portal
                    portal = PortalViewFactory.createPredefinedPortal(Loader.this, this, design, isTablet());
                    break;
                case 3:
                    // List portal
                    View listPortal = PortalViewFactory.createListPortal(Loader.this, design, isTablet());
                    ListView listView = (ListView) listPortal.findViewById(R.id.portal_list_list);
                    Drawable divider = getResources().getDrawable(R.drawable.list_seperator_inset_short);
                    listView.setDivider(divider);
                    listView.setDividerHeight(AppUtils.dpToPx(4, this));
                    listView.setBackgroundColor(getColour("colourCellBackground"));
                    ListAdapter listAdapter = new ItemListAdapter(this);
                    listView.setAdapter(listAdapter);
                    // List clicks go to ResultItemClickListener here, while the all-apps list uses
                    // ListItemClickListener.
                    listView.setOnItemClickListener(new ResultItemClickListener(Loader.this));

                    listPortal.findViewById(R.id.portal_list_details).setBackgroundColor(getColour("colourDetailsBar"));
                    View header = listPortal.findViewById(R.id.portal_list_header);

                    final EditText searchField = (EditText) listPortal.findViewById(R.id.portal_list_details_search);
                    searchField.addTextChangedListener(new FilterTextWatcher(this, header, listView));
                    portal = listPortal;
                    break;
                case 6:
                    loadScreen();
                    // Screen mode adds its own views in showScreenPortal, so nothing is added
                    // here.
                    return;
            }
        } catch (Exception ignore) {
        }

        if (portal == null) {
            portal = PortalViewFactory.createDefaultPortal(Loader.this, this, design, isTablet());
        }
        // The shared id lets hidePortalUi and hideOverlays remove any of these portal kinds.
        portal.setId(R.id.def_portal_ui);
        rootLayout.addView(portal);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current so openEventActivity forwards the extras of the latest launch.
        setIntent(intent);
    }

    protected void openProject(String id) {
        if (id.equals("00000000-0000-0000-0000-000000000000")) {
            // Placeholder id: nothing to open.
            return;
        }
        if (id.equals("00000000-0000-0000-0000-000000000001")) {
            hideOverlays();
            // Special id shown as "Coming soon".
            onError(getString(R.string.coming_soon), getString(R.string.content_currently_unavail), R.drawable.loader_icon_unavailable, false);
            return;
        }
        // Normal project ids go through checkRegion with 1, the same as UUID launches in onCreate.
        hideOverlays();
        ProjectSetup ps = new ProjectSetup(Loader.this, this);
        ps.checkRegion(id, 1);
    }

    /**
     * Stores the argument as languageCode of the current project, saves it, resets the content
     * language, then reloads the event through showLanguageChooser.
     */
    protected void selectProject(String id) {
        ProjectStore store = new ProjectStore();
        String projectId = AppUtils.getProjectId(this);
        store.load(this, projectId);
        store.languageCode = id;

        store.save(this);
        ContentDbUtils.resetLanguage(this);
        showLanguageChooser();
    }

    protected void handleScannedCode(String data) {
        // Each accepted prefix is three characters long, so substring(3) removes it. For example,
        // "sp-ABCD" leaves "ABCD".
        if (data.startsWith("sp~") || data.startsWith("sp-") || data.startsWith("an-")) {
            String code = data.substring(3);
            hideOverlays();
            // 36 characters is the length of a hyphenated UUID, so such codes are opened as
            // project ids with 1; shorter or longer ones go through checkRegion with 0 like access
            // codes.
            if (code.length() == 36) {
                ProjectSetup ps = new ProjectSetup(Loader.this, this);
                ps.checkRegion(code, 1);
            } else {
                ProjectSetup ps = new ProjectSetup(Loader.this, this);
                ps.checkRegion(code, 0);
            }
        } else {
            onError(getString(R.string.invalid_code), getString(R.string.invalid_event_code_try_again), R.drawable.loader_icon_code, false);
        }
    }

    protected void showLanguageChooser() {
        // Refreshes the network flag before ProjectSetup loads the event, the same start sequence
        // onCreate uses.
        AppConfig.refreshNetworkAvailable(this);
        ProjectSetup ps = new ProjectSetup(this, this);
        ps.loadEvent();
    }

    /**
     * Covers the screen with a title, message and icon tagged def_large_message. It disappears
     * after 3000 ms through ClickRunnable when autoHide is set; otherwise a tap goes to onClick,
     * which removes it and calls showLanguageChooser.
     */
    @Override
    public void onError(String title, String description, int image, boolean autoHide) {
        hideLoading();
        ViewGroup selectML = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.portal_large_message_ui, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        selectML.setLayoutParams(layoutParams);
        LayoutAnimationController transition = AnimationUtils.loadLayoutAnimation(this, R.anim.table_layout);
        selectML.setLayoutAnimation(transition);

        TextView textTitle = (TextView) selectML.findViewById(R.id.portal_large_msg_title);
        textTitle.setText(title);
        TextView textMessage = (TextView) selectML.findViewById(R.id.portal_large_msg_message);
        textMessage.setText(description);
        ImageView imageIcon = (ImageView) selectML.findViewById(R.id.portal_large_msg_image);
        imageIcon.setImageResource(image);

        selectML.setId(R.id.def_large_message);
        if (autoHide) {
            new Handler().postDelayed(new ClickRunnable(Loader.this, selectML), 3000);
        } else {
            com.bugsnag.android.Bugsnag.leaveBreadcrumb(title + " clicked. ");
            selectML.setOnClickListener(this);
        }


        rootLayout.addView(selectML);
    }

    @Override
    public void onCancel() {
        // Used by onCreate in select-project mode: build settings are fetched first when absent;
        // otherwise the portal is rebuilt from the current design.
        if (buildSettings == null) {
            requestBuildSettings();
        } else {
            showPortalByType();
        }
    }

    @Override
    public void onItems(JSONArray items) {
        hideLoading();
        MessageCallback cb = new MessageCallback(Loader.this);
        // Shows the received items in a FeedbackDialog, with MessageCallback wired to this
        // activity.
        FeedbackDialog dialog = new FeedbackDialog(this, items, cb);
        dialog.show();
    }

    @Override
    @SuppressLint("NewApi")
    public void onFilename(String filename) {
        // The fade-in only runs when the text was hidden, so later messages just replace the text;
        // the text starts 25 dp lower and rises into place over 200 ms.
        if (textView.getVisibility() == View.INVISIBLE) {
            int pixels = AppUtils.dpToPx(25, this);
            textView.setVisibility(View.VISIBLE);
            textView.setAlpha(0);
            textView.setTranslationY(pixels);
            textView.animate().alpha(1).translationY(0).setDuration(200).start();
        }
        textView.setText(filename);
        loadingView.setRunning(true);
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open code entry or all-apps list is closed first, then a language
        // picker, then one screen is popped; only then does the default back behaviour run.
        if (transitioning) {
            return;
        }
        View enterCode = findViewById(R.id.def_enter_code);
        if (enterCode != null) {
            fadeOutAndRemove(enterCode);
            showPortalByType();
            return;
        }
        View allApps = findViewById(R.id.def_all_apps);
        if (allApps != null) {
            fadeOutAndRemove(allApps);
            showPortalByType();
            return;
        }
        View language = findViewById(R.id.def_language_select);
        if (language != null) {
            fadeOutAndRemove(language);
            showLanguageChooser();
            return;
        }
        // A stack of main, A, B goes back to A; with only main left the activity's default back
        // runs.
        if (screenStack != null && screenStack.size() > 1) {
            screenStack.pop();
            loadScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (transitioning) {
            return;
        }
        int id = view.getId();

        switch (id) {
            // Tapping a non-auto-hiding message removes it and reloads the event.
            case R.id.def_large_message:
                View lm = findViewById(R.id.def_large_message);
                if (lm != null) {
                    fadeOutAndRemove(lm);
                }
                showLanguageChooser();
                break;

            case R.id.loader_button_code:
                hidePortalUi();
                showEnterCode();
                break;
            case R.id.loader_button_all:
                hidePortalUi();
                showAllApps();
                break;
            case R.id.loader_button_qr:
                hidePortalUi();
                showQrScanner();
                break;
        }

        // Runs after the switch for every click, so any view tagged with a UUID string opens that
        // project.
        Object tag = view.getTag();
        if (tag != null && tag instanceof String) {
            String id2 = (String) tag;
            if (AppUtils.isUuid(id2)) {
                openProject(id2);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.startBugsnag(this);
        // Orientation is locked: landscape on tablets, portrait on phones.
        setRequestedOrientation(isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.event_loader);

        ImageView img;
        img = (ImageView) findViewById(R.id.loader_splash);
        if (isTablet()) {
            img.setImageResource(R.drawable.splash_tablet);
        } else {
            // Phones whose first reported screen dimension is at least 1080 get the large splash.
            int minSize = AppUtils.getScreenSize(this)[0];
            if (minSize >= 1080) {
                img.setImageResource(R.drawable.splash_phone_large);
            } else {
                img.setImageResource(R.drawable.splash_phone);
            }
        }

        textView = (TextView) findViewById(R.id.loader_loading_text);
        rootLayout = (RelativeLayout) findViewById(R.id.loader_base);
        loadingView = (ANLoadingView) findViewById(R.id.loader_loading_view);

        // With a translucent status bar the layout starts under it, so the loading text gets a top
        // margin of the system status bar height, or 0 when the dimension isn't found.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        layoutParams.topMargin = result;
        textView.setLayoutParams(layoutParams);

        if (!AppUtils.ensureMapCopied(this)) {
            // If ensureMapCopied fails, the fatal error is shown and the method returns before the
            // lists are created or any loading starts.
            showFatalError();
            return;
        }

        // Created before any request starts, so parseEvents and populateRecentApps always find
        // these collections.
        events = new ArrayList<>();
        eventsById = new HashMap<>();
        filteredEvents = new ArrayList<>();

        Intent origIntent = getIntent();

        // Launch extras choose the start: KEY_LANGUAGE requests languages, KEY_SELECT_PROJECT goes
        // through onCancel, and a valid UUID in KEY_GO_TO_PROJECT opens that project directly;
        // anything else loads the event normally.
        if (origIntent.getBooleanExtra("KEY_LANGUAGE", false)) {
            requestLanguages();
        } else if (origIntent.getBooleanExtra("KEY_SELECT_PROJECT", false)) {
            selectProjectMode = true;
            onCancel();
        } else {
            String projectId = origIntent.getStringExtra("KEY_GO_TO_PROJECT");
            if (AppUtils.isUuid(projectId)) {
                ProjectSetup ps = new ProjectSetup(Loader.this, this);
                ps.checkRegion(projectId, 1);
            } else {
                selectProjectMode = false;
                AppConfig.refreshNetworkAvailable(this);
                ProjectSetup ps = new ProjectSetup(this, this);
                ps.loadEvent();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Camera request from showQrScanner: granted reopens the scanner.
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showQrScanner();
                } else {
                    Toast.makeText(this, R.string.unable_strat_camera, Toast.LENGTH_LONG).show();
                    // After a camera denial the portal is shown again so the user is not
                    // left on an empty view.
                    showPortalByType();
                }
                break;
            case 6:
                // Code 6 reloads the event whether or not the permission was granted.
                AppConfig.refreshNetworkAvailable(this);
                ProjectSetup ps = new ProjectSetup(this, this);
                ps.loadEvent();
                break;
            case 7:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Location granted: retries the distance sort that sortEvents skipped earlier.
                    sortEvents();
                }
        }
    }

    final void showFatalError() {
        // Not auto-hidden, so a tap dismisses it and reloads through showLanguageChooser.
        onError(getString(R.string.error), getString(R.string.fatal_err), R.drawable.loader_icon_fatal, false);
    }

    final void showNetworkError() {
        onError(getString(R.string.error), getString(R.string.unable_to_connect_network), R.drawable.loader_icon_network, false);
    }

    /**
     * Parses the colour string stored under key in design, e.g. "#336699". A missing key, null
     * design or unparsable value gives opaque magenta 0xffff00ff.
     */
    protected int getColour(String key) {
        String clr;
        try {
            clr = design.getString(key);
            return Color.parseColor(clr);
        } catch (Exception ignore) {
            return 0xffff00ff;
        }
    }

}
