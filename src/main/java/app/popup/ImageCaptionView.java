/*
 * Draws an image above a centered caption into an offscreen bitmap sized to the view, and copies
 * that bitmap on each draw. Rendering happens only in onSizeChanged, so the picture is rebuilt
 * once per layout size rather than per frame. The image is loaded directly through ImageLoader,
 * with a built-in drawable as fallback.
 */
package app.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import app.util.ImageLoader;

import au.com.welvavan.stmary.R;

public class ImageCaptionView extends View {

    Paint paint;
    Bitmap bitmap;

    String text;
    String imageUrl;
    int textColor;
    int rotation;

    public ImageCaptionView(Context context, String text, String imageUrl, int rotation, int textColor) {
        super(context);
        this.text = text;
        this.imageUrl = imageUrl;
        this.rotation = rotation;
        this.textColor = textColor;
        this.setContentDescription(text);
    }

    private void renderContent() {
        float canvasWidth = this.getWidth();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The old buffer is recycled before a new one is made, so only one render bitmap is held
        // at a time.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // Throws if width or height is 0, so nothing is rendered until the view has a laid-out size.
        if (this.getWidth() <= 0 || this.getHeight() <= 0) {
            return;
        }
        // ARGB_8888 uses four bytes per pixel, so a 400 by 600 view takes 960,000 bytes.
        bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Bitmap imageBitmap = ImageLoader.loadAny(getContext(), imageUrl);
        if (imageBitmap == null) {
            imageBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.mi_default);
        }

        // scale the image to the view width, keeping its aspect ratio
        int newHeight = (int)((float)imageBitmap.getHeight() * ((float)this.getWidth() / (float)imageBitmap.getWidth()));

        if (rotation != 0) {
            // The height is computed before this replacement, so it follows the loaded image's
            // proportions, and the null check below guards the returned bitmap.
            imageBitmap = ImageLoader.tintBitmap(imageBitmap, rotation);
        }

        if (imageBitmap != null) {
            RectF destinationRect = new RectF(0, 0, this.getWidth(), newHeight);
            canvas.drawBitmap(imageBitmap, null, destinationRect, paint);
            // The source is recycled once drawn, since only the composed bitmap is kept.
            imageBitmap.recycle();
        }

        canvas.save();
        // The caption starts just below the image, and restore undoes the shift.
        canvas.translate(0, newHeight);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(textColor);
        // Text size is 15 percent of the width, so 60 px on a 400 px view. It wraps to the full
        // width with 0.9 line spacing.
        textPaint.setTextSize(canvasWidth * 0.15f);
        textPaint.setAntiAlias(true);

        StaticLayout textLayout = new StaticLayout(text, textPaint, (int) canvasWidth, Layout.Alignment.ALIGN_CENTER, 0.9f, 0.0f, true);
        textLayout.draw(canvas);

        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a nonzero size has produced a bitmap.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderContent();
    }

}
