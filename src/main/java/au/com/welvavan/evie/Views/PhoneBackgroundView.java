/*
 * Renders a layered background into an offscreen bitmap whenever the view changes size, and onDraw
 * only copies that bitmap to the screen. The layers are drawn in this order: AppConfig colour 2,
 * then a primary image scaled to full width and pinned to the bottom, then a secondary image
 * scaled to full width and pinned to the top. On screens at least twice as tall as they are wide,
 * a different secondary image is tried first.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.util.AppConfig;
import app.util.AppLogger;
import app.util.ImageLoader;

public class PhoneBackgroundView extends View {

    Bitmap buffer;
    Paint paint;

    public PhoneBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setFilterBitmap(true);
    }

    private void rebuildBackground() {
        AppLogger.logMessageIfNotEmpty("Rebuilding Menu");

        // Frees the previous buffer before a new one is made for the new size.
        if (buffer != null) {
            buffer.recycle();
        }

        AppConfig config = AppConfig.getInstance(getContext());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // Needs a non-zero width and height, because createBitmap rejects a zero dimension.
        this.buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.buffer);
        canvas.drawColor(config.getColor(2));
        String primaryBackground = config.getImage(3, 1, 102);
        // Names of 3 characters or fewer are treated as absent.
        if (primaryBackground != null && primaryBackground.length() > 3) {
            Bitmap bm = ImageLoader.loadAny(getContext(), primaryBackground);
            if (bm != null) {
                // Example: a 1080-wide view and a 540x800 image give scale 2 and a height of 1600,
                // drawn upward from the bottom edge; anything above the view's top is cut off.
                float imageScale = (float) getWidth() / (float) bm.getWidth();
                int imageHeight = (int) (bm.getHeight() * imageScale);
                canvas.drawBitmap(bm, null, new RectF(0, getHeight() - imageHeight, getWidth(), getHeight()), paint);
                bm.recycle();
            }
        }

        String secondaryBackground = "";
        // A 1080x2280 view gives a ratio of about 2.11, so image 111 is tried first; a null or
        // empty result falls back to image 101.
        if (((float) getHeight() / (float) getWidth()) >= 2) {
            secondaryBackground = config.getImage(3, 1, 111);
        }

        if (secondaryBackground == null || secondaryBackground.equals("")) {
            secondaryBackground = config.getImage(3, 1, 101);
        }

        if (secondaryBackground != null && secondaryBackground.length() > 3) {
            Bitmap bm = ImageLoader.loadAny(getContext(), secondaryBackground);
            if (bm != null) {
                float imageScale = (float) getWidth() / (float) bm.getWidth();
                // Scaled to full width and drawn from the top edge down, over the primary image.
                canvas.drawBitmap(bm, null, new RectF(0, 0, getWidth(), bm.getHeight() * imageScale), paint);
                bm.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.buffer == null) {
            // Until the first size change there is no buffer, so only a warning is logged.
            Log.w("ACMEAPP", "Background not created");
        } else {
            canvas.drawBitmap(this.buffer, 0, 0, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        rebuildBackground();
    }
}
