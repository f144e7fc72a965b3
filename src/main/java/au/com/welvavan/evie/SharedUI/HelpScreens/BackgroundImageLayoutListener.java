/*
 * Once the first layout gives the background image a measured size, this scales its drawable
 * uniformly to fill that height. It then unregisters itself so it runs only once.
 */
package au.com.welvavan.evie.SharedUI.HelpScreens;

import android.graphics.Matrix;
import android.view.ViewTreeObserver;

class BackgroundImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HelpScreenActivity activity;
    
    BackgroundImageLayoutListener( HelpScreenActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        
        // E.g. a 2000 px tall drawable in a 1000 px view gives 0.5, which is used on both axes.
        float scale = (float) activity.backgroundImage.getMeasuredHeight() / (float) activity.backgroundImage.getDrawable().getIntrinsicHeight();
        Matrix m = activity.backgroundImage.getImageMatrix();
        m.setScale( scale, scale );
        activity.backgroundImage.setImageMatrix(m);
        activity.backgroundImage.getViewTreeObserver().removeOnGlobalLayoutListener( this );
    }

}
