/*
 * Routes notification intents, deep-link strings and scanned codes to dialogs, server requests or
 * pages, and manages the alert dialog, progress dialog and back navigation that these screens
 * share. Most navigation goes either to the fragment tagged "MenuFragment", through
 * notifyMenuFragment and notifyMenuFragmentWithData, or through showFragment, which replaces the
 * content of R.id.fragment_holder. onResume registers a receiver for the package's ".ALERT" action
 * and onPause unregisters it, so those two calls must stay paired. The alertDialog field stops
 * alerts from stacking, and the dialog field holds the scan dialog, which pauses and deep links
 * close.
 */
package app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import au.com.welvavan.evie.Core.CoreAchievementOverlay;
import au.com.welvavan.evie.Loader;
import au.com.welvavan.evie.SharedUI.FullImageActivity;
import au.com.welvavan.stmary.OrderedNotficationReceiver;
import au.com.welvavan.stmary.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.template.ModuleLocation;
import app.template.PageHeader;
import app.template.TemplateLoader;
import app.popup.AppAlertDialog;
import app.popup.CameraDialog;
import app.popup.FeedbackListener;
import app.ui2.ProfileFragment;
import app.ui2.WebPageFragment3;
import app.ui3.MessageFragment;
import app.ui3.MessagingFragment;
import app.ui3.FentelinSelectorFragment;
import app.model.Module;
import app.model.ModuleQueries;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ContentHost;
import app.util.Gate;
import app.util.Md5Util;
import app.util.ProjectSetup;
import app.util.ProjectStore;
import app.util.PushManager;
import app.util.PushNotification;

