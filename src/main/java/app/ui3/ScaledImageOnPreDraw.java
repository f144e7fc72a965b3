/*
 * One-shot pre-draw listener that sizes the no-images picture in ImageLogFragment. It takes the
 * measured width and height of the watched view and passes them with a 0.5 scale to ImageLoader.
 */
package app.ui3;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.util.ImageLoader;
import au.com.welvavan.stmary.R;

class ScaledImageOnPreDraw implements ViewTreeObserver.OnPreDrawListener
{
    final View view;
    final ImageLogFragment holder;

    @Override
    public boolean onPreDraw()
    {
        // Removing itself first keeps this from running again on every later frame.
        view.getViewTreeObserver().removeOnPreDrawListener(this);

        ImageView imageView = (ImageView) holder.noImagesView.findViewById(R.id.image_log_no_images_image);
        int[] size = {view.getWidth(), view.getHeight()};
        ImageLoader.applyOnPreDraw(imageView, 0.5f, size);

        // Returning true lets the current draw go ahead.
        return true;
    }

    ScaledImageOnPreDraw(ImageLogFragment holder, View view)
    {
        this.holder = holder;
        this.view = view;
    }
}
