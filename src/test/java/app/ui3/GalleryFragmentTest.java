package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** The photo gallery: the event's comment photos as thumbnails, each opening full size. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    @Test
    public void showsTheCommentPhotosAndOpensOneFullSize() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.tap("Photo gallery");
        app.waitFor(2000);
        GridView grid = (GridView) app.find("gallery_grid");
        assertEquals(3, grid.getAdapter().getCount());
        // thumbnails are the t_ files (110 px), not the photos
        ImageView first = (ImageView) grid.getChildAt(0);
        assertEquals(110, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());

        grid.performItemClick(first, 0, 0);
        app.waitFor(1000);
        assertEquals("FullImageActivity", app.activity().getClass().getSimpleName());
        String url = app.activity().getIntent().getStringExtra("imageUrl");
        assertTrue(url, url.endsWith("/projects/3f6c1a2e-8b4d-4c7a-9e15-6a2b7d9c0e41/comment_media/opening_hall.png"));
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(320, android.graphics.BitmapFactory.decodeStream(in).getWidth());
        }
    }
}
