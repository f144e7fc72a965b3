/*
 * Shrinks a FancyImageView's image matrix to a near-zero scale about the view's centre just before
 * its first draw, then has the view recompute its minimum scale.
 */
package au.com.welvavan.evie.Views;

import android.graphics.Matrix;
import android.view.ViewTreeObserver;

class ScaleOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FancyImageView view;

    @Override
    public boolean onPreDraw() {
        // Only needed for the first draw
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        
        // The view's size is known by pre-draw, so for example a 400x300 view scales about (200,
        // 150).
        view.matrix = new Matrix();
		view.matrix.setScale(.001f, .001f, (float) view.getWidth() / 2,
				(float) view.getHeight() / 2);
	    view.setImageMatrix(view.matrix);
        view.updateMinScale();
        
        // Returning true lets the pending draw go ahead.
        return true;
    }

    ScaleOnPreDrawListener(FancyImageView fancyImageView) {
        view = fancyImageView;
    }
}
