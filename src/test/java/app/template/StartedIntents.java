package app.template;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import app.model.Module;
import app.util.ContentHost;
import run.AppDriver;

/**
 * The other apps' part in the content tests: what the app starts for a browser, a PDF viewer, a
 * player or a mail app, which AppDriver's waits would take and drop.
 */
public final class StartedIntents {

    private StartedIntents() {
    }

    /** Opens a module as a menu row does (as AppDriver.open) and lets it settle, starting nothing it asks for. */
    public static void open(AppDriver app, int templateId, int moduleId) {
        TemplateLoader.loadAndShow(app.activity(), (ContentHost) app.activity(), templateId, moduleId,
                new Module(0, 0), new Module(0, 0), 1000, 0);
        settle(2000);
    }

    /** Runs the main looper and the background work for about ms milliseconds. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The activities started since the last call, oldest first. */
    public static List<Intent> take() {
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next);
        }
        return started;
    }

    /** The one activity started since the last call. */
    public static Intent only() {
        List<Intent> started = take();
        if (started.size() != 1) {
            throw new AssertionError("expected one started activity, got " + started);
        }
        return started.get(0);
    }
}
