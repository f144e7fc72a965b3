package app.util;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One-shot pre-draw hook that resizes an image so its width becomes sizes[0] times scale.
 */
class ImageScaleListener implements ViewTreeObserver.OnPreDrawListener
{
    final ImageView view;
    final int[] sizes;
    final float scale;
    final ViewTreeObserver observer;

    @Override
    public boolean onPreDraw()
    {
        // Removed first so the relayout below does not trigger this again; from the observer it was
        // added to, as the view gives another once it has left the window (one added before the view
        // joined a window has merged into the window's, which the view gives while on it).
        (observer.isAlive() ? observer : view.getViewTreeObserver()).removeOnPreDrawListener(this);
        if (view.getWidth() != sizes[0] * scale)
        {
            // E.g. target 200 on a 100px-wide view gives ratio 2, doubling both width and height.
            float ratio = sizes[0] * scale / view.getWidth();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            params.width = (int)(view.getWidth() * ratio);
            params.height = (int)(view.getHeight() * ratio);
            view.setLayoutParams(params);
            // Skips this frame; the next draw uses the new size.
            return false;
        }
        return true;
    }

    ImageScaleListener(ImageView v, int[] s, float f)
    {
        view = v;
        sizes = s;
        scale = f;
        observer = v.getViewTreeObserver();
    }
}