import imagepicker.BackPressListener;
import imagepicker.ImagePicker;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public abstract class BaseActivity extends FragmentActivity implements ContentHost {

    /**
     * Set anew on every onResume and unregistered in onPause. Each resume creates a new receiver,
     * so the previous one must already have been unregistered.
     */
    protected BroadcastReceiver receiver;
    /**
     * The target of the notification being opened. setPendingAndOpen sets it, and so does the
     * pre-Oreo notification alert before its View button is shown. openPendingFragment reads it as
     * either a pending action or a message URL.
     */
    protected String pendingData;
    /**
     * The picker created by createResultHandler. When present, every permission result goes to it,
     * and every successful activity result goes to it except request code 8.
     */
    public ImagePicker resultHandler = null;
    /**
     * Only one notification or message alert exists at a time: each show method does nothing while
     * this field is non-null.
     */
    protected AppAlertDialog alertDialog;
    /**
     * The spinner from showProgress. hideProgress dismisses it and clears the field; showProgress
     * overwrites the field with a new dialog each time it is called.
     */
    protected ProgressDialog progressDialog;
    protected CameraDialog dialog;
    protected TextView statusText;
    protected ProgressBar progressBar;
    /**
     * While true, onBackPressed ignores the back key completely.
     */
    protected boolean busy = false;
    /**
     * The time of the last back press that showed the exit toast. A second press within 150 of it
     * goes to the default back handling.
     */
    protected long lastBackPress = 0;
    /**
     * onBackPressed compares against this: a pop is skipped when less than 500 ms have passed
     * since this time.
     */
    protected long lastBackStackTime = 0;
    /**
     * When false, back presses never pop fragments and go straight to the exit-toast logic.
     */
    protected boolean backStackEnabled = true;

    /**
     * Unregisters push. restartToLoader and goToProject call it before they wipe the stored
     * project settings.
     */
    protected void clearSession() {
        PushManager.unregisterPush(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replaces any earlier picker. The new one then receives the routed permission and activity
     * results.
     */
    public ImagePicker createResultHandler(BackPressListener backPressListener) {
        this.resultHandler = new ImagePicker(this, backPressListener);
        return this.resultHandler;
    }

    /**
     * Chooses between the native profile page and a configured template page. The template route
     * needs both config values to parse as non-zero integers. A missing, blank or non-numeric
     * value leaves 0 and falls back to the native page, and forceNative does the same.
     */
    final void openPublicProfile(final Activity act, final String publicId, int stackId, boolean forceNative) {

        AppConfig config = AppConfig.getInstance(this);

        int templateId = 0;
        int moduleId = 0;

        // Parse failures are swallowed, so a bad config value only selects the native route.
        try {
            templateId = Integer.parseInt(config.getString(2, 1, 9002));
        } catch (Exception e) {
        }

        try {
            moduleId = Integer.parseInt(config.getString(2, 1, 9003));
        } catch (Exception e) {
        }

        if (templateId == 0 || moduleId == 0 || forceNative) {
            ProfileFragment profileFragment = new ProfileFragment();
            profileFragment.setPageTemplate(TemplateLoader.loadTemplate(act, 125), 0, null);
            // The page number is one past the target stack, so a stackId of 3 gives page 4.
            profileFragment.setProfileId(publicId);
            profileFragment.setPageNumber(stackId + 1);
            ((BaseActivity) act).showFragment(profileFragment, stackId, true);
        } else {
            PageHeader pageHeader = new PageHeader();
            // The public id goes in as an extra query string on the page header, so the configured
            // page receives which profile to show.
            pageHeader.additionalQueryString.put("publicProfileId", publicId);
            notifyMenuFragmentWithData(templateId, moduleId, stackId, pageHeader);
        }
    }

    /**
     * Handles a string that matched a badge pattern. With no configured template/module pair, it
     * opens the native profile by badge reference, but only when the project store holds a valid
     * id; otherwise it shows a toast. With a configured pair, it asks the server to resolve the
     * badge first.
     */
    private void checkBadgeCode(String refCode)
    {
        AppConfig config = AppConfig.getInstance(this);

        int templateId = 0;
        int moduleId = 0;

        try {
            templateId = Integer.parseInt(config.getString(2, 1, 9000));
        } catch (Exception e) {
        }

        try {
            moduleId = Integer.parseInt(config.getString(2, 1, 9001));
        } catch (Exception e) {
        }

        if (templateId == 0 || moduleId == 0)
        {
            // A fresh store is loaded for the current project id only to check whether a valid id
            // is stored for it.
            ProjectStore projectStore = new ProjectStore();
            projectStore.load(this, AppConfig.getInstance(this).projectId);

            if (projectStore.isIdValid())
            {
                ProfileFragment profileFragment = new ProfileFragment();
                profileFragment.setPageTemplate(TemplateLoader.loadTemplate(this, 125), 0, null);
                profileFragment.setBadgeReference(refCode);
                // Page 1001 on stack 1000 is the same pair that openPendingFragment uses.
                profileFragment.setPageNumber(1001);
                showFragment(profileFragment, 1000, true);
            }
            else
            {
               Toast.makeText(this, AppConfig.getInstance(this).getMenuString(AppLogger.CODE_787), Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            submitBadgeCode(refCode, templateId, moduleId);
        }

    }

    /**
     * Opens whatever pendingData points at, and feature 4017 decides the page type. The web page
     * receives the value as a pending action; otherwise a message page loads it as its URL.
     * Callers must set pendingData first, and a null value is passed on unchanged.
     */
    final void openPendingFragment()
    {
        AppConfig appConfig = AppConfig.getInstance(this);

        if (appConfig.isFeatureEnabled(4017))
        {
            WebPageFragment3 webPageFragment3 = new WebPageFragment3();
            webPageFragment3.setPageTemplate(TemplateLoader.loadTemplate(this, 70), 0, null);
            webPageFragment3.setPageNumber(1001);
            webPageFragment3.setPendingAction(this.pendingData);
            showFragment(webPageFragment3, 1000, true);
        }
        else
        {
            MessageFragment messageFragment = new MessageFragment();
            messageFragment.setCurrentUrl(this.pendingData);
            showFragment(messageFragment, 1000, true);
        }
    }

    /**
     * Posts the badge reference along with the default request fields, behind a progress dialog
     * that cannot be cancelled. PublicProfileRequest receives the template and module ids together
     * with the code.
     */
    private void submitBadgeCode(final String refCode, final int templateId, final int moduleId) {
        AppConfig config = AppConfig.getInstance(this);
        JSONObject params = AppConfig.buildDefaultJson(this);
        // If adding the reference fails, the error is ignored and the request still goes out
        // without it.
        try {
            params.put("badgeRefCode", refCode);
        } catch (Exception e) {
        }
        this.showProgress(config.getMenuString(8), false);
        PublicProfileRequest publicProfileRequest = new PublicProfileRequest(this, ApiConfig.getPublicIdFromBadgeRefUrl(), refCode, templateId, moduleId);
        publicProfileRequest.execute(new JSONObject[]{params});
    }

    /**
     * Opens a selector on the given module, starting at the item named by itemId. The "sm" deep
     * link uses it after resolving the module id.
     */
    private void openModuleItem(int moduleId, String itemId)
    {
        FentelinSelectorFragment fentelinSelectorFragment = new FentelinSelectorFragment();
        fentelinSelectorFragment.setModuleId(moduleId);
        fentelinSelectorFragment.setStartName(itemId);
        this.showFragment(fentelinSelectorFragment, 1000, true);
    }

    /**
     * Shows a two-button message alert. If an alert is already open, the message is dropped. On
     * Oreo and later it first sends template 46, module 1 to the dashboard.
     */
    private void showMessageDialog(String message) {
        if (alertDialog == null) {

            if (AppUtils.isOreoOrLater()) {
                notifyMenuFragment(46, 1);
            }

            alertDialog = new AppAlertDialog(this);
            alertDialog.setTitle(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_331));
            alertDialog.setMessage(message);
            alertDialog.setOkButton(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_315), new AlertOkListener(this));
            alertDialog.setCancelButton(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_330), new AlertCancelListener(this));
            alertDialog.show();
            alertDialog.setOnDismissListener(new AlertDismissListener(this));
        }
    }

    /**
     * Announces a type-5 notification that arrives while the app is running. Nothing is shown if a
     * visible message page already shows the same URL, or a visible messaging page shows the same
     * topic.
     */
    private void showNotificationAlert(final String data, String title) {

        AppLogger.logMessage("id " + data + " message " + title);
        boolean showDialog = true;


        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();

            // Visible pages with an empty URL or topic are skipped, and the first one with a value
            // decides. For example, a message page on URL X suppresses the alert for data X but
            // allows one for data Y.
            for (Fragment f : fragments) {
                if (f != null && f.isVisible()) {
                    if ((f instanceof MessageFragment)) {
                        MessageFragment messageFragment = (MessageFragment) f;
                        String currentUrl = messageFragment.getCurrentUrl();

                        if (TextUtils.isEmpty(currentUrl)) {
                            continue;
                        } else {
                            if (currentUrl.equals(data)) {
                                showDialog = false;
                            } else {
                                showDialog = true;
                            }
                            break;
                        }

                    } else if (f instanceof MessagingFragment) {
                        MessagingFragment messagingFragment = (MessagingFragment) f;
                        String currentTopic = messagingFragment.getTopicId();

                        if (TextUtils.isEmpty(currentTopic)) {
                            continue;
                        } else {
                            if (currentTopic.equals(data)) {
                                showDialog = false;
                            } else {
                                showDialog = true;
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // The item is already open on screen
        if (!showDialog) {
            return;
        }

        // On Oreo and later the alert becomes a system notification built from the title and data.
        // Earlier versions use an in-app dialog whose View button opens the pending page.
        if (AppUtils.isOreoOrLater()) {
            OrderedNotficationReceiver.buildNotification(this, String.valueOf(501), title, data, 1, 70);
        } else {
            if (alertDialog == null) {
                // Stored before the dialog is shown, so the View listener can open it through
                // pendingData.
                this.pendingData = data;
                alertDialog = new AppAlertDialog(this);
                alertDialog.setTitle(AppConfig.getInstance(getApplicationContext()).getMenuString(AppLogger.CODE_343));
                alertDialog.setMessage(title);
                alertDialog.setOkButton("View", new OpenMessageClickListener(this));
                alertDialog.setCancelButton(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_330), new AlertCancelListener(this));
                alertDialog.show();
                alertDialog.setOnDismissListener(new AlertDismissListener(this));
            }
        }
    }

    /**
     * Used when a notification should open at once instead of asking first: when the app was just
     * started from it, or for type 501.
     */
    private void setPendingAndOpen(String data)
    {
        this.pendingData = data;
        openPendingFragment();
    }

    /**
     * Handles notification types 6 and 7. Type 6 shows a single acknowledging button; any other
     * type offers yes and no, with ProcessAlertNoListener handling no. Like the message dialog, it
     * does nothing while another alert is open.
     */
    private void showAlertDialog(String message, int actionId) {

        if (alertDialog == null) {

            if (AppUtils.isOreoOrLater()) {
                notifyMenuFragment(46, 1);
            }

            alertDialog = new AppAlertDialog(this);
            alertDialog.setTitle(AppConfig.getInstance(this).getString(2, 1, 1));
            alertDialog.setMessage(message);
            if (actionId == 6) {
                alertDialog.setOkButton(AppConfig.getInstance(getApplicationContext()).getMenuString(34), new AlertOkListener(this));
                alertDialog.hideCancelButton();
            } else {
                alertDialog.setOkButton(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_308), new AlertYesListener(this));
                alertDialog.setCancelButton(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_309), new ProcessAlertNoListener(this));
            }

            alertDialog.show();
            alertDialog.setOnDismissListener(new DialogDismissListener(this));
        }
    }

    /**
     * Clicks are removed first, so the view cannot be tapped again during the 300 ms
     * shrink-and-fade. FadeOutListener receives the view for when the animation ends.
     */
    @SuppressLint({"NewApi"})
    final void fadeOutView(View view) {
        view.setOnClickListener(null);
        view.animate().alpha(0.0f).scaleX(0.75f).scaleY(0.75f).setDuration(300).setListener(new FadeOutListener(this, view)).start();
    }

    /**
     * Does nothing for a view that has no parent.
     */
    final void removeFromParent(View view) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();

        if (viewGroup != null) {
            viewGroup.removeView(view);
        }

    }

    /**
     * Opens the achievement overlay for the module id in msg. A non-numeric msg is logged, and the
     * overlay still starts, just without the moduleId extra.
     */
    private void openCoreAchievement(String msg) {
        Intent i = new Intent(this, CoreAchievementOverlay.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            i.putExtra("moduleId", Integer.parseInt(msg));
        } catch (NumberFormatException e) {
            AppLogger.logMessage(e.getMessage());
        }

        startActivity(i);
    }

    /**
     * Sends the kiosk id with the project, device and profile identifiers to the kiosk print-job
     * endpoint, behind a cancelable progress dialog. Only a failure to build the JSON is reported
     * here, as a short toast.
     */
    private void submitKioskId(String kioskId) {
        final AppConfig config = AppConfig.getInstance(this);
        showProgress(AppConfig.getInstance(this).getMenuString(8), true);

        try {
            JSONObject json = new JSONObject();

            json.put("publicKioskId", kioskId);
            json.put("projectId", config.projectId);
            json.put("deviceId", AppUtils.getOrCreateDeviceId(this));
            json.put("profileId", config.profileKey);

            ResponseDialogHandler responseDialogHandler = new ResponseDialogHandler(this, ApiConfig.getKioskPrintJobUrl());
            responseDialogHandler.execute(new JSONObject[]{json});

        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the app to the loader. It unregisters push, clears the stored push registration for
     * this project and the chosen language, wipes the project settings and finishes this activity.
     * A non-empty alert becomes the name of a boolean extra set to true on the loader intent.
     */
    public void restartToLoader(String alert) {
        clearSession();
        AppUtils.putPrefString(this, "KEY_GCM_REG_" + AppConfig.getInstance(this).projectId, "");
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added KEY_GCM_REG_ app id to SharedPref. ");
        ProjectSetup.clearProjectSettings(this);
        AppUtils.putPrefString(this, "KEY_LANGUAGE", "");
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added KEY_LANGUAGE to SharedPref. ");
        Intent i = new Intent(this, Loader.class);

        if (!TextUtils.isEmpty(alert)) {
            i.putExtra(alert, true);
        }

        startActivity(i);
        finish();
    }

    /**
     * Reads a "~"-separated instruction whose first token selects the action. Any parse error,
     * index error, wrong token count or mismatch throws into the outer catch, which shows one
     * generic toast, so no exception reaches the caller. A string that matches none of the
     * prefixes is tried as a badge code.
     */
    public void handleDeepLink(final Context context, String data) {
        // Any open scan dialog is closed first, before the deep link acts.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        String[] deepInstruction = data.split("~");
        AppConfig config = AppConfig.getInstance(this);

        try {
            String projectId;

            // For "sa", only action 3 does anything. For example, "sa~ABC~3~12,5", with the
            // project id ABC compared case-insensitively, sends template 12, module 5 to the
            // dashboard. Other numeric action ids are accepted and ignored.
            if (deepInstruction[0].equals("sa")) {
                projectId = deepInstruction[1];
                if (projectId.toLowerCase().equals(config.projectId.toLowerCase())) {
                    int actionId = Integer.parseInt(deepInstruction[2]);

                    if (actionId == 3) {
                        String[] pieces = deepInstruction[3].split(",");
                        int tid = Integer.parseInt(pieces[0]);
                        int mid = Integer.parseInt(pieces[1]);
                        notifyMenuFragment(tid, mid);
                    }
                } else {
                    throw new Exception();
                }
            } else if (deepInstruction[0].toLowerCase().equals("sm")) {
                String itemId = deepInstruction[1];
                int moduleId = ModuleQueries.findModuleIdByValue(this, itemId);

                if (moduleId > 0) {
                    openModuleItem(moduleId, deepInstruction[2]);
                } else {
                    throw new Exception();
                }
            } else if (deepInstruction[0].equals("sc")) {
                // "sc" submits the second token as a scan code with the result dialog turned on.
                this.submitScanCode(deepInstruction[1], true);
            } else if (deepInstruction[0].equals("sk")) {
                // "sk" needs exactly two tokens. A kiosk id that is not a UUID is ignored without
                // feedback, and if there is no logged-in delegate an error is shown instead of a
                // request.
                if (deepInstruction.length != 2) {
                    throw new Exception();
                } else {
                    String kioskId = deepInstruction[1];
                    if (AppUtils.isUuid(kioskId)) {
                        projectId = ProjectStore.getCurrentDelegateId(this);
                        if (AppUtils.isUuid(projectId)) {
                            submitKioskId(kioskId);
                        } else {
                            showError(config.getMenuString(301), config.getMenuString(AppLogger.CODE_787));
                        }
                    }
                }
            } else if (deepInstruction[0].equals("sp")) {
                int templateId = 0;
                int moduleId = 0;
                // When config value (2, 1, 9004) is "1", a fourth token is required and checked as
                // a hash; otherwise exactly three tokens are required.
                boolean validateHashing = AppConfig.getInstance(context).getString(2, 1, 9004).equals("1");

                if ((!validateHashing && deepInstruction.length != 3) || (validateHashing && deepInstruction.length != 4)) {
                    throw new Exception();
                } else {
                    if (validateHashing) {
                        String hashedValue = deepInstruction[3];
                        // The hash covers the first three tokens joined by "~", plus the
                        // lower-cased project id. The fourth token must equal the first 8 hex
                        // characters of that MD5, compared case-insensitively.
                        String concatValue = deepInstruction[0] + "~" + deepInstruction[1] + "~" + deepInstruction[2] + "~" + AppUtils.getProjectId(context).toLowerCase();

                        if (!Md5Util.md5String(concatValue).toLowerCase().substring(0, 8).equals(hashedValue.toLowerCase())) {
                            throw new Exception();
                        }
                    }

                    PageHeader pageHeader = new PageHeader();

                    // Malformed header JSON is logged and the empty header is kept, so the page
                    // still opens, just without arguments.
                    try {
                        if (!TextUtils.isEmpty(deepInstruction[2])) {
                            pageHeader = new Gson().fromJson(deepInstruction[2], PageHeader.class);
                        }
                    } catch (JsonParseException e) {
                        AppLogger.logMessage(e.getMessage());
                    }

                    // The second token must be exactly "templateId,moduleId". For example, "4,9"
                    // opens template 4, module 9 on stack 1.
                    String[] pieces = deepInstruction[1].split(",");
                    if (pieces.length == 2) {
                        templateId = Integer.parseInt(pieces[0]);
                        moduleId = Integer.parseInt(pieces[1]);
                        notifyMenuFragmentWithData(templateId, moduleId, 1, pageHeader);
                    } else {
                        throw new Exception();
                    }
                }
            } else if (deepInstruction[0].equals("sw")) {
                // "sw" needs three tokens and an exact, case-sensitive project match. It opens
                // template 710, module 1 with a location: tid 713 sets the current location, and
                // any other non-zero tid sets the destination.
                if (deepInstruction.length == 3) {
                    projectId = deepInstruction[1];
                    if (projectId.equals(AppConfig.getInstance(this).projectId)) {
                        String[] pieces = deepInstruction[2].split(",");
                        int tid = Integer.parseInt(pieces[0]);
                        int mid = Integer.parseInt(pieces[1]);

                        if (tid != 0 && mid != 0) {
                            PageHeader pageHeader = new PageHeader();
                            if (tid == 713) {
                                pageHeader.floorplanArguments.currentLocation = new ModuleLocation(tid, mid);
                            } else {
                                pageHeader.floorplanArguments.destination = new ModuleLocation(tid, mid);
                            }

                            notifyMenuFragmentWithData(710, 1, 1, pageHeader);
                        } else {
                            throw new Exception();
                        }
                    } else {
                        throw new Exception();
                    }
                } else {
                    throw new Exception();
                }
            } else {
                // The fallback: the stored rules are a JSON array of regular expressions, and the
                // whole data string must match one of them (String.matches anchors the pattern) to
                // be checked as a badge. If the rules are missing or invalid, the flow ends in the
                // generic error toast.
                String badge_regular = AppUtils.getPrefString(this, "KEY_BADGE_REGEX_RULES");
                badge_regular = badge_regular.replace("\r", "");

                try {
                    JSONArray array = new JSONArray(badge_regular);

                    for (int i = 0; i < array.length(); i++) {
                        Object ob = array.get(i);
                        if (data.matches(ob.toString())) {
                            this.checkBadgeCode(data);
                            return;
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logMessage(e.getMessage());
                }

                // Reached when no rule matched, so an unknown instruction ends in the generic
                // error toast.
                throw new Exception();
            }


        } catch (Exception e) {
            Toast.makeText(this, AppConfig.getInstance(this).getMenuString(AppLogger.CODE_487), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches on the "Type" extra. "default" and 0 show the message. 5 asks first, unless the
     * activity was just created, in which case it opens directly. 100 marks the notification read,
     * 8 opens the achievement overlay, 501 opens directly, and 102 opens a page described by a
     * JSON payload. Other numbers do nothing.
     */
    protected void handleNotificationIntent(Intent intent, boolean justCreated) {

        try {
            // When justCreated is false, a missing dashboard throws into the final catch, which
            // only logs, and the intent is dropped. When justCreated is true, the visibility check
            // is skipped.
            BaseDashboardFragment dashboard = (BaseDashboardFragment) this.getSupportFragmentManager().findFragmentByTag("MenuFragment");

            if (!justCreated && dashboard.isVisible()) {
                dashboard.refreshRemoteData(false, true);
            }

            Bundle bundle = intent.getExtras();
            String result = bundle.getString("Type");

            if (TextUtils.isEmpty(result)) {
                AppLogger.logMessage("No Intent");
                return;
            }

            AppLogger.logMessage("Intent Type " + result);

            if (result.equals("default")) {
                showMessageDialog(bundle.getString("Message"));
            } else {
                // A non-numeric type throws NumberFormatException and ends in the logging catch.
                int type = Integer.parseInt(result);

                switch (type) {
                    case 0:
                        showMessageDialog(bundle.getString("Message"));
                        break;
                    case 50:
                        showTemplateDialog(bundle.getString("Message"), bundle.getInt("TemplateId"), bundle.getInt("ModuleId"));
                        break;
                    case 6:
                    case 7:
                        this.showAlertDialog(bundle.getString("Message"), type);

                        break;
                    case 5:
                        if (justCreated) {
                            setPendingAndOpen(bundle.getString("Data"));
                        } else {
                            showNotificationAlert(bundle.getString("Data"), bundle.getString("Message"));
                        }

                        break;
                    case 100:
                        this.markNotificationRead(bundle.getString("Data"));
                        break;
                    case 8:
                        this.openCoreAchievement(bundle.getString("Data"));
                        break;
                    case 501:
                        this.setPendingAndOpen(bundle.getString("Data"));
                        break;
                    case 102:
                        // Data must be JSON containing "payload" and "arguments" objects; if
                        // either is missing, the flow ends in the logging catch. A header that
                        // fails to parse stays null. The page opens only when the payload parses.
                        PushNotification pushNotification = new PushNotification();
                        JSONObject jsonObject = new JSONObject(bundle.getString("Data"));
                        JSONObject payloadJson = jsonObject.getJSONObject("payload");
                        JSONObject argsJson = jsonObject.getJSONObject("arguments");

                        PageHeader pageHeader = null;

                        try {
                            pageHeader = new Gson().fromJson(argsJson.toString(), PageHeader.class);
                        } catch (Exception ex) {
                        }

                        if (pushNotification.fromJson(payloadJson)) {
                            TemplateLoader.loadAndShow(this, this, pushNotification.targetTemplateId, pushNotification.targetModuleId, pageHeader, new Module(1, 46), 1000, 0);
                        }

                        break;
                }
            }
        } catch (Exception e) {
            AppLogger.logMessage("Notification Error " + e.getMessage());
        }
    }

    /**
     * Posts the notification id to the notification-details endpoint. On Oreo and later, template
     * 46, module 1 is sent to the dashboard first. Any failure is swallowed.
     */
    protected void markNotificationRead(String data) {
        JSONObject params = AppConfig.buildDefaultJson(this);

        try {
            params.put("notificationId", data);

            if (AppUtils.isOreoOrLater()) {
                notifyMenuFragment(46, 1);
            }

            NotificationCheckTask notificationCheckTask = new NotificationCheckTask(this, ApiConfig.getNotificationDetailsUrl());
            notificationCheckTask.execute(new JSONObject[]{params});
        } catch (Exception e) {
        }
    }

    /**
     * Before Oreo it asks first, and SessionReminderOkListener receives the template and module to
     * open; the cancel button has no listener. On Oreo and later it goes straight to the
     * dashboard.
     */
    protected void showTemplateDialog(String message, final int templateId, final int moduleId) {
        if (!AppUtils.isOreoOrLater()) {
            final AppAlertDialog alert = new AppAlertDialog(this);
            alert.setTitle(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_677));
            alert.setMessage(message);
            alert.setCancelButton(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_330), null);
            alert.setOkButton(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_315), new SessionReminderOkListener(this, alert, templateId, moduleId));
            alert.show();
        } else {
            notifyMenuFragment(templateId, moduleId);
        }
    }

    /**
     * Both notify methods do nothing when there is no fragment tagged "MenuFragment". Otherwise
     * the tagged fragment is cast directly to BaseDashboardFragment.
     */
    public void notifyMenuFragment(int tid, int mid) {
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("MenuFragment");

        if (fragment != null) {
            BaseDashboardFragment baseDashboardFragment = ((BaseDashboardFragment) fragment);
            baseDashboardFragment.dispatchResult(tid, mid);
        }
    }

    /**
     * Passes the page header or other data along with the stack the page should open on.
     */
    public void notifyMenuFragmentWithData(int templateId, int moduleId, int stackId, Object data) {
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("MenuFragment");

        if (fragment != null) {
            BaseDashboardFragment baseDashboardFragment = ((BaseDashboardFragment) fragment);
            baseDashboardFragment.handleRequestResult(templateId, moduleId, stackId, data);
        }
    }

    /**
     * Inflates a full-window overlay with a title, text and image and adds it over the content.
     * The fixed view id lets dismissLargeMessage find it. With autodismiss, ViewAttacher receives
     * the overlay and runs after 3 seconds; otherwise a click listener is attached.
     */
    public void showLargeMessage(String title, String desc, int image, boolean autodismiss) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.portal_large_message_ui, null);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        titleParams.addRule(13);
        rootView.setLayoutParams(titleParams);
        rootView.setBackgroundColor(-872415232);
        rootView.setId(136684);
        rootView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.table_layout));
        ((TextView) rootView.findViewById(R.id.portal_large_msg_title)).setText(title);
        ((TextView) rootView.findViewById(R.id.portal_large_msg_message)).setText(desc);
        ((ImageView) rootView.findViewById(R.id.portal_large_msg_image)).setImageResource(image);

        if (autodismiss) {
            (new Handler()).postDelayed(new ViewAttacher(this, rootView), 3000L);
        } else {
            rootView.setOnClickListener(new LargeMessageClickListener(this));
        }

        // Added through the window rather than a fragment container, so it overlays whatever page
        // is showing.
        this.getWindow().addContentView(rootView, titleParams);
    }

    /**
     * With a stored profile key, the profile opens at once. Otherwise a ConfirmedActionCallback is
     * created with the same arguments.
     */
    public void openProfile(Activity act, final String profileId, int stackId, boolean forceNative) {
        AppConfig appConfig = AppConfig.getInstance(act);

        if (appConfig.hasProfileKey()) {
            openPublicProfile(act, profileId, stackId, forceNative);
        } else {
            new ConfirmedActionCallback(this, this, act, profileId, stackId, forceNative);
        }
    }

    /**
     * Back presses are handled in this order. They are ignored while busy, and ignored while any
     * visible fragment is an enabled Gate. When the back stack is on and the dashboard exists but
     * is hidden, the top page is popped. Otherwise a first press shows the exit toast, and a
     * second press within 150 reaches the default handling.
     */
    @Override
    public void onBackPressed() {

        if (busy) {
            return;
        }

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        boolean gateEnabled = false;

        for (Fragment f : fragments) {
            if (f != null && f.isVisible() && (f instanceof Gate) && ((Gate) f).isEnabled()) {
                gateEnabled = true;
            }
        }

        if (gateEnabled) {
            return;
        }

        if (backStackEnabled) {
            Fragment menuFragment = getSupportFragmentManager().findFragmentByTag("MenuFragment");

            // When the dashboard is missing or visible, the press falls through to the exit logic.
            if (menuFragment != null && !menuFragment.isVisible()) {
                Fragment top = this.getTopFragment();
                long now = System.currentTimeMillis();
                if (now - lastBackStackTime < 500) {
                    return;
                }

                // A failed pop is logged, and the press still counts as handled.
                try {
                    popFragment(top);
                } catch (Exception e) {
                    AppLogger.logMessageIfNotEmpty("BackStack Exception:" + e.getMessage());
                }

                return;
            }
        }

        if (SystemClock.currentThreadTimeMillis() - this.lastBackPress > 150) {
            Toast.makeText(this, AppConfig.getInstance(this).getMenuString(AppLogger.CODE_771), Toast.LENGTH_SHORT).show();
            this.lastBackPress = SystemClock.currentThreadTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleNotificationIntent(intent, true);
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume. The scan dialog is also closed and released
        // here.
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        super.onPause();
    }

    /**
     * Acts only where circular reveal is supported. true gives a window-drawn status bar in config
     * color 8; false switches back to a translucent status bar.
     */
    public void setStatusBarTransparent(boolean transparent) {
        if (!AppUtils.supportsCircularReveal()) {
            return;
        }

        if (transparent) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppConfig.getInstance(this).getColor(8));
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * Every result goes to the picker, if there is one. Request code 5 is handled here, and then
     * the result is passed to every visible fragment. A granted camera permission re-enters
     * requestCameraScan, which now finds the permission and opens the scan dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (this.resultHandler != null) {
            this.resultHandler.handlePermissionResult(requestCode, permissions, grantResults);
        }

        boolean granted = false;

        if (requestCode == 5) {
            // An empty result array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                granted = true;
            }

            if (granted) {
                Log.i("PERMISSIONS", "Camera permission granted");
                this.requestCameraScan();
            } else {
                Log.i("PERMISSIONS", "Camera permission denied");
                Toast.makeText(this, AppConfig.getInstance(this).getMenuString(AppLogger.CODE_CAMERA_DENIED), Toast.LENGTH_LONG).show();
            }
        }

        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();

        for (Fragment f : fragments) {
            if (f != null && f.isVisible()) {
                f.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Restarts to the loader with the language flag set. Unlike restartToLoader, it clears no
     * session or settings.
     */
    public void restartWithLanguage() {
        Intent i = new Intent(this, Loader.class);
        i.putExtra("KEY_LANGUAGE", true);
        startActivity(i);
        finish();
    }

    /**
     * Switches projects with the same reset as restartToLoader and hands the new id to the loader.
     * An id that is not a UUID is ignored without feedback.
     */
    @Override
    public void goToProject(String projectId) {
        AppLogger.logMessageIfNotEmpty("GO TO!");

        if (AppUtils.isUuid(projectId)) {
            clearSession();
            AppUtils.putPrefString(this, "KEY_GCM_REG_" + AppConfig.getInstance(this).projectId, "");
            com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added KEY_GCM_REG_ app id to SharedPref. ");
            ProjectSetup.clearProjectSettings(this);
            AppUtils.putPrefString(this, "KEY_LANGUAGE", "");
            com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added KEY_LANGUAGE to SharedPref. ");

            Intent i = new Intent(this, Loader.class);
            i.putExtra("KEY_GO_TO_PROJECT", projectId);
            startActivity(i);
            finish();
        }
    }

    /**
     * Registers a fresh receiver for the package-scoped ALERT action with priority 1000, so
     * ordered broadcasts reach it before lower-priority receivers while the activity is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(this.getPackageName() + ".ALERT");
        intentFilter.setPriority(1000);
        Intent intent = this.getIntent();

        receiver = new AlertReceiver(this);
        this.registerReceiver(this.receiver, intentFilter);
    }

    /**
     * Adds a centered spinner to the given root and keeps a reference, so removeProgressBar can
     * take it out of the same root.
     */
    public void showProgressBar(ViewGroup rootView) {
        if (rootView == null) {
            return;
        }

        android.widget.RelativeLayout.LayoutParams fillParam = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fillParam.addRule(13, -1);
        this.progressBar = new ProgressBar(this);
        this.progressBar.setPadding(0, 0, 0, 0);
        rootView.addView(this.progressBar, fillParam);
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it either explains
     * first, using the rationale menu string and requesting on yes, or requests straight away, and
     * then returns false. The outcome arrives later in onRequestPermissionsResult with the given
     * request code.
     */
    public boolean checkAndRequestPermission(final String permission, final int requestCode, final int rationale) {
        if (ContextCompat.checkSelfPermission(this, permission) != 0) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle(AppConfig.getInstance(this.getApplicationContext()).getMenuString(AppLogger.CODE_353))
                        .setMessage(AppConfig.getInstance(this.getApplicationContext()).getMenuString(rationale))
                        .setPositiveButton(AppConfig.getInstance(this.getApplicationContext()).getMenuString(AppLogger.CODE_308), new PermissionYesListener(this, permission, requestCode))
                        .setNegativeButton(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_309), null).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
            return false;
        }
        return true;
    }

    /**
     * Follows the same flow for the camera, using request code 5, which onRequestPermissionsResult
     * recognises. Once the permission is granted, it opens a cancelable FeedbackDialog and keeps
     * it in dialog, so pause and deep links can close it.
     */
    public void requestCameraScan() {
        AppConfig appConfig = AppConfig.getInstance(this.getApplicationContext());

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != 0) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle(appConfig.getMenuString(AppLogger.CODE_353))
                        .setMessage(appConfig.getMenuString(AppLogger.CODE_763))
                        .setPositiveButton(appConfig.getMenuString(AppLogger.CODE_308), new CameraPermissionClickListener(this))
                        .setNegativeButton(appConfig.getMenuString(AppLogger.CODE_309), null).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 5);
            }
        } else {
            this.dialog = new FeedbackDialog(this, this, this.isTablet());
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Requires a logged-in delegate, meaning a UUID from ProjectStore; without one, only an error
     * is shown. Otherwise the template and module are posted to the remove-scan endpoint behind a
     * cancelable progress dialog.
     */
    public void submitTemplate(int templateId, int moduleId) throws JSONException {
        if (!AppUtils.isUuid(ProjectStore.getCurrentDelegateId(this))) {
            showError(AppConfig.getInstance(this).getMenuString(301), getString(R.string.must_be_loggedin_use_feature));
            return;
        }

        showProgress(AppConfig.getInstance(this).getMenuString(8), true);
        JSONObject params = AppConfig.buildDefaultJson(this);
        params.put("templateId", templateId);
        params.put("moduleId", moduleId);

        ResponseRefreshHandler templateSubmitTask = new ResponseRefreshHandler(this, ApiConfig.getRemoveScanUrl());
        templateSubmitTask.execute(new JSONObject[]{params});
    }

    public void submitScanCode(String scannedCode, final boolean showDialog) throws JSONException {
        // A scan code is sent as an access code with template and module both 0.
        submitAccessCode(scannedCode, 0, 0, showDialog);
    }

    /**
     * Posts the code with this device's id as the scanner id, and StatusResponseHandler receives
     * showDialog. Without a logged-in delegate, an error is shown and nothing is sent.
     */
    public void submitAccessCode(String accessCode, int templateId, int moduleId, final boolean showDialog) throws JSONException {
        if (!AppUtils.isUuid(ProjectStore.getCurrentDelegateId(this))) {
            showError(AppConfig.getInstance(this).getMenuString(301), AppConfig.getInstance(this).getMenuString(AppLogger.CODE_787));
            return;
        }

        showProgress(AppConfig.getInstance(this).getMenuString(8), true);
        JSONObject params = AppConfig.buildDefaultJson(this);
        params.put("accessCode", accessCode);
        params.put("scannerId", AppUtils.getOrCreateDeviceId(this));
        params.put("templateId", templateId);
        params.put("moduleId", moduleId);

        StatusResponseHandler accessCodeTask = new StatusResponseHandler(this, ApiConfig.getAddProfileScanUrl(), showDialog);
        accessCodeTask.execute(new JSONObject[]{params});
    }

    public void openFullImage(String fullImageUrl) {
        Intent intent = new Intent(this, FullImageActivity.class);
        intent.putExtra("imageUrl", fullImageUrl);
        startActivity(intent);
    }

    public void openProfileFromActivity(Activity act, final String profileId, int stackId) {
        this.openProfile(act, profileId, stackId, false);
    }

    /**
     * Does nothing when no spinner is held. Clearing the field makes repeated calls do nothing.
     */
    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void removeProgressBar(ViewGroup rootView) {
        if (this.progressBar != null) {
            rootView.removeView(this.progressBar);
        }
    }

    @Override
    public void showProgress(String text, boolean cancelable) {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Empty or null text falls back to menu string 8, the same string the request methods pass
        // in explicitly.
        if (!TextUtils.isEmpty(text)) {
            this.progressDialog.setMessage(text);
        } else {
            this.progressDialog.setMessage(AppConfig.getInstance(this).getMenuString(8));
        }

        this.progressDialog.setCancelable(cancelable);
        this.progressDialog.show();
    }


    /**
     * Finds the overlay by the fixed id from showLargeMessage and fades it out. Returns whether an
     * overlay was found.
     */
    protected boolean dismissLargeMessage() {
        View view = this.getWindow().findViewById(136684);

        if (view != null) {
            this.fadeOutView(view);
            return true;
        }

        return false;
    }

    public void setStatusText(String message) {
        if (statusText != null) {
            statusText.setText(message);
        }
    }

    /**
     * Each call creates its own one-button dialog, separate from alertDialog, so error dialogs are
     * not limited to one at a time.
     */
    @Override
    public void showError(String title, String message) {
        AppAlertDialog errorDialog = new AppAlertDialog(this);
        errorDialog.setOkButton(AppConfig.getInstance(this.getApplicationContext()).getMenuString(34), null);
        errorDialog.hideCancelButton();
        errorDialog.setTitle(title);
        errorDialog.setMessage(message);
        errorDialog.show();
    }

    /**
     * Phone push: the fragment replaces the one in R.id.fragment_holder, and a backable change
     * goes on the back stack. The tablet shell pushes a detail card instead.
     */
    @Override
    public void showFragment(Fragment fragment, int animation, Boolean backable) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment);
        if (backable) {
            // A page that is not backable is not recorded, so a later pop returns to the state
            // before it.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Back on a pushed page: the page is told it is leaving, then the back stack pops. This does
     * not go through the shells' dismissal, which on the drawer shell calls onBackPressed again.
     */
    protected void popFragment(Fragment fragment) {
        if (fragment instanceof BaseModuleFragment) {
            ((BaseModuleFragment) fragment).onDataChanged();
        }
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null when none is
     * visible.
     */
    public Fragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f.isVisible()) {
                    return f;
                }
            }
        }

        return null;
    }

    /**
     * Anything other than RESULT_OK is ignored. Request 8 opens the returned profile one stack
     * deeper, and other codes go to the picker when it exists. Separately, request 9 opens the
     * returned template and module after 400 ms, but only when both are non-zero.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 8) {
            String profileId = data.getStringExtra("profileId");
            int stackId = data.getIntExtra("stackId", 0);
            this.openProfileFromActivity(this, profileId, stackId + 1);
        } else if (this.resultHandler != null) {
            this.resultHandler.handleActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 9) {
            int templateId = data.getIntExtra("templateId", 0);
            int moduleId = data.getIntExtra("moduleId", 0);

            if (templateId != 0 && moduleId != 0) {
                (new Handler()).postDelayed(new PositionRunnable(this, templateId, moduleId), 400);
            }
        }
    }

    /**
     * Opens the scan dialog with a listener for its outcome, replacing whatever dialog was held
     * before.
     */
    public void showScanResult(FeedbackListener resultListener) {
        dialog = new DismissingDialogCallback(this, this, this.isTablet(), resultListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Asks the dashboard to finish and open the loader, and does nothing when there is no
     * dashboard.
     */
    public void updateMenu() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("MenuFragment");

        if (fragment != null) {
            BaseDashboardFragment dashboard = ((BaseDashboardFragment) fragment);
            dashboard.finishAndOpenLoader();
        }
    }

    /**
     * Unlike the other lookups, this one checks the type, so a tagged fragment that is not a
     * dashboard is ignored.
     */
    @Override
    public void refreshMenu() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("MenuFragment");

        if (fragment != null && (fragment instanceof BaseDashboardFragment)) {
            BaseDashboardFragment dashboard = ((BaseDashboardFragment) fragment);
            dashboard.setupView();
        }
    }
}
