package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.View;

import app.feedback.SessionRecord;

/**
 * Toggles the vote on the question whose label is held by this listener.
 */
class SessionItemClickListener implements View.OnClickListener {
    final AaqListRefresher holder;
    final SessionRecord item;
    
    SessionItemClickListener( AaqListRefresher holder, SessionRecord item ) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        holder.activity.onVoteClicked( item.getLabel() );
    }
}
