package au.com.welvavan.evie.Core.Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.BundleManager;
import run.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class CorePageFloorplanTest {

    @Test
    public void explore() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        String pid = AppConfig.getInstance(app.activity()).projectId;
        File fp = new File(AppUtils.getCacheDirectory(app.activity()), pid + "/floorplan");
        System.out.println(java.util.Arrays.toString(fp.list()));
        AppUtils.putPrefInt(app.activity(), "KEY_PROJECT_ELEMENTS_" + pid, 8194);
        AppConfig.reset();
        BundleManager.getInstance(app.activity()).refreshBundles();
        app.waitFor(1000);
        System.out.println(java.util.Arrays.toString(fp.list()));
        System.out.println(AppUtils.readFileText(new File(fp, "modules.js").getPath()));
        System.out.println(AppUtils.readFileText(new File(fp, "venue-floorplan/index.html").getPath()).replaceAll("(?s).*(<script src[^>]*>).*", "$1"));
        app.open(96, 1800);
        app.waitFor(2000);
        System.out.println(app.screen());
        WebView web = (WebView) app.activity().findViewById(au.com.welvavan.stmary.R.id.webview);
        System.out.println(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        System.out.println(shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "callback:{\"type\":\"initComplete\"}");
        app.waitFor(300);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "callback:{\"type\":\"showBanner\",\"templateId\":86,\"moduleId\":1810}");
        app.waitFor(600);
        System.out.println(app.screen());
    }
}
