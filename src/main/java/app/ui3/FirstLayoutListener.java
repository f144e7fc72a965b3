/*
 * Runs PointsFragment's indicator animation after the first global layout, then unregisters itself
 * from the achievement button's view tree so later layouts don't repeat it.
 */
package app.ui3;

import android.util.Log;
import android.view.ViewTreeObserver;

class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PointsFragment owner;
    
    @Override
    public void onGlobalLayout() {
    
        owner.animateIndicator();
        owner.achievementButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        Log.i("EVENTAPP", "DONE First");
    }

    FirstLayoutListener(PointsFragment owner) {
        this.owner = owner;
    }
}
