package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * Plays the device's and the host's part for a run of the app under Robolectric: starts the stub
 * server, points the app's hosts at it, launches the launcher activity, starts the activities the
 * app asks for, and carries out a user's actions (tap, type, back, wait, screen, shot, scan).
 * Used by {@link AppRunner} (the run command) and the tests.
 */
public class AppDriver {
    private static StubServer server;

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private ShadowActivity.PermissionsRequest answeredRequest;

    /** One stub server for the JVM: the app reads its hosts once, when its classes load. */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(0, new File("stubs/server/data"));
            String url = server.url();
            System.setProperty("stmary.api", url + "api/");
            System.setProperty("stmary.assets", url + "assets/");
            System.setProperty("stmary.eventhub", url + "eventhub/");
            System.setProperty("stmary.legacyApi", url + "legacy");
            System.setProperty("stmary.fentelin", url + "fentelin");
            System.setProperty("stmary.forecast", url + "forecast/");
            System.setProperty("stmary.openweathermap", url + "weather/");
            System.setProperty("stmary.labs", url + "labs/");
        }
        return server;
    }

    /** Starts the launcher on a phone or a tablet screen. */
    public AppDriver(boolean tablet) throws IOException {
        server();
        RuntimeEnvironment.setQualifiers(tablet ? "sw800dp-w1280dp-h800dp-land-mdpi" : "w411dp-h891dp-port-xxhdpi");
        // a new process: no singletons left from an earlier run in this JVM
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
        // the device has a back camera
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        launch(new Intent(RuntimeEnvironment.getApplication(), au.com.welvavan.evie.Loader.class));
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

    private void launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!activities.isEmpty()) {
                activities.peek().pause().stop();
            }
            activities.push(controller);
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

    /** Starts the activities the app asked for and closes the finished ones. */
    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(next);
            }
        }
        // the user allows what the app asks permission for
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request != null && request != answeredRequest) {
            answeredRequest = request;
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        while (activities.size() > 1 && activities.peek().get().isFinishing()) {
            activities.pop().pause().stop().destroy();
            activities.peek().start().resume();
        }
    }

    /** The window a user sees on top: the latest showing dialog, else the activity. */
    public View topView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activity().getWindow().getDecorView();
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

    /** Types the text into the field and ends it with Enter, as a keyboard does; a text field keeps no newline. */
    public void type(String id, String text) {
        EditText field = (EditText) find(id);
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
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

    /** The first visible-window view of the type, or null. */
    public <T extends View> T findView(Class<T> type) {
        return findView(topView(), type);
    }

    private static <T extends View> T findView(View view, Class<T> type) {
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
}
