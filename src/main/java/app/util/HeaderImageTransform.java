package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that scales the image to the laid-out width of the header view and crops
 * it to the view's height, keeping the centre. Before layout (zero size) the image is left as is.
 */
public class HeaderImageTransform implements Transformation {
    private final ImageView target;

    public HeaderImageTransform(ImageView target) {
        this.target = target;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = target.getWidth();
        int height = target.getHeight();
        if (width <= 0 || height <= 0) {
            return source;
        }

        // Scale to cover the whole view, then cut the overflow evenly from both sides.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int scaledWidth = Math.max(width, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);

        Bitmap result = Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
        if (scaled != source) {
            source.recycle();
        }
        if (result != scaled) {
            scaled.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "header(" + target.getWidth() + "x" + target.getHeight() + ")";
    }
}
