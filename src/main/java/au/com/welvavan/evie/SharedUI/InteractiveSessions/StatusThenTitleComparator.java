package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import java.util.Comparator;

import app.feedback.SessionRecord;

/**
 * Orders by getCount ascending, breaking ties with parseDate.
 */
class StatusThenTitleComparator implements Comparator<SessionRecord> { 
    final InteractiveSessionActivity activity;
    
    StatusThenTitleComparator( InteractiveSessionActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public int compare( SessionRecord o1, SessionRecord o2 ) { 
        if ( o1.getCount() < o2.getCount() ) { 
            return -1; 
        } else if ( o1.getCount() == o2.getCount() ) { 
            return o1.parseDate().compareTo( o2.parseDate() ); 
        } 
        return 1; 
    } 
}
