/*
 * Once the player is prepared, this removes the loading view from its parent and resumes the video
 * at the activity's saved position.
 */
package au.com.welvavan.evie.SharedUI;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayerActivity playerActivity;

    @Override
    public void onPrepared(MediaPlayer player) {
        // Any failure while removing the loader is ignored, so playback setup still runs.
        try {
            if ( playerActivity.loader != null ) {
                playerActivity.loader.setVisibility( View.GONE );
                ViewGroup holder = (ViewGroup)playerActivity.loader.getParent();
                holder.removeView( playerActivity.loader );
            }
        } catch ( Exception e ) {
        }
        
        
        playerActivity.videoView.seekTo( playerActivity.position );

        // Position 0 plays straight away; any other saved position, e.g. 45000 ms, is only seeked
        // to and left paused.
        if (playerActivity.position == 0) {
            playerActivity.videoView.start();
        } else {
            playerActivity.videoView.pause();
        }
        
    }

    VideoPreparedListener( VideoPlayerActivity playerActivity ) {
        this.playerActivity = playerActivity;
    }
}
