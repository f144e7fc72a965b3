/*
 * Writes three generated files into the project's shared bundle folder under the cache directory,
 * for web code that reads window.$welvavan. The first is a frozen TERMS map read from the local
 * database. The second is a frozen CONSTANTS object built from app configuration, build resources
 * and the blocked profile list. The third is a colours stylesheet filled in from a CSS template.
 * The folder path is fixed in the constructor, generateDependencies writes the three in turn, and
 * each generator catches and logs its own exceptions so that one failure doesn't stop the others
 * or reach the caller.
 */
package app.bundle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import au.com.welvavan.stmary.R;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import profile.BlockedProfileRepository;
import com.google.gson.Gson;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.DatabasePaths;

public class BundleService {

    private Context context;
    private String bundleDir;

    public BundleService(Context context) {
        this.context = context;
        // Resolved once here, so the folder follows the project id AppConfig held at construction
        // time.
        bundleDir = sharedBundlePath();
    }

    /**
     * Builds <cache dir>/<projectId>/<src>; for src bundles/shared and project 42 that gives
     * <cache dir>/42/bundles/shared.
     */
    private String resolvePath(String src) {

        File imageStoreLocation = AppUtils.getCacheDirectory(context);

        return String.format("%s/%s/%s", imageStoreLocation.getPath(), AppConfig.getInstance(context).projectId, src);

    }

    /**
     * Reads every string for module template 7 from res_string, then from res_string_translation.
     * Both queries fill the same map, so a translated value replaces the base value with the same
     * string_id. On any exception the map is returned with whatever was read before it, and the
     * database is closed either way.
     */
    private HashMap<Integer, String> loadTermsMap() {
        AppUtils.setupDatabases(context);
        SQLiteDatabase database = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        HashMap<Integer, String> terms = new HashMap<Integer, String>();
        try {
            Cursor cursor = database.rawQuery("SELECT string_id, string_value FROM res_string WHERE module_template_id = 7", null);
            if (cursor.moveToFirst()) {
                do {
                    terms.put(cursor.getInt(0), cursor.getString(1));
                }
                while (cursor.moveToNext());
            }
            AppLogger.logMessageIfNotEmpty("Term Count: " + terms.size());
            cursor.close();

            cursor = database.rawQuery("SELECT string_id, string_value FROM res_string_translation WHERE module_template_id = 7", null);
            if (cursor.moveToFirst()) {
                do {
                    terms.put(cursor.getInt(0), cursor.getString(1));
                }
                while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            AppLogger.logMessageIfNotEmpty(" BundleService.getTermsMap: " + ex.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return terms;
    }

    public void generateDependencies() {
        AppLogger.logMessageIfNotEmpty("Rendering Bundle Dependencies");
        generateTermsDependency();
        generateConstantsDependency();
        generateColourDependency();
    }

    public void generateColourDependency() {
        try {
            // Reads the template; if it can't be read, the exception is logged and no stylesheet
            // is written.
            String coloursSrc = AppUtils.readFileText(String.format("%s/welvavan.colours-src.css", bundleDir));

            AppConfig config = AppConfig.getInstance(context);
            // Each {PLACEHOLDER} is swapped for a configured value; placeholders not listed here
            // stay in the output as literal text.
            String coloursContent = coloursSrc.replace("{TABLET_BACKGROUND}", config.getString(3, 1, 1))
                    .replace("{DETAILS_BAR}", config.getString(3, 1, 8))
                    .replace("{DETAILS_BAR_TEXT}", config.getString(3, 1, 9))
                    .replace("{HEADER_TEXT}", config.getString(3, 1, 10))
                    .replace("{HIGHLIGHT_TEXT}", config.getString(3, 1, 11))
                    .replace("{TABLET_SELECTED_MENU}", config.getString(3, 1, 13))
                    .replace("{TABLET_MENU_BACKGROUND}", config.getString(3, 1, 14))
                    .replace("{TABLET_MENU_ICON_TINT}", config.getString(3, 1, 17))
                    .replace("{TABLET_MENU_TEXT}", config.getString(3, 1, 15))
                    .replace("{LIST_MENU_SEPARATOR}", config.getString(3, 1, 25))
                    .replace("{BUTTON_BACKGROUND}", config.getString(3, 1, 29))
                    .replace("{BREAKOUT_BOX}", config.getString(3, 1, 30));

            AppUtils.writeStringToFile(String.format("%s/welvavan.colours.css", bundleDir), coloursContent);
        } catch (Exception ex) {
            AppLogger.logMessage("BundleService.generateColourDependency: " + ex.getMessage());
        }
    }

    public void generateConstantsDependency() {
        try {
            AppConfig config = AppConfig.getInstance(context);
            HashSet<String> blockedProfileSet = new BlockedProfileRepository().getBlockedProfiles(context);
            JSONObject obj = new JSONObject();
            String apiRoot = ApiConfig.getBaseUrl();
            String assetsRoot = ApiConfig.assetsBaseUrl;
            // Drops the last character of each root, so a root ending in a slash is stored without
            // it. An empty root throws here, and the catch below logs it and writes no constants
            // file.
            obj.put("apiRoot", apiRoot.substring(0, apiRoot.length() - 1));
            obj.put("assetsRoot", assetsRoot.substring(0, assetsRoot.length() - 1));
            obj.put("lang", config.profile.languageCode.toLowerCase());
            obj.put("buildId", R.string.buildId);
            obj.put("deviceId", AppUtils.getOrCreateDeviceId(context));
            obj.put("buildId", context.getResources().getString(R.string.buildId));
            obj.put("projectId", config.projectId);
            obj.put("profileId", config.profileKey == null ? "" : config.profileKey);
            obj.put("timezone", config.getString(1, 1, 12));
            obj.put("platform", "Android");
            obj.put("platformVersion", String.valueOf(Build.VERSION.SDK_INT));
            obj.put("isNative", true);
            obj.put("isTablet", context.getResources().getBoolean(R.bool.is_tablet));
            if (config.profileKey == null) {
                obj.put("profile", null);
            } else {
                obj.put("profile", config.getProfileObject());
            }
            // Blocked profiles go out as a JSON array in HashSet iteration order, which is
            // unspecified.
            obj.put("blockedProfiles", new JSONArray(blockedProfileSet.toArray()));
            String constantsJson = obj.toString();
            // Object.freeze makes the top-level constants read-only to page scripts; nested
            // objects such as profile stay mutable.
            AppUtils.writeStringToFile(String.format("%s/welvavan.constants.js", bundleDir), String.format("window.$welvavan.CONSTANTS = Object.freeze(%s);", constantsJson));
        } catch (Exception ex) {
            AppLogger.logMessage("BundleService.generateConstantsDependency: " + ex.getMessage());
        }
    }

    public void generateTermsDependency() {
        // Loading errors are handled inside loadTermsMap, so this still writes a file, possibly
        // holding an empty {} map.
        HashMap<Integer, String> termsMap = loadTermsMap();
        Gson serializer = new Gson();
        // Gson writes the Integer keys as JSON strings, e.g. {"12":"Save"}.
        String termsJson = serializer.toJson(termsMap);
        try {
            AppUtils.writeStringToFile(String.format("%s/welvavan.terms.js", bundleDir), String.format("window.$welvavan.TERMS = Object.freeze(%s);", termsJson));
        } catch (Exception ex) {
            AppLogger.logMessage("BundleService.generateTermsDependency: " + ex.getMessage());
        }
    }

    private String sharedBundlePath() {
        return resolvePath("bundles/shared");
    }
}
