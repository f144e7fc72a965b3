/*
 * Fades a view in from fully transparent to opaque over 600 ms just before its first draw, but
 * only when the fragment is ready.
 */
package app.schedule;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;

import app.ui2.ScheduleFragment;

class AlphaFadeOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final View view;
    final ScheduleFragment fragment;

    @Override 
    public boolean onPreDraw() {
        // The listener removes itself first so that the check runs only once, and returning true
        // lets the frame draw.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (fragment.ready) {
            AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
            alphaAnim.setDuration(600L);
            view.startAnimation(alphaAnim);
        }
        return true;
    }

    AlphaFadeOnPreDraw(View view, ScheduleFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }
}
