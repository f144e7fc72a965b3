/*
 * Keeps one shared configuration built from a bundled SQLite database of per-module strings,
 * images and links, plus a stored per-project profile and its cached JSON. getInstance builds it
 * once, in order: project id, database tables into keyed maps (colors derived from strings),
 * profile and API address, build id, asset names, redirects (also read from strings), network flag
 * and project element bits. Lookups build composite keys such as "3M1S5" (template, module, field)
 * to read those maps. Static helpers turn the instance's project and build ids into request
 * payloads, and reset drops the instance so the next getInstance rebuilds it.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import au.com.welvavan.stmary.R;

import app.directive.FeatureGate;
import app.model.Identifiable;
import app.model.Module;
import com.loopj.android.http.RequestParams;
import profile.ProfileStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {
    /**
     * Set on the first getInstance and refreshed on every 31st later call (see refreshCounter) or
     * by refreshNetworkAvailable.
     */
    public static boolean networkAvailable;
    public ProjectStore profile;
    public String profileKey;
    public String buildId;
    public Boolean loaded;
    public String projectId;
    public String apiUrl;
    public int pendingCount;
    /**
     * Counts getInstance calls; once it passes 30 the network flag is re-read and the count
     * returns to 0, unless that re-read throws, in which case it is retried on each call.
     */
    private int refreshCounter;
    /**
     * Bit flags read from a preference keyed by project id; hasProjectElement tests them.
     */
    private int projectElements;
    private int selectedId;
    private List<String> assetNames;
    private JSONObject profileJson;
    private List<Module> moduleLinks;
    /**
     * Maps "templateMstring" keys to a replacement {template, string} pair; filled by
     * loadRedirects.
     */
    private HashMap<String, Integer[]> redirects;
    /**
     * Keys are "templateMmoduleSfield"; translation rows are loaded after base rows, so they
     * replace them under the same key.
     */
    private HashMap<String, String> strings;
    private HashMap<String, String> images;
    private HashMap<String, Integer> links;
    /**
     * Color ints keyed by the ids in colorIds, filled by loadColors; ids that fail to parse stay
     * absent.
     */
    private SparseIntArray colors;
    /**
     * String ids under template 3, module 1 that loadColors reads as hex colors.
     */
    private static int[] colorIds = new int[]{1,2,3,4,5,6,7,8,9,10,11,13,14,17,15,16,20,23,26,25,22,21,29,30};

    private static AppConfig instance;
    /**
     * Private so getInstance is the only way to build one; string fields start as "" so callers
     * see empty values until loading sets them.
     */
    private AppConfig (){
        loaded = false;
        buildId = "";
        projectId = "";
        apiUrl = "";
        pendingCount = 0;
        refreshCounter = 0;
    }

    /**
     * Reads one value straight from the database instead of the cached strings map; returns null
     * when there is no row or the query fails, and closes the database in every case.
     */
    public static String queryString(Context context, int module_template_id, int module_id, int string_id) {
        String result = null;
        String sql = String.format(Locale.ENGLISH,
                "SELECT string_value FROM res_string WHERE module_template_id = %d AND module_id = %d AND string_id = %d",
                module_template_id, module_id, string_id);
        SQLiteDatabase db = null;
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(sql,null);
            // Only the first matching row is used.
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
            cursor.close();
        }
        catch(Exception ex) {
            Log.i("LOAD", "LoadMultilinksByParent: " + ex.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Lists only top-level asset entries; on IOException the list is empty so hasAsset returns
     * false.
     */
    private void loadAssetNames(Context context) {
        AssetManager am = context.getAssets();
        try {
            assetNames = Arrays.asList(am.list(""));
        } catch (IOException e) {
            assetNames = new ArrayList<>();
        }
    }

    /**
     * Must run after loadDatabase, because getString reads the strings map. Example: a line
     * "4,7,5,9" stores key "4M7" with {5, 9}, so getRedirect(4, 7) returns {5, 9}; lines without
     * exactly four columns, or whose last two columns are not integers, are skipped.
     */
    private void loadRedirects() {
        redirects = new HashMap<>();
        // redirects are stored one per line as four comma-separated values
        try {
            String redirectSetting = getString(1, 1, 11);
            if (TextUtils.isEmpty(redirectSetting)) {
                return;
            }
            // Splits on both LF and CRLF line endings.
            String[] lines = redirectSetting.split("\\r?\\n");
            for (String line : lines) {
                String[] columns = line.split(",");
                if (columns.length == 4) {
                    try {
                        redirects.put(
                                String.format(Locale.ENGLISH, "%sM%s", columns[0], columns[1]),
                                new Integer[]{Integer.parseInt(columns[2]), Integer.parseInt(columns[3])}
                        );
                    } catch (Exception ex) {

                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.logMessageIfNotEmpty("Error building Redirects");
        }
    }

    /**
     * Builds one Module per entry of the profile's "profileModuleLinks" array; with no profile the
     * list is empty, and a malformed entry stops the loop but keeps the modules read before it.
     */
    private void loadModuleLinks() {
        moduleLinks = new ArrayList<>();
        if (profileJson != null && profileJson.has("profileModuleLinks")) {
            try {
                JSONArray links = profileJson.getJSONArray("profileModuleLinks");
                for (int i = 0; i < links.length(); i++) {
                    JSONObject link = links.getJSONObject(i);
                    Module module = new Module(link.getInt("moduleId"), link.getInt("templateId"));
                    moduleLinks.add(module);
                }
            } catch (Exception err) {

            }
        }
    }

    /**
     * Groups child module ids by parent module id for the given parent template and child template
     * 5. Example: rows (1,10), (1,11), (2,12) give {1: [10, 11], 2: [12]}; no rows give an empty
     * map and a failure gives null.
     */
    public static HashMap<Integer, ArrayList<Integer>> loadChildLinks(Context context, int parent_template_id) {
        String sql = String.format(Locale.ENGLISH,
                "SELECT parent_module_id, child_module_id FROM res_multilink WHERE parent_template_id = %d AND child_template_id = 5",
                parent_template_id);
        SQLiteDatabase db = null;
        HashMap<Integer, ArrayList<Integer>> map = new HashMap<>();
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(sql,null);
            if (cursor.moveToFirst()) {
                do {
                    if (map.containsKey(cursor.getInt(0))) {
                        map.get(cursor.getInt(0)).add(cursor.getInt(1));
                    } else {
                        ArrayList<Integer> stuff = new ArrayList<>();
                        stuff.add(cursor.getInt(1));
                        map.put(cursor.getInt(0), stuff);
                    }
                } while (cursor.moveToNext());
            }
        }
        catch(Exception ex) {
            map = null;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return map;
    }

    /**
     * Calls getInstance, so it may build the whole configuration on first use; returns null if any
     * put throws.
     */
    public static JSONObject buildRequestJson(Context context, int version) {
        JSONObject payload = new JSONObject();
        AppConfig config = AppConfig.getInstance(context);
        try {
            payload.put("projectId", config.projectId);
            payload.put("buildId", config.buildId);
            payload.put("deviceId", AppUtils.getOrCreateDeviceId(context));
            payload.put("profileId", ProjectStore.getDelegateId(context, config.projectId));
            // Version 1 omits requestVersion, which is what buildDefaultJson sends.
            if (version > 1) {
                payload.put("requestVersion", version);
            }
        } catch(Exception ex) {
            payload = null;
        }
        return payload;
    }

    /**
     * Same four fields as buildRequestJson, without a catch, so any exception reaches the caller.
     */
    public static RequestParams buildRequestParams(Context context, int version) {
        AppConfig config = AppConfig.getInstance(context);
        RequestParams payload = new RequestParams();
        payload.put("projectId", config.projectId);
        payload.put("buildId", config.buildId);
        payload.put("deviceId", AppUtils.getOrCreateDeviceId(context));
        payload.put("profileId", ProjectStore.getDelegateId(context, config.projectId));
        if (version > 1) {
            payload.put("requestVersion", version);
        }
        return payload;
    }

    /**
     * Returns "" if building the string throws.
     */
    public static String buildQueryString(Context context) {
        String args = "";
        try {
            AppConfig config = AppConfig.getInstance(context);
            args = String.format("projectId=%s&buildId=%s&deviceId=%s&profileId=%s",
                    config.projectId,
                    config.buildId,
                    AppUtils.getOrCreateDeviceId(context),
                    ProjectStore.getDelegateId(context, config.projectId)
                    );
        } catch (Exception ex) {

        }
        return args;
    }

    /**
     * Synchronized so concurrent first calls build a single instance.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            Log.i("APP_CONFIG", "NEW INSTANCE");
            instance = new AppConfig();
            instance.projectId = AppUtils.getProjectId(context);
            // Must come before loadRedirects and any getString call, since it creates the strings
            // map they read.
            instance.loadDatabase(context);
            // The profile, API address and loaded flag are set only when the project id is a UUID;
            // otherwise apiUrl stays "".
            if (instance != null && AppUtils.isUuid(instance.projectId)) {
                ProjectStore profile = new ProjectStore();
                profile.load(context, instance.projectId);
                instance.profile = profile;
                // loaded becomes true only when the stored delegate id is also a UUID, and only
                // then is the cached profile JSON read.
                if (AppUtils.isUuid(profile.delegateId)) {
                    instance.loadProfileJson(context, profile.delegateId);
                    instance.profileKey = profile.delegateId;
                    instance.loaded = true;
                }
                String url = profile.apiAddress;
                // A stored address equal to the legacy value (system property, or its built-in
                // default) is replaced with the default base URL and saved back, so the swap
                // happens once per device.
                if (url != null && url.equals(System.getProperty("stmary.legacyApi", "https://legacy-api.example"))) {
                    profile.apiAddress = ApiConfig.getDefaultBaseUrl();
                    profile.save(context);
                }
                instance.apiUrl = profile.apiAddress;
                // Pushes the chosen address into ApiConfig so later requests use it.
                ApiConfig.setBaseUrl(instance.apiUrl);
                AppLogger.logMessageIfNotEmpty("Api is " + instance.apiUrl);
            }
            instance.buildId = context.getString(R.string.buildId);
            instance.loadAssetNames(context);
            instance.loadRedirects();
            networkAvailable = AppUtils.isNetworkAvailable(context);       // calling this once at this point
            // The preference key includes the project id, so each project keeps its own element
            // bits.
            instance.projectElements = AppUtils.getPrefInt(context, "KEY_PROJECT_ELEMENTS_" + instance.projectId);
        }
        instance.refreshCounter ++;
        if (instance.refreshCounter > 30) {
            try {
                networkAvailable = AppUtils.isNetworkAvailable(context);       // refreshed once getInstance has been called more than 30 times.
                instance.refreshCounter = 0;
            } catch (Exception ex) {

            }
        }
        return instance;
    }

    public List<Module> getModuleLinks() {
        // Built lazily once; a later setProfileJson does not rebuild this list.
        if (moduleLinks == null) {
            loadModuleLinks();
        }
        return moduleLinks;
    }

    /**
     * Returns setting 212 by default and setting 211 when the current SSID equals setting 210.
     * When Wi-Fi is not connected getWifiSsid gives null, equals fails, and the default is kept.
     */
    public String getWifiSetting(Context context) {
        String networkSetting = getString(210, 1, 212);
        String deviceWifiId = getString(210, 1, 210);
        if (deviceWifiId.equals(getWifiSsid(context))) {
            networkSetting = getString(210, 1, 211);
        }
        return networkSetting;
    }

    public String getProfileJson() {
        // Returns "{}" when no profile is loaded.
        return profileJson == null ? "{}" : profileJson.toString();
    }

    /**
     * JSONObject.getString coerces non-string values to text; a missing key or failure returns the
     * default, with null turned into "".
     */
    public String getProfileString(String key, String defaultValue) {
        if (profileJson != null && profileJson.has(key)) {
            try {
                String value = profileJson.getString(key);
                Log.i("APP_CONFIG", value);
                return value;
            } catch (Exception ex) {
            }
        }
        return defaultValue == null ? "" : defaultValue;
    }

    public JSONObject getProfileObject() {
        return profileJson;
    }

    /**
     * Example: getString(3, 1, 5) reads key "3M1S5"; a missing key gives "". Needs loadDatabase to
     * have created the map.
     */
    public String getString(int templateId, int moduleId, int stringId) {
        String key = String.format(Locale.ENGLISH, "%dM%dS%d", templateId, moduleId, stringId);
        String result = "";
        if (strings.containsKey(key)) {
            result = strings.get(key);
        }
        return result;
    }

    public String getStringForModule(Identifiable module, int stringId) {
        if (module == null) {
            return "";
        }
        return getString(module.getTemplateId(), module.getModuleId(), stringId);
    }

    /**
     * The key has no module part; when no redirect exists the input pair is returned unchanged.
     */
    public Integer[] getRedirect(int templateId, int stringId) {
        String key = String.format(Locale.ENGLISH, "%dM%d", templateId, stringId);
        return redirects.containsKey(key) ? redirects.get(key) : new Integer[]{templateId, stringId};
    }

    /**
     * A missing key makes parseInt receive null and throw, so missing and non-numeric values both
     * return 0.
     */
    public int getInt(int templateId, int moduleId, int stringId) {
        try {
            String id = String.valueOf(templateId) + 'M' + String.valueOf(moduleId) + 'S' + String.valueOf(stringId);
            return Integer.parseInt(strings.get(id));
        } catch (Exception e) {
            Log.i("getString Error:", e.getMessage());
            return 0;
        }
    }

    /**
     * Same as getInt but takes ids from the module; a null module also ends in 0 through the
     * catch.
     */
    public int getIntForModule(Identifiable module, int stringId) {
        try {
            String id = String.valueOf(module.getTemplateId()) + 'M' + String.valueOf(module.getModuleId()) + 'S' + String.valueOf(stringId);
            return Integer.parseInt(strings.get(id));
        } catch (Exception e) {
            Log.i("getString Error:", e.getMessage());
            return 0;
        }
    }

    /**
     * Values of 6 or 8 characters get a '#' prefix, so "FF0000" becomes "#FF0000"; other lengths
     * that already start with '#' are used as they are. Values that fail to parse are skipped and
     * getColor falls back to its default.
     */
    public void loadColors(Context context) {
        for(int i=0; i < colorIds.length; i++) {
            try {
                String hexValue = getString(3, 1, colorIds[i]);
                if (hexValue.length() != 6 && hexValue.length() != 8) {
                    hexValue = hexValue.charAt(0) != '#' ? "#" + hexValue.substring(0, 5) : hexValue;
                } else {
                    hexValue = "#" + hexValue;
                }
                colors.put(colorIds[i], Color.parseColor(hexValue));
            } catch (Exception ex) {}
        }
    }

    /**
     * Reads columns by position: the first three form the key and the fourth is the value. Any
     * exception stops loading at that table, keeping earlier rows, and the database is closed in
     * finally.
     */
    public void loadDatabase(Context context) {
        SQLiteDatabase db = null;
        AppUtils.setupDatabases(context);
        db = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        strings = new HashMap<>();
        images = new HashMap<>();
        links = new HashMap<>();
        colors = new SparseIntArray(colorIds.length);
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM res_string", null);
            if (cursor.moveToFirst()) {
                do {
                    strings.put(cursor.getString(0) + 'M' + cursor.getString(1) + 'S' + cursor.getString(2),
                            cursor.getString(3));
                } while (cursor.moveToNext());
            }
            Log.i("APP_CONFIG", "String Count: " + strings.size());
            cursor.close();
            // Loaded after res_string so a translation replaces the base string with the same key.
            cursor = db.rawQuery("SELECT * FROM res_string_translation", null);
            if (cursor.moveToFirst()) {
                do {
                    strings.put(cursor.getString(0) + 'M' + cursor.getString(1) + 'S' + cursor.getString(2),
                            cursor.getString(3));
                } while (cursor.moveToNext());
            }
            cursor = db.rawQuery("SELECT * FROM res_image", null);
            if (cursor.moveToFirst()) {
                do {
                    images.put(cursor.getString(0) + 'M' + cursor.getString(1) + 'I' + cursor.getString(2),
                            cursor.getString(3));
                } while (cursor.moveToNext());
            }
            cursor.close();
            cursor = db.rawQuery("SELECT * FROM res_link", null);
            if (cursor.moveToFirst()) {
                do {
                    links.put(cursor.getString(0) + 'M' + cursor.getString(1) + 'L' + cursor.getString(2),
                            cursor.getInt(3));
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Runs last because colors are read from the strings map filled above.
            loadColors(context);
        } catch (Exception ex) {
            Log.e("Database", "MSG: " + ex.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    public String getMenuString(int stringId) {
        return getString(7, 1, stringId);
    }
    /**
     * Only the exact text "1" counts; a missing value is "" and gives false.
     */
    public boolean isFlagSet(int templateId, int moduleId, int settingId) {
        String value = getString(templateId, moduleId, settingId);
        return value != null && value.equals("1");
    }
    public boolean isFeatureEnabled(int featureId) {
        return this.isFlagSet(2, 1, featureId);
    }
    public boolean isSettingEnabled(int settingId) {
        return this.isFlagSet(1, 1, settingId);
    }
    public boolean isModuleFlagSet(Identifiable module, int flagId) {
        return this.isFlagSet(module.getTemplateId(), module.getModuleId(), flagId);
    }
    /**
     * True only when every bit of type is set. Example: with elements 6 (binary 110), type 2 gives
     * true and type 3 gives false; type 0 always gives true.
     */
    public boolean hasProjectElement(int type) {
        return (this.projectElements & type) == type;
    }
    public boolean hasProfileKey() {
        return (AppUtils.isUuid(profileKey));
    }
    public static String readResourceText(Context context, String name) {
        return FeatureGate.expandPlaceholders(context, name);
    }

    public boolean hasAsset(String path) {
        return assetNames != null ? assetNames.contains(path) : false;
    }
    public int getColor(int colorId) {
        return getColorOr(colorId, -13816531);
    }
    /**
     * SparseIntArray returns defaultValue when the id was never stored.
     */
    public int getColorOr(int colorId, int defaultValue) {
        try {
            return colors.get(colorId, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }
    public String getWifiSsid(Context context) {
        String wifiId = null;
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returns null when Wi-Fi is not connected or the connection info is null.
        if (mWifi.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                wifiId = info.getSSID();
                // strip the surrounding quotes
                if (wifiId.length() > 2) {
                    wifiId = wifiId.substring(1, wifiId.length() - 1);
                }
            }
        }
        return wifiId;
    }
    /**
     * true returns the shared menu icon URL; false formats the project icon URL with this project
     * id.
     */
    public String getBaseUrl(boolean menuIcons) {
        String baseUrl = ApiConfig.menuIconsUrl;
        if (!menuIcons) {
            baseUrl = String.format(Locale.ENGLISH, ApiConfig.projectIconsUrl, projectId);
        }
        return baseUrl;
    }
    /**
     * Returns null when missing, unlike getString, which returns "".
     */
    public String getImage(int templateId, int moduleId, int fieldId) {
        String key = String.format(Locale.ENGLISH, "%dM%dI%d", templateId, moduleId, fieldId);
        String defaultValue = null;
        return images.containsKey(key) ? images.get(key) : defaultValue;
    }
    /**
     * Returns 0 when no link is stored for the key.
     */
    public int getLink(int templateId, int moduleId, int linkId) {
        String key = String.format(Locale.ENGLISH, "%dM%dL%d", templateId, moduleId, linkId);
        int result = 0;
        if (links.containsKey(key)) {
            result = links.get(key);
        }
        return result;
    }
    /**
     * A set, so a module id linked more than once appears once.
     */
    public HashSet<Integer> getModuleIdsForTemplate(int templateId) {
        HashSet<Integer> collection = new HashSet<>();
        List<Module> modules = getModuleLinks();
        for(int i=0; i<modules.size(); i++) {
            if (modules.get(i).getTemplateId() == templateId) {
                collection.add(modules.get(i).getModuleId());
            }
        }
        return collection;
    }

    private void loadProfileJson(Context context, String profileId) {
        profileJson = ProfileStore.getCachedProfile(context, profileId);
    }

    public static void refreshNetworkAvailable(Context context) {
        networkAvailable = AppUtils.isNetworkAvailable(context);
    }

    /**
     * The next getInstance rebuilds everything from scratch; references already handed out keep
     * the old object.
     */
    public static void reset() {
        instance = null;
    }

    public static JSONObject buildDefaultJson(Context context) {
        return buildRequestJson(context, 1);
    }

    public static RequestParams buildDefaultParams(Context context) {
        return buildRequestParams(context, 1);
    }

    public String getProjectUrl() {
        return String.format(Locale.ENGLISH, ApiConfig.delegatesUrl, projectId);
    }

    public int getProjectElements() {
        return projectElements;
    }

    /**
     * Setting 15 selects 0.41666666 (5/12); otherwise 0.5625 (9/16).
     */
    public float getAspectRatio() {
        return isSettingEnabled(15) ? 0.41666666f : 0.5625f;
    }

    public String getImageForModule(Identifiable module, int fieldId) {
        return getImage(module.getTemplateId(), module.getModuleId(), fieldId);
    }

    public int getLinkForModule(Identifiable module, int fieldId) {
        return getLink(module.getTemplateId(), module.getModuleId(), fieldId);
    }

    public String getProfileJsonOrDefault(String key) {
        return getProfileString(key, null);
    }

    public void setProfileJson(JSONObject profileJson) {
        this.profileJson = profileJson;
    }

    /**
     * A non-numeric string is logged and ignored, leaving the previous id.
     */
    public void setSelectedId(String selectedId) {
        try {
            setSelectedId(Integer.parseInt(selectedId));
        } catch (NumberFormatException e) {
            AppLogger.logMessage(e.getMessage());
        }
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
