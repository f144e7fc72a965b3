/*
 * Orders session records by getCount ascending and breaks ties by parseDate ascending; e.g. counts
 * 3 and 5 put the 3 first, while two records with count 4 fall back to date order.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import java.util.Comparator;

import app.feedback.SessionRecord;

class StatusThenTitleComparator implements Comparator<SessionRecord> { 
    final InteractiveSessionActivity activity;
    
    StatusThenTitleComparator( InteractiveSessionActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public int compare( SessionRecord first, SessionRecord second ) { 
        if ( first.getCount() < second.getCount() ) { 
            return -1; 
        } else if ( first.getCount() == second.getCount() ) { 
            return first.parseDate().compareTo( second.parseDate() ); 
        } 
        return 1; 
    } 
}
