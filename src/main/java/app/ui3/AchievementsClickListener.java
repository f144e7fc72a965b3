/*
 * Click handler that switches the owning points fragment to the achievements tab, except for the
 * item at position zero.
 */
package app.ui3;

import android.view.View;

class AchievementsClickListener implements View.OnClickListener {
    final PointsFragment owner;
    final int position;
    @Override
    public void onClick(View v) {
        if(position>0)
            owner.showTab(ScoreboardType.ACHIEVEMENTS);
    }

    AchievementsClickListener(PointsFragment pointsFragment, int i) {
        owner = pointsFragment;
        position = i;
    }
}
