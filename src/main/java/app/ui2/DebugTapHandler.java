/*
 * Counts taps in the about screen's pendingCount and calls showBuildInfo on the tap that brings
 * that count to exactly 10.
 */
package app.ui2;

import android.view.View;

class DebugTapHandler implements View.OnClickListener {

    final AboutFragment owner;

    @Override
    public void onClick(View view) {
        owner.pendingCount++;
        if (owner.pendingCount == 10)
            owner.showBuildInfo();
    }

    DebugTapHandler(AboutFragment owner) {
        this.owner = owner;
    }
}
