package au.com.welvavan.evie.SharedUI.InteractiveSessions;

/**
 * Re-sorts the session rows by the stored order and brings them back on the UI thread, scrolling to
 * the top first.
 */
class ItemsRevealRunnable implements Runnable {
    final DelayedRevealRunnable outerRunnable;
    
    ItemsRevealRunnable( DelayedRevealRunnable outerRunnable ) {
        this.outerRunnable = outerRunnable;
    }

    @Override
    public void run() {
            outerRunnable.holder.activity.sortAndShowRecords( false );
            outerRunnable.holder.activity.questionsScroll.scrollTo( 0, 0 );

            for ( int n = 0; n < outerRunnable.holder.activity.sessionRecords.size(); n++ ) {
                // The first count rows animate over 300 ms; the rest snap back instantly. Every
                // record's label must have an entry in commentViewHolders.
                if ( n < outerRunnable.count ) {
                    outerRunnable.holder.activity.commentViewHolders.get( outerRunnable.holder.activity.sessionRecords.get(n).getLabel() ).root.animate()
                        .translationX( 0 ).alpha( 1 ).setStartDelay( 100 ).setDuration( 300 ).start();
                } else {
                    outerRunnable.holder.activity.commentViewHolders.get( outerRunnable.holder.activity.sessionRecords.get(n).getLabel() ).root.animate()
                        .translationX( 0 ).alpha( 1 ).setStartDelay( 100 ).setDuration( 0 ).start();
                }
               
            }
    }
    
    
}
