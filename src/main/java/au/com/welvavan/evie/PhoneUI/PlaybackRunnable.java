package au.com.welvavan.evie.PhoneUI;

import java.util.Objects;

class PlaybackRunnable implements Runnable {
    final VideoActivity activity;

    @Override
    public void run() {
        // Runs only while the player is playing.
        if(this.activity.canPlay() && this.activity.mediaPlayer.isPlaying()) {
            this.activity.mediaPlayer.getCurrentPosition();
            // subtitle handling is not implemented; this path ends in a NullPointerException
            Objects.requireNonNull(this.activity);
            throw null;
        }

    }

    PlaybackRunnable(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }
}
