package app.popup;

import android.view.View;

import java.util.Timer;

/**
 * Accepts one selection per 2 s window, so taps in quick succession are dropped.
 */
class DebounceClickListener implements View.OnClickListener {
    final ThumbnailGridView host;

    DebounceClickListener(ThumbnailGridView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!host.dirty){
            host.selectItem((Integer) v.getTag());
            host.dirty = true;
        }
        // sets dirty back to false after a set period of time
        new Timer().schedule(new ResetTouchTask(this), 2000);
    }
}
