/*
 * After the first layout, this shifts the done button down by its own measured height so it starts
 * out of sight, then unregisters itself; page scrolling and selection later bring it back up.
 */
package au.com.welvavan.evie.SharedUI.HelpScreens;

import android.view.ViewTreeObserver;

class DoneButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HelpScreenActivity activity;
    
    DoneButtonLayoutListener( HelpScreenActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.doneButton.setTranslationY( activity.doneButton.getMeasuredHeight() );
        activity.doneButton.getViewTreeObserver().removeOnGlobalLayoutListener( this );
    }

}
