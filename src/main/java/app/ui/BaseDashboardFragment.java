/*
 * Dashboard fragment base that keeps the menu entries, asks the server for status and applies the
 * reply to stored preferences, the profile cache and the new-notification and new-message flags.
 * setupView loads the enabled menu entries and the build type. refreshRemoteData then posts a
 * status request, at most once a minute unless forced, through a ResultHandler built with this
 * fragment. Menu taps and server-driven actions go through handleRequestResult, which either runs
 * a local menu action or loads and shows a template page. Subclasses decide how the two indicators
 * are shown.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import au.com.welvavan.evie.Loader;
import au.com.welvavan.stmary.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.BoothRepository;
import app.model.Module;
import app.model.ModulePair;
import app.model.ModuleQueries;
import profile.DataStore;
import profile.ProfileStore;
import app.template.TemplateLoader;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ContentDbUtils;
import app.util.ContentHost;
import app.util.ProjectStore;
import app.util.PushManager;
import app.util.StatTracker;

public abstract class BaseDashboardFragment extends androidx.fragment.app.Fragment {

    /**
     * Enabled menu entries filled by loadSavedConfig. refreshRemoteData loops over them, so while
     * this is null a refresh throws, and the catch there prints the error.
     */
    public ArrayList<ModulePair> menuItems;
    /**
     * Config link (3, 1, 6) read in loadSavedConfig. checkAndRequestPoints uses it as the id in
     * its config lookups and stat record.
     */
    protected int buildType;
    /**
     * Throttles refreshRemoteData, which refreshes on every call while this is null. Nothing in
     * this class assigns it.
     */
    protected Date lastRefreshTime;
    /**
     * Context saved in onAttach for triggerSync.
     */
    private Context appContext;

    /**
     * Sends the logout request and clears the delegate id stored for the current project. It also
     * wipes the in-memory profile state on the shared config and asks the host activity to rebuild
     * its menu.
     */
    final void resetSession() {
        AppConfig config = AppConfig.getInstance(this.getActivity());
        String logoutUrl = ApiConfig.getProfileLogoutUrl();
        SilentResponseHandler logoutTask = new SilentResponseHandler(this, logoutUrl);
        logoutTask.execute(AppConfig.buildDefaultJson(this.getContext()));

        // The store is loaded before it is saved, so the other stored project fields are written
        // back unchanged and only the delegate id is blanked.
        ProjectStore projectStore = new ProjectStore();
        projectStore.load(this.getActivity(), config.projectId);
        projectStore.delegateId = "";
        projectStore.save(this.getActivity());

        config.setProfileJson(null);
        config.setSelectedId(0);
        config.loaded = false;
        config.profileKey = null;
        this.notifyHostRefresh();
    }

    /**
     * Applies a status reply step by step, and an early return stops the remaining steps. A
     * non-200 status does nothing, and forceUpdate shows a message and restarts into the loader.
     * updatesAvailable only records the flag, so the notification, message and profile data in the
     * same reply are ignored. forceUpdate and updatesAvailable are read with getBoolean, so if
     * either is missing the outer catch swallows the exception and the method ends.
     */
    final void handleStatusResponse(final JSONObject json) {
        try {
            if (json.getInt("response") != 200) {
                return;
            }

            if (json.getBoolean("forceUpdate")) {
                AppConfig config = AppConfig.getInstance(this.getContext());
                Toast.makeText(
                        this.getActivity(),
                        config.getMenuString(AppLogger.FORCE_UPDATE_STRING),
                        Toast.LENGTH_SHORT)
                        .show();
                this.finishAndOpenLoader();
                return;
            }

            // The project reference, EULA prompt and badge rules are optional keys checked with
            // has. They are applied even when updatesAvailable returns early further down.
            if (json.has("projectReference")) {
                AppUtils.putPrefString(
                        this.getActivity(),
                        "KEY_PROJECT_REFERENCE",
                        json.getString("projectReference")
                );
            }

            if (json.has("requireEulaAcceptance") && json.getBoolean("requireEulaAcceptance")) {
                this.showEulaDialog();
            }

            if (json.has("badgeRegexRules")) {
                AppUtils.putPrefString(
                        this.getActivity(),
                        "KEY_BADGE_REGEX_RULES",
                        json.getString("badgeRegexRules")
                );
            }

            if (json.getBoolean("updatesAvailable")) {
                AppUtils.putPrefBoolean(
                        this.getActivity(),
                        "KEY_UPDATES_AVAILABLE",
                        true
                );
                return;
            }

            // Reached only when no updates are pending. If newNotifications or newMessages is
            // missing, getBoolean throws into the outer catch and profile handling is skipped.
            ContentDbUtils.saveLatestUpdate(this.getActivity());
            this.setNewNotifications(json.getBoolean("newNotifications"));
            this.setNewMessages(json.getBoolean("newMessages"));

            // A non-null profile object with at least one key is cached under the current
            // project's delegate id and becomes the live profile. An empty {} object is skipped,
            // and any error here is swallowed so that points handling still runs.
            if (json.has("profileObject") && !json.isNull("profileObject")) {
                try {
                    JSONObject profile = json.getJSONObject("profileObject");
                    Iterator<String> keys = profile.keys();
                    if (keys.hasNext()) {
                        String profileJson = profile.toString();
                        if (!TextUtils.isEmpty(profileJson)) {
                            ProfileStore.putCachedProfile(
                                    this.getActivity(),
                                    ProjectStore.getDelegateId(
                                            this.getActivity(),
                                            AppUtils.getProjectId(this.getActivity())
                                    ),
                                    profileJson
                            );
                            AppConfig.getInstance(this.getActivity()).setProfileJson(profile);
                        }
                    }
                } catch (Exception e){

                }
            }

            // The points value is cached as a string and also passed to setSelectedId. A JSON or
            // number-format failure is logged and otherwise ignored.
            if (json.has("profilePoints") && !json.isNull("profilePoints")) {
                try {
                    String profilePoints =json.getString("profilePoints");
                    ProfileStore.putCachedProfilePoints(
                            this.getActivity(),
                            ProjectStore.getDelegateId(this.getActivity(), AppUtils.getProjectId(this.getActivity())), profilePoints);
                    AppConfig.getInstance(this.getActivity()).setSelectedId(profilePoints);
                } catch (JSONException ex) {
                    AppLogger.logMessage(ex.getMessage());
                } catch (NumberFormatException ex) {
                    AppLogger.logMessage(ex.getMessage());
                }
            }
        } catch (Exception e){

        }
    }

    /**
     * Requires the host to be a BaseActivity, or the cast throws.
     */
    private void notifyHostRefresh() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.updateMenu();
    }

    /**
     * Reads config keys 131 and 132 for the current build type and records a stat. Only when both
     * values are non-zero does it dispatch the first as the action id and the second as the club
     * id. Example: values 45 and 7 call handleRequestResult(45, 7, 1000, ...), which also clears
     * the new-notifications flag.
     */
    public void checkAndRequestPoints() {
        int pointValue;
        int clubId;
        AppConfig config = AppConfig.getInstance(getActivity());
        pointValue = config.getInt(6, buildType, 131);
        clubId = config.getInt(6, buildType, 132);
        StatTracker.recordStat(this.getActivity(), 6, buildType);
        if (pointValue != 0 && clubId != 0)
            dispatchResult(pointValue, clubId);
    }

    public void requestNotificationPermission() {
        // A check result of 0 means PERMISSION_GRANTED. The request goes ahead only when the
        // permission is missing and the stored rejected flag is not set.
        if (ContextCompat.checkSelfPermission(this.getContext(), "android.permission.POST_NOTIFICATIONS") != 0 && !AppUtils.getPrefBoolean(this.getActivity(), AppLogger.NOTIFICATIONS_REJECTED_KEY)) {
            // When the platform says a rationale should be shown, a yes/no dialog comes first.
            // Otherwise the system prompt appears directly under request code 18.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), "android.permission.POST_NOTIFICATIONS")) {
                new AlertDialog.Builder(this.getContext())
                        .setTitle(this.getString(R.string.permission_denied))
                        .setMessage(this.getString(R.string.permission_unable_post_notifications))
                        .setPositiveButton(this.getString(R.string.yes), new NotificationAcceptListener(this))
                        .setNegativeButton(this.getString(R.string.no), new NotificationDeclineListener(this))
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this.getActivity(), new String[]{"android.permission.POST_NOTIFICATIONS"}, 18);
            }
        }
    }

    /**
     * Local menu action codes: 1 starts a camera scan, 2 restarts into the loader, 3 restarts into
     * the loader with the select-project key, and 4 shows the unavailable message. Any other code
     * does nothing.
     */
    public void handleMenuAction(int actionType) {

        switch (actionType) {
            case 2: {
                final BaseActivity activity = this.getHostActivity();
                activity.restartToLoader(null);
                break;
            }
            case 3: {
                final BaseActivity activity = this.getHostActivity();
                activity.restartToLoader("KEY_SELECT_PROJECT");
                break;
            }
            case 1: {
                BaseActivity activity = this.getHostActivity();
                activity.requestCameraScan();
                break;
            }
            case 4: {
                BaseActivity activity = this.getHostActivity();
                AppConfig config = AppConfig.getInstance(this.getContext());
                activity.showLargeMessage(
                        config.getMenuString(AppLogger.UNAVAILABLE_TITLE_STRING),
                        config.getMenuString(AppLogger.UNAVAILABLE_MESSAGE_STRING),
                        R.drawable.loader_icon_unavailable,
                        false
                );
                break;
            }
        }

    }

    public String getBuildExitTerm() {
        String exitTerm = AppUtils.getPrefString(this.getActivity(), "KEY_BUILD_EXIT_TERM");
        // A stored exit term wins; when it is missing or empty, menu string 62 is used instead.
        return TextUtils.isEmpty(exitTerm) ? AppConfig.getInstance(this.getActivity()).getMenuString(62) : exitTerm;
    }

    /**
     * Action 9 treats clubId as a local menu action code, so dispatchResult(9, 2) restarts into
     * the loader. Any other action first clears its indicator: 45 or 46 clear notifications and 70
     * clears messages. It then loads and shows the template for actionId, with a blank Module(0,
     * 0) as the menu item.
     */
    public void handleRequestResult(
            final int actionId,
            final int clubId,
            final int storeFlag,
            Object dataObject) {

        if (actionId == 9) {
            this.handleMenuAction(clubId);
            return;
        }

        if (actionId == 45 || actionId == 46) {
            this.setNewNotifications(false);
        } else if (actionId == 70) {
            this.setNewMessages(false);
        }

        Module menuItem = new Module(0, 0);
        TemplateLoader.loadAndShow(
                this.getActivity(),
                this.getHostListener(),
                actionId,
                clubId,
                dataObject,
                menuItem,
                storeFlag,
                0
        );
    }

    protected void loadSavedConfig() {
        menuItems = ModuleQueries.loadEnabledEntries(this.getActivity());

        int buildFlag = AppUtils.getPrefInt(this.getActivity(), "KEY_BUILD_TYPE");
        // For build type 2 with setting 9 on, an extra Module(2, 9) entry is inserted at index 0
        // so that it comes first in the menu.
        if (buildFlag == 2 && AppConfig.getInstance(this.getActivity()).isSettingEnabled(9)) {
            menuItems.add(0, new ModulePair(new Module(2, 9), new Module(2, 9)));
        }

        buildType = AppConfig.getInstance(this.getActivity()).getLink(3, 1, 6);
    }

    /**
     * Finishing first and then starting the loader replaces the current activity instead of
     * stacking the loader on top of it.
     */
    protected void finishAndOpenLoader() {
        this.getActivity().finish();
        Class<?> loaderActivity = Loader.class;
        Intent intent = new Intent(this.getActivity(), loaderActivity);
        this.startActivity(intent);
    }

    public void exitToLoader() {
        this.finishAndOpenLoader();
    }

    /**
     * The request body is the default JSON plus the data and language versions, the project
     * language and the latest notification time. It also carries the profile timestamp, but only
     * for a UUID delegate id, and the latest alert id, but only when a menu entry uses template
     * 45. When the throttle skips the request, a push token is still requested if asked for. Any
     * exception is printed and the call ends.
     */
    @SuppressLint("NewApi")
    public void refreshRemoteData(boolean requestPushToken, boolean forceRefresh) {
        JSONObject data;
        AppConfig config;
        int paramCount = 1;
        try {
            boolean shouldRefresh = false;

            // Refresh when forced, never refreshed before, or at least a minute since the last refresh
            if (forceRefresh || this.lastRefreshTime == null) {
                shouldRefresh = true;
            } else {
                // Example: a last refresh 45000 ms ago gives 45 seconds, which is below 60, so no
                // request is sent; 61000 ms gives 61 and the refresh goes ahead.
                long diff = (new Date().getTime() - this.lastRefreshTime.getTime()) / 1000L;
                shouldRefresh = diff >= 60L;
            }

            data = null;
            ResultHandler resultHandler = null;
            config = AppConfig.getInstance(this.getActivity());
            if (shouldRefresh) {
                data = AppConfig.buildDefaultJson(this.getActivity());
                // Index 0 is sent as the data version and index 2 as the language version; index 1
                // is not used here.
                int[] versions = ContentDbUtils.loadVersions(this.getActivity());
                ProjectStore projectStore = new ProjectStore();
                projectStore.load(this.getActivity(), AppUtils.getProjectId(this.getActivity()));
                data.put("dataVersion", versions[0]);
                data.put("language", projectStore.languageCode);
                if(AppUtils.isUuid(projectStore.delegateId))
                {
                    data.put("profileLastUpdated",config.getProfileString("lastUpdated", "2000-01-01 00:00:00"));
                }
                boolean hasAlertsEntry = false;
                // One menu entry with template 45 is enough, so the loop stops at the first match.
                for (ModulePair menuPair : this.menuItems) {
                    if (menuPair.second.getTemplateId() != 45) continue;
                    hasAlertsEntry = true;
                    break;
                }
                if (hasAlertsEntry) {
                    data.put("latestAlertId",
                            AppUtils.getPrefInt(this.getActivity(), "KEY_LATEST_ALERT" + projectStore.projectId));
                }
                data.put("languageVersion", versions[2]);
                data.put("latestNotificationTime",
                        AppUtils.getPrefStringOrDefault(this.getActivity(), "KEY_LATEST_NOTIFICATION_" + projectStore.projectId,
                                "2000-01-01 00:00:00"));
                String url = ApiConfig.getUpdateMinorUrl();
                resultHandler = new ResultHandler(this, url);
            }
            if (requestPushToken) {
                PushManager.requestPushToken(this.getActivity());
            }
            if (resultHandler != null) {
                JSONObject[] params = new JSONObject[paramCount];
                params[0] = data;
                // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
                // queuing behind them on the default serial executor.
                resultHandler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }

    }

    protected void checkEulaRequirement() {
        // The link gives the module id of the required page, and 0 means there is none. Example: a
        // link of 12 with an unviewed status calls dispatchResult(216, 12).
        int requirement = AppConfig.getInstance(this.getActivity()).getLink(3, 1, 216);
        if (requirement == 0) {
            return;
        }
        if (!BoothRepository.getStatus(this.getActivity(), new Module(requirement, 216)).viewed) {
            dispatchResult(216, requirement);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
    }

    /**
     * Uses the context stored in onAttach. If onAttach has not run, the value passed is null.
     */
    final void triggerSync() {
        DataStore.triggerSync(appContext);
    }

    private void showEulaDialog() {
        new PermissionCallback(this, this.getContext());
    }

    /**
     * Both host getters cast the activity and throw if it is not of the expected type.
     */
    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    public ContentHost getHostListener() {
        return (ContentHost) getActivity();
    }

    /**
     * Shortcut for handleRequestResult with store flag 1000 and a blank Module as the data.
     */
    public void dispatchResult(int actionId, int clubId) {
        handleRequestResult(actionId, clubId, 1000, new Module(0, 0));
    }

    /**
     * Called with the server flags from handleStatusResponse, and with false from
     * handleRequestResult after the matching screen opens.
     */
    protected abstract void setNewNotifications(boolean hasNew);

    protected abstract void setNewMessages(boolean hasNew);

    /**
     * An override should still call this or loadSavedConfig, because refreshRemoteData and
     * checkAndRequestPoints depend on the values it loads.
     */
    protected void setupView() {
        loadSavedConfig();
    }

}
