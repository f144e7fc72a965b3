/*
 * Opens the profile of a tapped leaderboard entry. It records the tapped position in
 * pendingScroll, reads the entry's publicId from the adapter, and asks the BaseActivity host to
 * open that profile with the fragment's position.
 */
package app.ui3;

import android.view.View;
import android.widget.AdapterView;

import app.ui.BaseActivity;
import app.util.AppLogger;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final LeaderboardFragment owner;
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        owner.pendingScroll = position;
        
        String nickname = "";
        try {
            nickname = ((LeaderboardEntry) owner.adapter.getItem(position)).publicId;
        } catch (Exception e) {
            AppLogger.logMessage(e.getMessage());
            return;
        }
        
        ((BaseActivity) owner.getActivity()).openProfileFromActivity(owner.getActivity(), nickname, owner.position);
    }
    
    GridItemClickListener(LeaderboardFragment owner) {
        this.owner = owner;
    }
}
