package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.util.AppConfig;
import app.util.AppUtils;
import run.AppDriver;

/** The photo diary (604/2004): photos from the camera, each with a description, kept in a grid. */
@RunWith(RobolectricTestRunner.class)
public class ImageLogFragmentTest {

    /** The diary open on a phone (AppDriver's device has a camera app). */
    private static AppDriver openDiary() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(604, 2004);
        return app;
    }

    /** Takes a photo with the device's camera app; then the user describes it. */
    private static void takePhoto(AppDriver app, String description) throws Exception {
        app.tap("image_log_camera");
        app.tap("Camera");
        app.type("dialog_text", description);
        app.tap("OK");
        app.waitFor(500);
    }

    /** Drawn as the run draws (the default graphics lay the diary out once more, which scales the picture). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDiaryLeftBeforeItsPictureIsScaledLetsTheWindowDrawOn() throws Exception {
        AppDriver app = AppDriver.openListedEvent(true, "Spring Health Forum 2026");
        app.open(604, 2004);
        takePhoto(app, "Blocked fire exit");
        // the diary again: its photo hides the no-photos picture, whose scaling waits for the next frame
        app.open(604, 2004);
        // the menu's More replaces the diary before that frame
        ((View) app.find("More").getParent()).performClick();
        ViewTreeObserver window = app.activity().getWindow().getDecorView().getViewTreeObserver();
        window.dispatchOnPreDraw();
        assertFalse("every frame is cancelled", window.dispatchOnPreDraw());
    }

    private static JSONArray stored(AppDriver app) throws Exception {
        return new JSONArray(AppUtils.getPrefText(app.activity(),
                AppConfig.getInstance(app.activity()).projectId + "_risk_image_log"));
    }

    @Test
    public void photoIsTakenDescribedAndKept() throws Exception {
        AppDriver app = openDiary();
        assertTrue(app.screen().contains("\"No photos yet\""));
        takePhoto(app, "Blocked fire exit");
        app.back();

        app.open(604, 2004);
        GridView grid = (GridView) app.find("image_log_grid");
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Blocked fire exit", ((ImageLogEntry) grid.getAdapter().getItem(0)).getDescription());
        // its thumbnail is the photo (Picasso's 300 by 300 crop), not the placeholder
        assertEquals(300, ((BitmapDrawable) ((ImageView) app.find("img_log_imgview")).getDrawable()).getBitmap().getWidth());

        // another page over the diary and back: the same log, and a photo added then joins it
        app.open(20, 1000);
        app.back();
        assertEquals(1, ((GridView) app.find("image_log_grid")).getAdapter().getCount());
        takePhoto(app, "Wet floor");
        assertEquals(2, stored(app).length());
    }

    @Test
    public void eachPhotoKeepsItsOwnFileItsDescriptionIsEditedAndRemovingOneKeepsTheOther() throws Exception {
        AppDriver app = openDiary();
        takePhoto(app, "Red");
        takePhoto(app, "Blue");
        JSONArray log = stored(app);
        String red = log.getJSONObject(0).getString("address");
        assertNotEquals(red, log.getJSONObject(1).getString("address"));

        app.hold("Blue");
        app.tap("Edit the description");
        app.type("dialog_text", "Green");
        app.tap("OK");
        assertEquals("Green", stored(app).getJSONObject(1).getString("description"));
        GridView grid = (GridView) app.find("image_log_grid");
        app.hold("Green");
        app.tap("Delete");
        app.tap("alert_ok");
        log = stored(app);
        assertEquals(1, log.length());
        assertEquals("Red", log.getJSONObject(0).getString("description"));
        assertEquals(320, BitmapFactory.decodeFile(red).getWidth());
        assertEquals(1, grid.getAdapter().getCount());
    }
}
