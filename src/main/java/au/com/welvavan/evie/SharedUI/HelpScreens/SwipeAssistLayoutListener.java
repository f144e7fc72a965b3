/*
 * After the first layout, this shifts the swipe-assist button right by its own measured width so
 * it starts hidden, then unregisters itself; the timer later slides it back to 0.
 */
package au.com.welvavan.evie.SharedUI.HelpScreens;

import android.view.ViewTreeObserver;

class SwipeAssistLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HelpScreenActivity activity;
    
    SwipeAssistLayoutListener( HelpScreenActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.swipeAssistButton.setTranslationX( activity.swipeAssistButton.getMeasuredWidth() );
        activity.swipeAssistButton.getViewTreeObserver().removeOnGlobalLayoutListener( this );
    }

}
