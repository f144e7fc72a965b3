/*
 * Orders session records by the value of parseDate alone, earliest first, ignoring counts;
 * parseDate must not return null, since compareTo is called on it.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import java.util.Comparator;

import app.feedback.SessionRecord;

class TitleComparator implements Comparator<SessionRecord> { 
    final InteractiveSessionActivity activity;
    
    TitleComparator( InteractiveSessionActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public int compare( SessionRecord first, SessionRecord second ) { 
        return first.parseDate().compareTo( second.parseDate() ); 
    } 
}
