/*
 * Keeps the help screen's extras in step with the pager. While pages scroll it pans the phone
 * background image and raises the done button as the last page arrives; on selection or dragging
 * it restarts or cancels the swipe-assist timer. All state lives on the shared HelpScreenActivity.
 */
package au.com.welvavan.evie.SharedUI.HelpScreens;

import android.graphics.Matrix;

import androidx.viewpager.widget.ViewPager;

import au.com.welvavan.stmary.R;

public class HelpPageChangeListener implements ViewPager.OnPageChangeListener {
    final HelpScreenActivity activity;

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        // on phones, pan the background image along with the pages
        if ( activity.backgroundImage != null && !activity.getResources().getBoolean(R.bool.is_tablet) ) {
            float scale = (float)activity.backgroundImage.getMeasuredHeight() / (float)activity.backgroundImage.getDrawable().getIntrinsicHeight();
            // Each page shifts the image by its intrinsic height divided by the page count, before
            // scaling; e.g. height 1000, 4 pages, position 1 and offset 0.5 give -375.
            float offsetX = -(position + positionOffset) * ( (float)activity.backgroundImage.getDrawable().getIntrinsicHeight() / (float)activity.viewPager.getAdapter().getCount() );
            
            Matrix matrix = activity.backgroundImage.getImageMatrix();
            matrix.setTranslate( offsetX, 0 );
            // The translation is set first and the scale applied after it, so the offset is in
            // drawable pixels and gets scaled along with the image.
            matrix.postScale( scale, scale );
            activity.backgroundImage.invalidate();
        }

        if ( ( position >= activity.viewPager.getAdapter().getCount() - 1 && positionOffset < 0 ) 
                 || (position == activity.viewPager.getAdapter().getCount() - 2 && positionOffset > 0) ) {
            // When scrolling on from the second-to-last page, offset 0.25 leaves the button 0.75
            // of its height below its rest place, and it rises as the offset grows.
            activity.doneButton.setTranslationY( (1 - positionOffset) * activity.doneButton.getMeasuredHeight() );
        } 

    }

    @Override
    public void onPageScrollStateChanged( int state ) {
        if ( state != ViewPager.SCROLL_STATE_IDLE ) {
            activity.autoAdvanceTimer.cancel();
            activity.slideSwipeAssistOut();
        }
    }

    @Override
    public void onPageSelected( int position ) {
        // On the last page the done button is fully shown; any other page restarts the timer so
        // the swipe-assist button returns after the delay.
        if ( position >= activity.viewPager.getAdapter().getCount() - 1 ) {
            activity.doneButton.setTranslationY(0);
        } else {
            activity.autoAdvanceTimer.start();
        }
    }

    public HelpPageChangeListener( HelpScreenActivity activity ) {
        this.activity = activity;
    }
}
