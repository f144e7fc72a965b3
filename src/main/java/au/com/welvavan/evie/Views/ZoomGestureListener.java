package au.com.welvavan.evie.Views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap zooms in on the tapped point, or back out to fit when already zoomed.
 */
class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FancyImageView view;

    ZoomGestureListener(FancyImageView fancyImageView) {
        view = fancyImageView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.toggleZoom(e.getX(), e.getY());
        return true;
    }
}
