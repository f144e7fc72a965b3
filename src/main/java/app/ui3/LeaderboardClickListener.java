/*
 * Click handler that switches the owning points fragment to the leaderboard tab on every tap.
 */
package app.ui3;

import android.view.View;

class LeaderboardClickListener implements View.OnClickListener {
    final PointsFragment owner;
    @Override
    public void onClick(View v) {
        owner.showTab(ScoreboardType.LEADERBOARD);
    }

    LeaderboardClickListener(PointsFragment pointsFragment) {
        owner = pointsFragment;
    }
}
