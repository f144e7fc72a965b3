/*
 * Runnable that reveals a badge with a pop-in animation, starting it visible at a tenth of its
 * size and turned back a quarter turn.
 */
package app.ui;

import android.view.View;
import android.view.animation.OvershootInterpolator;

import au.com.welvavan.evie.Views.BadgeView;

class BadgeAnimator implements Runnable {
    final BadgeView badge;
    final BaseModuleFragment fragment;

    BadgeAnimator(BaseModuleFragment fragment, BadgeView badge)
    {
        this.fragment = fragment;
        this.badge = badge;
    }

    @Override
    public void run() {
        badge.setVisibility(View.VISIBLE);
        badge.setScaleX(0.1f);
        badge.setScaleY(0.1f);
        badge.setRotation(-90.0f);
        // The overshoot interpolator takes the scale slightly past 1.0 before it settles, which
        // gives the reveal a bounce.
        badge.animate()
                .setInterpolator(new OvershootInterpolator())
                .scaleX(1.0f)
                .scaleY(1.0f)
                .rotation(0.0f)
                .start();
    }
}
