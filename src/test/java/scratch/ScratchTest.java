package scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import run.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    static void dumpWeb(View v) {
        if (v instanceof WebView) {
            ShadowWebView s = shadowOf((WebView) v);
            System.out.println("WEB url=" + s.getLastLoadedUrl());
            if (s.getLastLoadDataWithBaseURL() != null) System.out.println("WEB data=" + s.getLastLoadDataWithBaseURL().data);
            System.out.println("WEB js=" + s.getLastEvaluatedJavascript());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dumpWeb(((ViewGroup) v).getChildAt(i));
    }

    @Test
    public void explore() throws Exception {
        AppDriver drv = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        String[] opens = System.getProperty("scratch.open", "1200/1200").split(",");
        for (String o : opens) {
            System.out.println("===== OPEN " + o);
            try {
                if (o.startsWith("tap:")) { drv.tap(o.substring(4)); drv.waitFor(1500); System.out.println(drv.screen()); continue; }
                if (o.equals("back")) { drv.back(); System.out.println(drv.screen()); continue; }
                boolean nofollow = o.startsWith("!");
                String[] p = o.replace("!", "").split("/");
                if (nofollow) {
                    app.template.TemplateLoader.loadAndShow(drv.activity(), (app.util.ContentHost) drv.activity(), Integer.parseInt(p[0]), Integer.parseInt(p[1]),
                        new app.model.Module(0, 0), new app.model.Module(0, 0), 1000, 0);
                    long end = System.currentTimeMillis() + 3000;
                    while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20); }
                    Intent i;
                    while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                        System.out.println("INTENT " + i + " data=" + i.getData() + " extras=" + (i.getExtras() == null ? null : i.getExtras().keySet()) + " type=" + i.getType());
                        if (i.getExtras() != null) for (String k : i.getExtras().keySet()) System.out.println("   " + k + "=" + i.getExtras().get(k));
                    }
                } else {
                    drv.open(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
                    drv.waitFor(1500);
                }
                System.out.println(drv.screen());
                dumpWeb(drv.topView());
                Dialog d = ShadowDialog.getLatestDialog();
                System.out.println("dialog: " + (d == null ? null : d.isShowing()));
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }
}
