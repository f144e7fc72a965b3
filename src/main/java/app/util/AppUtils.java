/*
 * Static helpers used across the app: a private SharedPreferences store named by PREFS_NAME, file,
 * asset and zip copying into app storage, blocking OkHttp requests that return null on failure,
 * WebView cookie and user-agent handling, view reveal animations, one-time Bugsnag startup, and
 * page URL assembly for module fragments. The class keeps no instance state; bugsnagStarted is the
 * shared flag that keeps startBugsnag from running twice. Every put* helper commits synchronously
 * and then leaves a Bugsnag breadcrumb. ensureMapCopied, getCachedFile and buildPageUrl all work
 * inside the directory returned by getCacheDirectory. The network helpers block the calling
 * thread, so they must run off the main thread.
 */
package app.util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import au.com.welvavan.stmary.R;

import app.directive.FeatureGate;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import app.template.PageHeader;
import app.ui.BaseModuleFragment;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Preference key whose true value records that the map asset has been copied into the cache;
     * ensureMapCopied reads and sets it.
     */
    public static String INIT_KEY = "Init";
    public static String PREFS_NAME = "UserPref";
    /**
     * Serves as both the asset name and the file name in the cache directory, so the copy keeps
     * the asset's name.
     */
    public static String MAP_FILE_NAME = "map.html";
    /**
     * Content type for the request bodies built by both POST helpers.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    /**
     * Set only after Bugsnag.start succeeds, so a failed start leaves it false and a later call
     * tries again.
     */
    private static Boolean bugsnagStarted = false;

    @SuppressLint("NewApi")
	public static int[] getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return new int[]{size.x, size.y};
    }


    public static String buildUserAgent(WebView mWebView) {
        String userAgent = mWebView.getSettings().getUserAgentString();

        // The "OPR" token is removed only on API 26 and later; older devices keep the WebView's
        // string unchanged apart from the suffix.
        if(isOreoOrLater()){
            userAgent = userAgent.replace("OPR","");
        }

        // Appends the fixed token after a single space, so the result is the WebView default
        // followed by " entegyapp".
        userAgent = userAgent + " " + "entegyapp";
        AppLogger.logMessage(userAgent);
        return userAgent;
    }

    /**
     * Registered as Bugsnag's onError callback. It attaches the three build values under a
     * "buildInfo" tab on every event, and returning true lets the event be delivered.
     */
    private static boolean addBuildInfo(final String versionName, final int versionCode, final int sourceVersion, com.bugsnag.android.Event event) {
        event.addMetadata("buildInfo", "versionName", versionName);
        event.addMetadata("buildInfo", "versionCode", versionCode);
        event.addMetadata("buildInfo", "sourceVersion", sourceVersion);
        return true;
    }

    public static void putPrefInt(Context context, String key, int value) {
        // Mode 0 is Context.MODE_PRIVATE. Every pref helper opens this same file, so their keys
        // share one namespace.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        // commit writes to disk synchronously before returning, so a read straight after sees the
        // value.
        editor.commit();
        Bugsnag.leaveBreadcrumb("Added " + key + " to SharedPref. ");
    }

    public static File getCacheDirectory(Context context) {
        File cacheDir;

        cacheDir = context.getCacheDir();

        return cacheDir;
    }

    /**
     * The archive is read in a single pass and each entry is resolved against targetDirectory.
     * Entries already written stay on disk if a later entry fails.
     */
    public static void unzip(File file, File targetDirectory) throws IOException {
        AppLogger.logFormattedInfo("Unzipping %s to %s", file.toString(), targetDirectory.toString());
        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(file)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            // Computed once, so every entry is compared against the same resolved form of the
            // target, with symlinks and ".." already collapsed.
            String targetPath = targetDirectory.getCanonicalPath();
            while ((ze = zis.getNextEntry()) != null) {

                File zipEntryFile = new File(targetDirectory, ze.getName());
                String entryPath = zipEntryFile.getCanonicalPath();
                // Each entry's canonical path must be the target itself or lie under it. Adding
                // the separator stops a sibling such as "/data/out2" from matching the prefix
                // "/data/out". The IOException thrown here is logged by the catch below and passed
                // on to the caller. Entries already written stay on disk.
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator))
                    throw new IOException("Entry is outside of the target directory: " + ze.getName());
                // For a file entry the parent folder is created, because zip files need not list
                // their directories as separate entries before the files inside them.
                File dir = ze.isDirectory() ? zipEntryFile : zipEntryFile.getParentFile();

                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                // A directory entry has nothing to copy once its folder exists.
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(zipEntryFile);
                try {
                    // Reads only the current entry, since ZipInputStream returns -1 at the end of
                    // each entry and not at the end of the archive.
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }


            }
        }catch (Exception e){
            AppLogger.logMessage("Unzip: " + e.getMessage());
            // Rethrows the same object. Only IOException and unchecked exceptions can arrive here,
            // so the throws clause still holds.
            throw e;
        }
       finally {
            // Closing the zip stream also closes the buffered and file streams wrapped inside it.
            zis.close();
        }
    }

    /**
     * Replaces the file's contents with the string encoded in the platform default charset. It
     * returns true only after the write, flush and close all succeed; any failure is logged and
     * yields false.
     */
    public static boolean writeStringToFile(String filePath, String content) {
        File file = new File(filePath);
        Boolean result = false;
        FileOutputStream outputStream = null;

        // A file that does not exist gets its parent folders created; an existing file is deleted
        // first so the write starts from an empty file.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else {
            file.delete();
        }

        try {
            outputStream = new FileOutputStream(file);
            try {
                outputStream.write(content.getBytes());
                outputStream.flush();
                outputStream.close();
                result = true;


            } catch (Exception e) {
                AppLogger.logMessage(e.getMessage());
            }

        } catch (Exception e) {
            AppLogger.logMessage(e.getMessage());
        } finally {
            try {
                // Closes again after a successful write, or closes after a failure. Any exception
                // from this, including a stream that never opened, is swallowed.
                outputStream.close();
            } catch (Exception e) {
            }
        }

        return result;
    }

    public static void clearCookies(Context context) {
        // API 22 and later use removeAllCookies with no callback, then flush to persist the empty
        // store. Older versions go through CookieSyncManager, which must be created before
        // CookieManager is used there.
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    public static String getPrefString(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // A missing key yields "", not null. getOrCreateDeviceId and getProjectId rely on this.
        String result = settings.getString(key, "");
        return result;
    }

    public static String getPrefStringOrDefault(Context context, String key, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        String result = settings.getString(key, defaultValue);
        return result;
    }

    public static void putPrefString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
        Bugsnag.leaveBreadcrumb("Added " + key + " to SharedPref. ");
    }


    /**
     * Every line, including the last, gets a trailing "\n", so "a\r\nb" comes back as "a\nb\n".
     * Bytes are decoded with the platform default charset, and closing the reader also closes the
     * stream passed in.
     */
    public static String readStream(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(
                new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line).append("\n");
        }

        br.close();

        return sb.toString();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        boolean result = settings.getBoolean(key, false);
        return result;
    }

    public static int getPrefInt(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        int result = settings.getInt(key, 0);
        return result;
    }

    public static int getPrefIntOrDefault(Context context, String key, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        int result = settings.getInt(key, defaultValue);
        return result;
    }

    public static String getPrefText(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        String result = settings.getString(key, "");
        return result;
    }

    public static HashSet<String> getPrefStringSet(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // SharedPreferences hands back its own internal set, so callers should copy it before
        // changing it rather than editing the result.
        HashSet<String> result = (HashSet<String>) settings.getStringSet(key, new HashSet<String>());
        return result;
    }

    public static void putPrefStringSet(Context context, String key, HashSet<String> value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(key, value);
        editor.commit();
        Bugsnag.leaveBreadcrumb("Added " + key + " to SharedPref. ");

    }

    public static void putPrefJsonArray(Context context, String key, JSONArray value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Stored as its JSON text, so it must be read back with getPrefString and parsed again.
        editor.putString(key, value.toString());
        editor.commit();
        Bugsnag.leaveBreadcrumb("Added Json array  to SharedPref. ");

    }

    public static void putPrefBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
        Bugsnag.leaveBreadcrumb("Added " + key + " to SharedPref. ");
    }

    /**
     * Writes the asset under the same name into the cache directory. It returns false on any
     * IOException, which includes an asset that is missing.
     */
    public static boolean copyAssetToCache(Context context, String assetName) {
        File output = getCacheDirectory(context);

        try {
            AssetManager am = context.getAssets();

            InputStream is = am.open(assetName);
            // The asset name is used as a relative path, so an asset in a subfolder needs that
            // folder to exist already in the cache.
            OutputStream os = new FileOutputStream(new File(output, assetName));

            byte[] buff = new byte[8192];
            int read;

            while ((read = is.read(buff)) != -1) {
                os.write(buff, 0, read);
            }

            is.close();
            os.flush();
            os.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Same streaming copy as copyAssetToCache, but to an absolute target path chosen by the
     * caller.
     */
    public static boolean copyAssetToFile(Context context, String assetName, String file) {

        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open(assetName);
            OutputStream os = new FileOutputStream(file);

            byte[] buff = new byte[8192];
            int read;

            while ((read = is.read(buff)) != -1) {
                os.write(buff, 0, read);
            }

            is.close();
            os.flush();
            os.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static boolean isFeatureOneEnabled() {
        return true;
    }

    public static boolean isFeatureTwoEnabled() {
        return true;
    }

    public static boolean hasStatusBar(){
        return true;
    }

    /**
     * Returns a constant. revealView and revealViewAt fall back to fadeInView when this is false.
     */
    public static boolean supportsCircularReveal() {
        return true;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= 26;
    }

    @TargetApi(21)
    public static void revealView(View v) {
        if (!AppUtils.supportsCircularReveal()) {
            fadeInView(v);
            return;
        }

        // The horizontal centre is the midpoint of the view's left and right edges within its
        // parent.
        int middleX = (v.getLeft() + v.getRight()) / 2;
        int middleY = (int) (v.getTop() + v.getBottom() / 1.2f);
        // The larger side is used as the end radius, for example 400 for a 300 by 400 view.
        int maxRadius = Math.max(v.getWidth(), v.getHeight());

        // Leaves the view hidden when it is detached, because a circular reveal animator cannot
        // start on a detached view.
        if (!v.isAttachedToWindow())
            return;

        Animator anim = ViewAnimationUtils.createCircularReveal(v, middleX, middleY, 0, maxRadius);
        // Made visible just before the animator starts, so the clip begins at radius 0 and the
        // view does not flash fully drawn.
        v.setVisibility(View.VISIBLE);
        anim.start();
    }

    @TargetApi(21)
    public static void revealViewAt(View v, int middleX, int middleY) {
        if (!AppUtils.supportsCircularReveal()) {
            fadeInView(v);
            return;
        }

        int maxRadius = Math.max(v.getWidth(), v.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(v, middleX, middleY, 0, maxRadius);
        v.setVisibility(View.VISIBLE);
        anim.start();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void fadeInView(View v) {

        // Starts 30dp above its place and fully transparent, then slides down while fading in. On
        // a density-2.0 screen that is -60px.
        v.setTranslationY(AppUtils.dpToPx(-30, v.getContext()));
        v.setAlpha(0.0f);
        v.setVisibility(View.VISIBLE);

        v.animate()
                .alpha(1f)
                .translationY(0)
                .start();
    }


    public static int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, so 5dp at density 1.5 gives round(7.5) = 8.
        return Math.round((float) dp * density);
    }

    public static String currentUtcTimestamp() {
        // A new formatter on each call keeps SimpleDateFormat's mutable state unshared. The output
        // is UTC, for example "2000-01-31 23:05:09".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    public static String ensureHttpPrefix(String website) {
        if(website.startsWith("http"))
            return website;
        else
            return String.format(Locale.ENGLISH, "http://%s", website);
    }

    public static Boolean ensureMapCopied(Context context) {
        File outDir;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);

        // The map is copied again whenever it is missing from the cache. The flag is set only
        // after a successful copy.
        if(settings.getBoolean(INIT_KEY, false) && new File(AppUtils.getCacheDirectory(context), MAP_FILE_NAME).exists()) {
            return true;
        }

        // Reached when the flag is unset or the cached file is gone.
        outDir = AppUtils.getCacheDirectory(context);

        if (!outDir.exists())
            outDir.mkdirs();

        String outFilename = outDir + "/" + MAP_FILE_NAME;

        // On failure the flag is left untouched, so the next call tries the copy again.
        if (!AppUtils.copyAssetToFile(context, MAP_FILE_NAME, outFilename))
            return false;

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(INIT_KEY, true);
        editor.commit();

        return true;
    }

    /**
     * Returns false only when the package manager reports the name as unknown.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the file read-write and returns null when opening throws, for example when the file is
     * missing or not a database.
     */
    public static SQLiteDatabase openDatabaseAt(String path) {
        SQLiteDatabase database = null;

        try {
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
        }

        return database;
    }

    /**
     * Weights the channels 0.2126, 0.7152 and 0.0722 without gamma correction and ignores alpha.
     * Pure red gives 0.2126 and counts as dark; pure green gives 0.7152 and counts as light.
     */
    public static boolean isColorDark(int color) {
        float red = Color.red(color) / 255.0f;
        float green = Color.green(color) / 255.0f;
        float blue = Color.blue(color) / 255.0f;
        float lum = 0.2126f * red + 0.7152f * green + 0.0722f * blue;
        return lum < 0.5f;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available; having no active network returns
        // false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static boolean isUuid(String uuid) {
        // The length check rejects most inputs before the regex runs. The pattern accepts only
        // lowercase hex, so an uppercase UUID returns false.
        if (uuid == null || uuid.length() != 36) return false;

        return uuid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}") &&
                !uuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000");
    }

    /**
     * Returns the body text, or null on any failure. When execute throws, response stays null, the
     * body call then throws, and the outer catch leaves result null. The call is synchronous.
     */
    public static String httpGetString(String url) {
        Request request;
        Response response = null;
        String result = null;

        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            request = builder.url(url).build();

            try {
                response = httpClient.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            result = response.body().string();

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Sends the JSON text as an application/json POST and returns the response body text, or null
     * on any failure, following the same failure path as httpGetString.
     */
    public static String httpPostJsonString(JSONObject json, String url) {
        String result = null;

        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request.Builder builder = new Request.Builder();

            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());

            Request request = builder
                    .url(url)
                    .post(body)
                    .build();

            Response response = null;

            try {
                response = httpClient.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            result = response.body().string();

        } catch (Exception e) {
        }

        return result;
    }

	public static void startBugsnag(Context context) {

        // Makes later calls no-ops once a start has succeeded.
        if (bugsnagStarted)
            return;

        try {
            final String versionName = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
            final int versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionCode;

            // This resource value, not versionName, becomes the version Bugsnag reports;
            // versionName and versionCode travel only as metadata on each event.
            final int sourceVersion  = context.getResources().getInteger(R.integer.sourceVersion);

            Configuration bugsnagConfig = Configuration.load(context);
            bugsnagConfig.setAppVersion(String.valueOf(sourceVersion));
            // The three values are final locals captured by the lambda, so every event reports the
            // build that was running at startup.
            bugsnagConfig.addOnError(event -> addBuildInfo(versionName, versionCode,sourceVersion, event));

            Bugsnag.start(context, bugsnagConfig);

            bugsnagStarted = true;
            Bugsnag.leaveBreadcrumb("Bugsnag started");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the body parsed as a JSON object, or null when the request fails, the body is empty,
     * or the body is not an object.
     */
    public static JSONObject fetchJsonObject(String url) {
        JSONObject jsonObject = null;
        String response;
        Request request;
        Response okResponse;

        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            request = builder.url(url).build();

            okResponse = null;
            try {
                okResponse = httpClient.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            response = okResponse.body().string();
            jsonObject = new JSONObject(response);

        } catch (Exception ignored) {
        }

        return jsonObject;
    }

    /**
     * Like fetchJsonObject but expects a top-level array and logs the raw body before parsing it.
     */
    public static JSONArray fetchJsonArray(String url) {
        JSONArray jsonArray = null;
        String response;
        Request request;
        Response okResponse;

        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            request = builder.url(url).build();

            okResponse = null;
            try {
                okResponse = httpClient.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            response = okResponse.body().string();
            AppLogger.logMessage(response);
            jsonArray = new JSONArray(response);

        } catch (Exception ignored) {
        }

        return jsonArray;
    }


    /**
     * Posts the JSON and parses the reply as an object. The raw reply is logged only in debug
     * mode, errors are logged, and null is returned on any failure.
     */
    public static JSONObject postJsonObject(JSONObject json, String url) {
        JSONObject jsonObject = null;
        String result;

        try {
            OkHttpClient httpClient = new OkHttpClient();

            RequestBody body = RequestBody.create(json.toString(), JSON_MEDIA_TYPE);
            Request.Builder builder = new Request.Builder();

            Request request = builder
                    .url(url)
                    .post(body)
                    .build();

            Response response = null;

            try {
                response = httpClient.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            result = response.body().string();

            if (ApiConfig.isDebugMode()) {
                AppLogger.logMessageIfNotEmpty(result);
            }

            jsonObject = new JSONObject(result);

        } catch (Exception e) {
            AppLogger.logMessageIfNotEmpty(e.getMessage());
        }

        return jsonObject;
    }

    public static String getDatabasesPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/databases/";
    }

    /**
     * Creates the databases folder first, then calls DatabasePaths in order: ensure the current
     * database, copy between the files for numbers 2 and 3, then ensure the index on the current
     * path.
     */
    public static void setupDatabases(Context context) {

        String databasesPath = getDatabasesPath(context);

        File dir = new File(databasesPath);
        dir.mkdirs();

        DatabasePaths.ensureDatabase(context, DatabasePaths.getDatabasePath(context));
        final String latestFile = DatabasePaths.getDatabaseFileName(context, 3);
        DatabasePaths.copyDatabase(context, DatabasePaths.getDatabaseFileName(context, 2), latestFile);

        DatabasePaths.ensureIndex(context, DatabasePaths.getDatabasePath(context));
    }

    public static SQLiteDatabase getDatabase(Context context) {
        // Returns null when the database can't be opened, because openDatabaseAt swallows the
        // error.
        return openDatabaseAt(DatabasePaths.getDatabasePath(context));
    }

    public static String readFileText(String filePath) throws IOException {

        File file = new File(filePath);
        FileInputStream is = new FileInputStream(file);

        String text = readStream(is);

        is.close();

        return text;
    }

    public static String getOrCreateDeviceId(Context context) {
        String deviceId = getPrefString(context, "AN_DEVICE_ID");

        // Any stored value whose length is not 36, including the "" returned for a missing key, is
        // replaced. UUID.randomUUID().toString() is always 36 characters, so the ID stays fixed
        // after the first call.
        if (deviceId.length() != 36) {
            deviceId = UUID.randomUUID().toString();
            putPrefString(context, "AN_DEVICE_ID", deviceId);
            Bugsnag.leaveBreadcrumb("Added device id to SharedPref. ");
        }

        return deviceId;
    }


    /**
     * Starts from the configured page URL, or from the header's plugin data when that is set, and
     * may switch it to a cached local bundle. It then appends the configured extra parameters,
     * expands placeholders, and appends the header's query string before any "#" anchor. A null
     * header is replaced by a new empty one.
     */
    public static String buildPageUrl(Context context, BaseModuleFragment fragment, int currentTemplateId, int currentModuleId, PageHeader header) {
        String pageUrl = AppConfig.getInstance(context).getString(currentTemplateId, currentModuleId, 6);
        String bundleUrl = AppConfig.getInstance(context).getString(currentTemplateId, currentModuleId, 8);
        String malformedParamsFix = AppConfig.getInstance(context).getString(currentTemplateId, currentModuleId, 9);

        if (header == null) {
            header = new PageHeader();
        }

        final String plugin = header.pluginData;
        if (plugin != null) {
            pageUrl = plugin;
        }


        //Add default/required query string values
        header.additionalQueryString.put("isOnline", String.valueOf(AppUtils.isNetworkAvailable(context)));
        // These entries go into the caller's header object, so the same header shows them after
        // the call.
        header.additionalQueryString.put("currentTemplateId", String.valueOf(fragment.getTemplateId()));
        header.additionalQueryString.put("currentModuleId", String.valueOf(fragment.getModuleId()));

        if (!TextUtils.isEmpty(bundleUrl)) {
            // A bundle named "guide.zip" is looked up at
            // <cache>/<projectId>/bundles/guide/index.html.
            String zipName = bundleUrl.replace(".zip", "");
            File cacheDir = AppUtils.getCacheDirectory(context);
            String bundleDirectory = String.format(Locale.ENGLISH, "%s/%s/%s/%s", cacheDir.getPath(), AppConfig.getInstance(context).projectId, "bundles", zipName);
            File file = new File(bundleDirectory, "index.html");

            // The remote URL is kept when the bundle has not been extracted into the cache.
            if (file.exists()) {
                pageUrl = "file:///" + bundleDirectory + "/index.html";
            }
        }

        if (!malformedParamsFix.isEmpty()) {
            // Uses "&" when the URL already has a query and "?" otherwise.
            pageUrl += pageUrl.contains("?") ? "&" : "?";
            pageUrl += malformedParamsFix;
        }

        pageUrl = FeatureGate.expandPlaceholders(context, pageUrl);

        if (header.additionalQueryString.size() > 0) {

            String anchor = "";
            // The anchor is cut out first so the query lands before it; "page.html#top" with query
            // "a=1" becomes "page.html?a=1#top".
            if(pageUrl.contains("#")) {
                anchor = pageUrl.substring(pageUrl.indexOf("#"));
                pageUrl = pageUrl.replace(anchor, "");
            }

            pageUrl += pageUrl.contains("?") ? "&" : "?";
            pageUrl += header.buildQueryString();
            pageUrl += anchor;
        }

        return pageUrl;
    }

    public static File getCachedFile(Context context, String key) {

        File cacheDirectory = AppUtils.getCacheDirectory(context);
        File cacheFile = new File(cacheDirectory, key);

        // Returns null rather than a File when nothing is cached under this key.
        if (cacheFile.exists()) {
            return cacheFile;
        }

        return null;
    }

    public static int getMaxItemsPerPage(Context context) {
        final boolean tabletSize = context.getResources().getBoolean(R.bool.is_tablet);

        // Each count fills whole rows for the span from getColumnSpan: 21 is 7 rows of 3 on
        // tablets, and 20 is 10 rows of 2 on phones.
        return tabletSize ? 21 : 20;
    }

    public static int getColumnSpan(Context context) {
        final boolean tabletSize = context.getResources().getBoolean(R.bool.is_tablet);

        return tabletSize ? 3 : 2;
    }

    public static String ordinalSuffix(int number) {
        // Zero or negative input returns this message text instead of a suffix.
        if (number < 1) return "Must be a positive value and not 0";
        // The modulo test makes 111, 112 and 113 end in "th", as 11 to 13 do.
        if ((number >= 11 && number <= 13) || (number % 100) >= 11 && (number % 100) <= 13) {
            return "th";
        }
        // Rounds number - 10 up to a multiple of ten. For 22, 12 rounds to 20 and 22 - 20 = 2
        // gives "nd". For 5, -5 rounds to 0 and 5 gives "th".
        int tensUnit = number - 10;
        while(tensUnit % 10 != 0) tensUnit++;
        switch (number - tensUnit) {
            case 1: return "st";
            case 2: return "nd";
            case 3: return "rd";
            default: return "th";
        }
    }

    public static int getStatusBarHeight(Context context) {
        final boolean tabletSize = context.getResources().getBoolean(R.bool.is_tablet);
        int result = 0;

        // Tablets always get 0. On phones the system "status_bar_height" dimension is read, and 0
        // is kept if that resource isn't found.
        if (!tabletSize && AppUtils.hasStatusBar()){
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    public static String getProjectId(Context context) {
        // Returns "" when no project ID has been stored.
        return AppUtils.getPrefString(context, "KEY_PROJECT_ID");
    }

}
