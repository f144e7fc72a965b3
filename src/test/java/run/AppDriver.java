package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import server.StubServer;

/**
 * Plays the device's and the host's part for a run of the app under Robolectric: starts the stub
 * server, points the app's hosts at it, launches the launcher activity, starts the activities the
 * app asks for, and carries out a user's actions (tap, touch, type, back, wait, screen, shot, scan, swipe);
 * plays the web view's part (page, submit, link) and the device's apps (camera, gallery, contacts).
 * Used by {@link AppRunner} (the run command) and the tests.
 */
public class AppDriver {
    private static StubServer server;

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /** The request codes of the activities started for a result. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private ShadowActivity.PermissionsRequest answeredRequest;
    /** The web page shown: the web view, what the app last loaded into it, the page's address and HTML. */
    private WebView webView;
    private List<Object> webSource;
    private String webUrl;
    private String webPage;

    /**
     * One stub server for each Robolectric sandbox (each loads this class anew): the app reads most hosts
     * once, when its classes load in the sandbox, and the others at each call, so each test points them
     * at its sandbox's server again.
     */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(0, new File("stubs/server/data"));
        }
        String url = server.url();
        System.setProperty("stmary.api", url + "api/");
        System.setProperty("stmary.assets", url + "assets/");
        System.setProperty("stmary.eventhub", url + "eventhub/");
        System.setProperty("stmary.legacyApi", url + "legacy");
        System.setProperty("stmary.fentelin", url + "fentelin");
        System.setProperty("stmary.forecast", url + "forecast/");
        System.setProperty("stmary.openweathermap", url + "weather/");
        System.setProperty("stmary.labs", url + "labs/");
        System.setProperty("stmary.secure", server.secureUrl() + "secure/");
        return server;
    }

    /** Starts the launcher on a phone or a tablet screen. */
    public AppDriver(boolean tablet) throws IOException {
        server();
        RuntimeEnvironment.setQualifiers(tablet ? "sw800dp-w1280dp-h800dp-land-mdpi" : "w411dp-h891dp-port-xxhdpi");
        // a new process: no work or singletons left from an earlier run in this JVM (an earlier test's
        // background task would otherwise set its event's AppConfig up again after the reset)
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 300 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        app.util.AppConfig.reset();
        try {
            Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
            Field fileProviderPaths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            fileProviderPaths.setAccessible(true);
            ((java.util.Map<?, ?>) fileProviderPaths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // as the system does when the app's process starts: create the content providers it declares
        Application app = RuntimeEnvironment.getApplication();
        // the device has a back camera, a camera app and the phone's contacts
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        launch(new Intent(RuntimeEnvironment.getApplication(), au.com.welvavan.evie.Loader.class), -1);
        waitFor(2000);
    }

    /** Starts the app and opens the listed event from the portal's event list; returns once the shell shows. */
    public static AppDriver openListedEvent(boolean tablet, String eventName) throws IOException {
        AppDriver app = new AppDriver(tablet);
        app.tap("loader_button_all");
        app.tap(eventName);
        app.waitFor(6000);
        // a slow machine (a test JVM starting beside others) may need longer to download the event
        if (app.activity() instanceof au.com.welvavan.evie.Loader) {
            for (int i = 0; i < 50 && app.activity() instanceof au.com.welvavan.evie.Loader; i++) app.waitFor(500);
            app.waitFor(1000);
        }
        return app;
    }

    /** Opens a module as a menu row does (BaseDashboardFragment.handleRequestResult), then lets it load. */
    public void open(int templateId, int moduleId) {
        app.template.TemplateLoader.loadAndShow(activity(), (app.util.ContentHost) activity(), templateId, moduleId,
                new app.model.Module(0, 0), new app.model.Module(0, 0), 1000, 0);
        waitFor(2000);
    }

    public Activity activity() {
        return activities.peek().get();
    }

    private void launch(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!activities.isEmpty()) {
                activities.peek().pause().stop();
            }
            activities.push(controller);
            if (requestCode >= 0) {
                requestCodes.put(controller.get(), requestCode);
            }
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the background work run for about ms milliseconds. */
    public void waitFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activities the app asked for, answers its asks for a picture as the camera or gallery
     * does, and closes the finished activities, handing their results back.
     */
    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity()).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(intent, next.requestCode);
            } else if (Arrays.asList(MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK).contains(intent.getAction())) {
                shadowOf(activity()).callOnActivityResult(next.requestCode, Activity.RESULT_OK, picture(intent));
            }
        }
        shadowOf(app).clearNextStartedActivities();
        // the user allows what the app asks permission for
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request != null && request != answeredRequest) {
            answeredRequest = request;
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        while (activities.size() > 1 && activities.peek().get().isFinishing()) {
            Activity done = activities.pop().pause().stop().destroy().get();
            activities.peek().start();
            Integer requestCode = requestCodes.remove(done);
            if (requestCode != null) {
                shadowOf(activity()).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            activities.peek().resume();
        }
    }

    /**
     * The camera's or the gallery's answer: the picture (a small image file) written where the
     * camera was asked to put it, or the gallery's copy of it.
     */
    private static Intent picture(Intent request) {
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        if (output == null) {
            File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            gallery.mkdirs();
            output = Uri.fromFile(new File(gallery, "picture.jpg"));
            result.setData(output);
        }
        try (InputStream in = AppDriver.class.getResourceAsStream("picture.jpg");
             OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            in.transferTo(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /** The phone's contacts: a few with a number, one without. */
    public static class PhoneContacts extends ContentProvider {
        private static final String[][] CONTACTS = {
                {"7", "Dee Park", "0400 555 666"}, {"8", "Omar Haddad", "0411 222 333"},
                {"9", "Lena Fischer", "02 9876 5432"}, {"10", "Kim Tran", null}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                for (String[] contact : CONTACTS) contacts.addRow(new Object[]{contact[0], contact[1], contact[2] == null ? 0 : 1});
                return contacts;
            }
            // the numbers of the contact with the given id
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] contact : CONTACTS) {
                if (contact[0].equals(selectionArgs[0]) && contact[2] != null) phones.addRow(new Object[]{contact[2]});
            }
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The window a user sees on top: the latest showing dialog, else the activity. */
    public View topView() {
        Dialog dialog = shownDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return activity().getWindow().getDecorView();
    }

    /** The latest dialog while it shows: the system closes the windows that a finished activity leaves open. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing() ? null : dialog;
    }

    public View find(String idOrText) {
        View found = find(topView(), idOrText);
        if (found == null) {
            throw new IllegalArgumentException("no visible view " + idOrText);
        }
        return found;
    }

    private View find(View view, String idOrText) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (idOrText.equals(idName(view)) || idOrText.equals(text(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text a view shows: a TextView's, or the caption a custom view draws from its text field. */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (Class<?> type = view.getClass(); type != View.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField("text");
                field.setAccessible(true);
                Object text = field.get(view);
                return text instanceof String ? (String) text : null;
            } catch (ReflectiveOperationException e) {
                // not in this class
            }
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Taps the view, or the list row or clickable parent that holds it. */
    public void tap(String idOrText) {
        View view = find(idOrText);
        // a label beside a check box stands for the box
        ViewGroup row = !view.isClickable() && view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof CompoundButton) {
                view = row.getChildAt(i);
                break;
            }
        }
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView && !view.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        waitFor(300);
    }

    /** Holds a finger on the view: its list row's long click, or its own. */
    public void hold(String idOrText) {
        View view = find(idOrText);
        while (!view.isLongClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
        } else {
            view.performLongClick();
        }
        waitFor(300);
    }

    /** A finger's tap at x, y (the pixels of a shot): down and up dispatched to the top window, so the view there gets its touch or click. */
    public void touch(int x, int y) {
        View root = topView();
        long time = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        waitFor(300);
    }

    /**
     * Types the text into the field (dialog_text: the shown dialog's text field, which has no id) and ends
     * it with Enter, as a keyboard does; a text field keeps no newline.
     */
    public void type(String id, String text) {
        EditText field = "dialog_text".equals(id) && shownDialog() != null ? findView(EditText.class) : (EditText) find(id);
        field.requestFocus();
        field.setText(text);
        field.setSelection(field.length());
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        if (field.getText().toString().equals(text + "\n")) {
            field.setText(text);
        }
        waitFor(300);
    }

    public void back() {
        Dialog dialog = shownDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            activity().onBackPressed();
        }
        waitFor(300);
    }

    /** The visible views, one a line: class, id name and text. */
    public String screen() {
        StringBuilder out = new StringBuilder(activity().getClass().getSimpleName()).append('\n');
        describe(topView(), 0, out);
        return out.toString();
    }

    private void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String text = text(view);
        if (id != null || (text != null && text.length() > 0)) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (id != null) {
                out.append(" #").append(id);
            }
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Saves what the screen shows as a PNG. */
    public void shot(File file) throws IOException {
        View root = topView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // a screen draws frames all the time: animations start at the first one and go by each frame's time,
        // which the window sets before it draws
        drawFrame(root, bitmap);
        waitFor(1000);
        drawFrame(root, bitmap);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void drawFrame(View root, Bitmap bitmap) {
        try {
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(root);
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            drawingTime.setLong(info, android.os.SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
    }

    /** The camera's part: hands the text to the open scanner as a decoded QR code. */
    public void scan(String text) throws ReflectiveOperationException {
        me.dm7.barcodescanner.zxing.ZXingScannerView scanner = findView(me.dm7.barcodescanner.zxing.ZXingScannerView.class);
        if (scanner == null) {
            throw new IllegalStateException("no scanner open");
        }
        Field handler = me.dm7.barcodescanner.zxing.ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler) handler.get(scanner))
                .handleResult(new com.google.zxing.Result(text, null, null, com.google.zxing.BarcodeFormat.QR_CODE));
        waitFor(300);
    }

    /** The first visible view of the type in the top window, or null. */
    public <T extends View> T findView(Class<T> type) {
        return findView(topView(), type);
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's swipe on the visible pager: left brings the next page, right the one before; up and down scroll the visible list. */
    public void swipe(String direction) {
        if (direction.matches("up|down")) {
            // up scrolls the visible list on by what it shows, down back
            AbsListView list = findView(AbsListView.class);
            list.scrollListBy("up".equals(direction) ? list.getHeight() : -list.getHeight());
            waitFor(300);
            return;
        }
        ViewPager pager = findView(ViewPager.class);
        if (pager == null) {
            throw new IllegalStateException("no pager showing");
        }
        pager.setCurrentItem(pager.getCurrentItem() + ("left".equals(direction) ? 1 : -1));
        waitFor(300);
    }

    // The web view's part: Robolectric's WebView loads nothing, so the driver fetches its pages,
    // posts their forms and follows their links, as a browser does.

    /** The HTML of the visible web view's page: the one browsed to last, or else what the app last loaded into it. */
    public String page() throws IOException {
        WebView view = findView(WebView.class);
        if (view == null) {
            throw new IllegalStateException("no web page showing");
        }
        ShadowWebView shadow = shadowOf(view);
        ShadowWebView.LoadDataWithBaseURL html = shadow.getLastLoadDataWithBaseURL();
        List<Object> source = Arrays.asList(shadow.getLastLoadedUrl(), html, shadow.getLastLoadData());
        if (view != webView) {
            webView = view;
            webSource = Arrays.asList(null, null, null);
            show(null, "");
        }
        // what the app loaded since: a web address (fetched), or HTML
        List<Object> before = webSource;
        webSource = source;
        String url = shadow.getLastLoadedUrl();
        if (url != null && !url.equals(before.get(0)) && url.matches("(https?|file):.*")) {
            show(url, get(url));
            // the bundles' shared page goes on, by its script, to the bundle's own page beside it with the same query
            Matcher bundle = Pattern.compile("/bundles/shared/index\\.html(\\?(?:.*&)?bundle=([^&#]*).*)").matcher(url);
            if (url.startsWith("file:") && bundle.find()) {
                browse(view, url.substring(0, bundle.start()) + "/bundles/" + bundle.group(2) + "/index.html" + bundle.group(1));
                return page();
            }
        } else if (html != null && html != before.get(1)) {
            show(html.baseUrl, html.data);
        } else if (shadow.getLastLoadData() != null && shadow.getLastLoadData() != before.get(2)) {
            show(null, shadow.getLastLoadData().data);
        }
        return webPage;
    }

    /**
     * Posts the page's form as a browser does: its fields as the page fills them, the given
     * name=value pairs (URL-encoded) in place of theirs; an empty value unticks a box. Returns the answer.
     */
    public String submit(String form) throws IOException {
        Matcher found = Pattern.compile("(?is)<form\\b([^>]*)>(.*?)</form>").matcher(page());
        if (!found.find()) {
            throw new IllegalStateException("no form on the page");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        List<String> boxes = new ArrayList<>();
        Matcher input = Pattern.compile("(?is)<input\\b([^>]*)>").matcher(found.group(2));
        while (input.find()) {
            String name = attribute(input.group(1), "name");
            boolean box = String.valueOf(attribute(input.group(1), "type")).matches("checkbox|radio");
            if (box) {
                boxes.add(name);
            }
            if (name != null && (!box || input.group(1).matches("(?s).*\\schecked\\b.*"))) {
                fields.put(name, Objects.toString(attribute(input.group(1), "value"), box ? "on" : ""));
            }
        }
        for (String pair : form.isEmpty() ? new String[0] : form.split("&")) {
            String name = URLDecoder.decode(pair.split("=", 2)[0], StandardCharsets.UTF_8);
            String value = pair.contains("=") ? URLDecoder.decode(pair.split("=", 2)[1], StandardCharsets.UTF_8) : "";
            if (value.isEmpty() && boxes.contains(name)) {
                fields.remove(name);
            } else {
                fields.put(name, value);
            }
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
        }
        String action = attribute(found.group(1), "action");
        String url = action == null || action.isEmpty() ? webUrl : new URL(new URL(webUrl), action).toString();
        show(url, post(url, body.toString()));
        waitFor(300);
        return webPage;
    }

    /**
     * Follows the page's link with the text: an address the app's WebViewClient takes (a "callback:"
     * link ...) goes to it, any other loads in the web view. Returns the page then shown.
     */
    public String link(String text) throws IOException {
        Matcher a = Pattern.compile("(?is)<a\\b([^>]*)>(.*?)</a>").matcher(page());
        while (a.find()) {
            if (readable(a.group(2)).equals(text.trim())) {
                String href = attribute(a.group(1), "href");
                String url = href.matches("[a-zA-Z]+:.*") || webUrl == null ? href : new URL(new URL(webUrl), href).toString();
                browse(webView, url);
                waitFor(300);
                return findView(WebView.class) == null ? null : page();
            }
        }
        throw new IllegalArgumentException("no link " + text);
    }

    /** The web view goes to the url: an address the app's WebViewClient takes goes to it, any other loads. */
    private static void browse(WebView view, String url) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
    }

    /** Signs in through the sign-in popup showing now (app.popup.WebLoginPopup); returns the page the server answered. */
    public String signIn(String email, String password) throws IOException {
        String page = submit("email=" + URLEncoder.encode(email, StandardCharsets.UTF_8) + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8));
        waitFor(1000);
        return page;
    }

    /**
     * The web view shows the page: a page with a script follows its "callback:" links at once (the
     * stub server's pages hand the app their result so) through the web view's client.
     */
    private void show(String url, String page) {
        webUrl = url;
        webPage = page;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        Matcher link = Pattern.compile("href=\"(callback:[^\"]*)\"").matcher(page);
        while (client != null && page.contains("<script") && link.find()) {
            client.shouldOverrideUrlLoading(webView, unescape(link.group(1)));
        }
    }

    /** A connection to the url; over https it trusts the stub server's key alone. */
    private static HttpURLConnection connect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(server().tls().getSocketFactory());
        }
        return connection;
    }

    /** The page a web view loading the url gets: a file: address reads the app's file. */
    public static String get(String url) throws IOException {
        if (url.startsWith("file:")) {
            return new String(java.nio.file.Files.readAllBytes(new File(url.replaceFirst("^file:/*", "/").replaceFirst("[?#].*", "")).toPath()), StandardCharsets.UTF_8);
        }
        try (InputStream in = connect(url).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page a form posted to the url gets; a browser loads a file: address without the form. */
    public static String post(String url, String form) throws IOException {
        if (url.startsWith("file:")) {
            return get(url);
        }
        HttpURLConnection connection = connect(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A page as a user reads it: its text, [links], [name: value] fields, [x] ticked boxes and (buttons). */
    public static String readable(String html) {
        String page = html.replaceAll("(?is)<(head|script|style)\\b.*?</\\1>", "")
                .replaceAll("(?is)<a\\b[^>]*>(.*?)</a>", "[$1]")
                .replaceAll("(?is)<button\\b[^>]*>(.*?)</button>", "($1)");
        page = Pattern.compile("(?is)<input\\b([^>]*)>").matcher(page).replaceAll(input -> {
            String type = String.valueOf(attribute(input.group(1), "type"));
            String name = attribute(input.group(1), "name");
            String value = type.equals("password") ? "" : Objects.toString(attribute(input.group(1), "value"), "");
            return Matcher.quoteReplacement(type.equals("hidden") ? "" : type.matches("checkbox|radio")
                    ? (input.group(1).matches("(?s).*\\schecked\\b.*") ? "[x] " : "[ ] ") + "{" + name + "} "
                    : "[" + name + ": " + value + "]");
        });
        page = page.replaceAll("(?i)<br\\s*/?>|</(p|div|li|label|h\\d|form|tr|ul|ol)>", "\n").replaceAll("<[^>]*>", "");
        StringBuilder out = new StringBuilder();
        for (String line : unescape(page).split("\n")) {
            if (!line.isBlank()) out.append(line.trim().replaceAll("\\s+", " ")).append('\n');
        }
        return out.toString().trim();
    }

    private static String attribute(String attributes, String name) {
        Matcher value = Pattern.compile("(?i)\\b" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(attributes);
        return value.find() ? unescape(value.group(1)) : null;
    }

    private static String unescape(String html) {
        return html.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&#39;", "'").replace("&amp;", "&");
    }
}
