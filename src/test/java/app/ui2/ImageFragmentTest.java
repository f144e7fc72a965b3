package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.AppConfig;
import app.util.ProjectStore;
import run.AppDriver;
import server.FormsApi;

/** The profile photo page: the page asks for a new photo, the user picks and crops one, it is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ImageFragmentTest {
    static final String PROJECT = "3f6c1a2e-8b4d-4c7a-9e15-6a2b7d9c0e41";
    static final String ALEX = "9b1f3c5d-2e4a-4f6b-8c7d-1a2b3c4d5e6f";

    /** What a sign-in leaves behind (AccessCodeTask): the delegate saved with the project, the config loaded. */
    static void signIn(AppDriver app, String profileId) {
        AppConfig config = AppConfig.getInstance(app.activity());
        ProjectStore store = new ProjectStore();
        store.load(app.activity(), config.projectId);
        store.delegateId = profileId;
        store.save(app.activity());
        config.profileKey = profileId;
        config.loaded = true;
    }

    /**
     * Opens the photo page as the signed-in profile, has the page's script ask for a new photo, and
     * picks (the device's gallery answers with its 320 by 240 picture) and crops it. Returns the page's web view.
     */
    static WebView pickAndCropPhoto(AppDriver app, String profileId) throws Exception {
        signIn(app, profileId);
        app.tap("My photo");
        app.waitFor(1000);
        WebView page = app.findView(WebView.class);
        // the page's script: $callback.postMessage('{"type":"upload"}')
        Object bridge = shadowOf(page).getJavascriptInterface("$callback");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, "{\"type\":\"upload\"}");
        app.waitFor(300);
        app.tap("Gallery");
        // the crop screen; its result goes back to the page
        assertEquals("CropImage", app.activity().getClass().getSimpleName());
        app.tap("OK");
        app.waitFor(3000);
        return page;
    }

    @Test
    public void aPickedAndCroppedPhotoIsUploadedForTheProfile() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        WebView page = pickAndCropPhoto(app, ALEX);

        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("Profile/Edit?useJsScroll=true&projectId=" + PROJECT));
        byte[] photo = FormsApi.of(AppDriver.server()).photo(PROJECT, ALEX);
        assertNotNull(photo);
        Bitmap uploaded = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // cropped square to the picker's output size
        assertEquals(350, uploaded.getWidth());
        assertEquals(350, uploaded.getHeight());
        // the header shows the photo still: the upload had a copy of it to recycle
        ImageView header = (ImageView) app.find("def_header");
        assertFalse(((BitmapDrawable) header.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void theUploadedPhotoBecomesTheProfilesPicture() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        pickAndCropPhoto(app, ALEX);
        // the delegate's page (Profile/Details) fetches the profile's image from the assets host
        app.open(1410, 1410);
        app.tap("Alex Morgan");
        app.waitFor(2000);
        Bitmap shown = ((BitmapDrawable) ((ImageView) app.find("def_header")).getDrawable()).getBitmap();
        assertEquals(350, shown.getWidth());
        assertEquals(350, shown.getHeight());
    }

    @Test
    public void aRefusedUploadIsReported() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        // signed in with a profile the platform doesn't have
        String stranger = "0f0f0f0f-1111-4222-8333-444444444444";
        pickAndCropPhoto(app, stranger);

        assertEquals("Your photo could not be uploaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, FormsApi.of(AppDriver.server()).photo(PROJECT, stranger));
    }
}
