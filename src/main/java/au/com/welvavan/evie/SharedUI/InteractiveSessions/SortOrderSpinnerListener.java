/*
 * When a new sort order is chosen, this stores it, marks the activity busy and slides every row
 * out. It then uses Handlers to schedule the re-sorted reveal and the clearing of the busy flag.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.os.Handler;

import com.bugsnag.android.Bugsnag;
import com.jaredrummler.materialspinner.MaterialSpinner;

import app.util.AppUtils;

class SortOrderSpinnerListener implements MaterialSpinner.OnItemSelectedListener<Object> {
    final InteractiveSessionActivity activity;
    
    SortOrderSpinnerListener( InteractiveSessionActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected( MaterialSpinner view, int position, long id, Object item ) {
        // The spinner position index is the value stored under aaqSortOrder.
        AppUtils.putPrefInt( activity.getApplication(), "aaqSortOrder", position );
        Bugsnag.leaveBreadcrumb( "Added store aaq sort order position to SharedPref. " );

        activity.busy = true;
        //slide out and fade all items; those not currently visible move instantly
        int visibleCount = 0;

        // Rows on screen animate out over 300 ms and are counted; off-screen rows jump instantly;
        // records with no view holder are skipped. E.g. 10 records with 4 visible give a count of
        // 4.
        for ( int n = 0; n < activity.sessionRecords.size(); n++ ) {
            String VID = activity.sessionRecords.get( n ).getLabel();
            
            if ( activity.commentViewHolders.containsKey( VID ) ) {
                if ( activity.isViewVisible( activity.commentViewHolders.get( VID ).root ) ) {
                    activity.commentViewHolders.get( VID ).root.animate()
                    .translationX( AppUtils.dpToPx(100, activity) ).alpha(0).setDuration( 300 ).start();
                    visibleCount++;
                } else {
                    activity.commentViewHolders.get( VID ).root.animate()
                    .translationX( AppUtils.dpToPx(100, activity) ).alpha(0).setDuration( 0 ).start();                    
                }
            }
        }

        final int visibleCountFinal = visibleCount;
        
        //do this after animation is complete
        Handler handler = new Handler();
        // 350 ms lets the 300 ms slide-out finish before the rows are re-sorted and revealed; busy
        // is cleared later, at 450 ms.
        handler.postDelayed( new DelayedRevealRunnable( this, visibleCountFinal ), 350 );

        //clear busy flag, after animations are done
        Handler handler2 = new Handler();
        handler2.postDelayed( new ClearBusyFlagRunnable( this ), 450 );
    }

}
