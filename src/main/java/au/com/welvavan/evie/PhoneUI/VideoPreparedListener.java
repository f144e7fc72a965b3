/*
 * MediaPlayer calls this when the asynchronous preparation of a streamed video ends; it hands off
 * to the activity's startPlayback, which sizes the surface and starts playing.
 */
package au.com.welvavan.evie.PhoneUI;

import android.media.MediaPlayer;
import android.util.Log;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoActivity activity;

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i("WELVAVAN", "ON PREPARED");
        this.activity.startPlayback();
    }

    VideoPreparedListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }
}
